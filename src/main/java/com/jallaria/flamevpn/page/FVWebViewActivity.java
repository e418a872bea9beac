/*
 * A close view finishes the screen, returning to whichever screen started it. A WebView loads the
 * bundled page once, in onCreate.
 */
package com.jallaria.flamevpn.page;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallaria.flamevpn.R;

/**
 * Shows the terms and privacy page that ships with the app.
 */
public class FVWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fvweb_view);

        findViewById(R.id.fvFinishView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView fvWebView = findViewById(R.id.fvWebView);
        fvWebView.loadUrl("file:///android_asset/privacy.html");
    }
}
