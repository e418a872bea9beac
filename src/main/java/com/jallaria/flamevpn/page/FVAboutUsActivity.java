/*
 * Shows a static about screen from its layout; tapping the close view only finishes the activity,
 * returning to whichever screen launched it, with no ad or logging.
 */
package com.jallaria.flamevpn.page;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jallaria.flamevpn.R;

public class FVAboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fvabout_us);

        findViewById(R.id.fvFinishView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
