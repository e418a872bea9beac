/*
 * Collects a star rating and, for high ratings, opens the app's store listing; submitting always
 * closes the screen, whichever branch runs.
 */
package com.jallaria.flamevpn.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jallaria.flamevpn.R;

public class FVRateUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fvrate_us);

        findViewById(R.id.fvFinishView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RatingBar fvRatingBar = findViewById(R.id.fvRatingBar);
        findViewById(R.id.fvSubmitView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = fvRatingBar.getRating();
                // Only ratings strictly above 3 go to the store, so a rating of exactly 3.0 just
                // gets the thank-you toast.
                if (rating > 3.0f) {
                    try {
                        // Built from the runtime package name, so the link follows whichever
                        // package this build is installed as.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(FVRateUsActivity.this, "not found app store", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FVRateUsActivity.this, "thanks for your rate", Toast.LENGTH_SHORT).show();
                }
                // Runs on every path, including after the store opens or its launch fails.
                finish();
            }
        });

    }
}
