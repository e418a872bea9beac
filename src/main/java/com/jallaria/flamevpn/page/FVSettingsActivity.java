/*
 * Presents settings entries for rating, about, sharing and privacy, plus a native ad for
 * non-organic installs. Each entry opens its screen or a share chooser and sets showInter, so the
 * interstitial tagged "set" is shown only when the user leaves after using at least one entry. The
 * native ad is taken from the shared FlameNativeUtils cache, which is cleared after use and then
 * asked to load again.
 */
package com.jallaria.flamevpn.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jallaria.flamevpn.FVApplication;
import com.jallaria.flamevpn.R;
import com.jallaria.flamevpn.google.NativeTemplateStyle;
import com.jallaria.flamevpn.google.TemplateView;
import com.jallaria.flamevpn.utils.FlameInterUtils;
import com.jallaria.flamevpn.utils.FlameNativeUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FVSettingsActivity extends AppCompatActivity {

    /**
     * Starts false on each creation and is never reset once set, so one entry visit arms the exit
     * interstitial for the rest of this activity's life.
     */
    private boolean showInter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fvsettings);

        findViewById(R.id.fvFinishView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed rather than finish so the close button also
                // triggers the exit interstitial.
                onBackPressed();
            }
        });

        findViewById(R.id.fvRateView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FVSettingsActivity.this, FVRateUsActivity.class);
                startActivity(intent);
                showInter = true;
            }
        });

        findViewById(R.id.fvAboutView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FVSettingsActivity.this, FVAboutUsActivity.class);
                startActivity(intent);
                showInter = true;
            }
        });

        findViewById(R.id.fvShareView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Store web link built from the runtime package name, sent as plain text through a
                // system chooser titled "Share to...".
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share to...");
                startActivity(shareIntent);
                showInter = true;
            }
        });

        findViewById(R.id.fvPrivacyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same web view screen the launcher uses for its service link, with no
                // extras.
                Intent intent = new Intent(FVSettingsActivity.this, FVWebViewActivity.class);
                startActivity(intent);
                showInter = true;
            }
        });

        showNativeAd();

    }

    private void showNativeAd() {
        if (FVApplication.isOrganic) return;
        FlameNativeUtils.from = "set";
        // Null when no ad has loaded yet or another screen already took it; then the slot keeps
        // its layout visibility and only a new load is requested.
        if (FlameNativeUtils.mNativeAd != null) {
            NativeTemplateStyle nativeTemplateStyle = new NativeTemplateStyle.Builder().build();
            TemplateView adsTemplate = findViewById(R.id.nativeAdView);
            adsTemplate.setStyles(nativeTemplateStyle);
            adsTemplate.setVisibility(View.VISIBLE);
            adsTemplate.setNativeAd(FlameNativeUtils.mNativeAd);
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("YS_show_set", new Bundle());
            FlameNativeUtils.mNativeAd = null;
        }
        FlameNativeUtils.loadAdmobNativeAds(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (showInter) {
            FlameInterUtils.showInterAd(this, "set");
        }
    }
}
