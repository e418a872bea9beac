/*
 * Shows a timed progress bar while ads initialize, then hands off to MainActivity. The activity is
 * its own Runnable: each tick advances the bar by one and reposts itself every 50 ms until it
 * reaches 200, about ten seconds. On a hot start for non-organic installs it also loads an
 * app-open ad; if that ad exists at the last tick it is shown and MainActivity opens after it
 * closes or fails, otherwise MainActivity opens at once with an interstitial tagged "app_start".
 */
package com.jallaria.flamevpn.page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.jallaria.flamevpn.FVApplication;
import com.jallaria.flamevpn.MainActivity;
import com.jallaria.flamevpn.R;
import com.jallaria.flamevpn.utils.FlameInterUtils;
import com.jallaria.flamevpn.utils.FlameNativeUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

public class FVSplashActivity extends AppCompatActivity implements Runnable {

    private ProgressBar fvProgressBar;
    /**
     * True only when the launching intent carries isFVHot; cold starts never load an app-open ad.
     */
    private boolean isFVHot = false;
    /**
     * Also used directly as the bar's progress value, so the bar's max decides how full it looks
     * when the hand-off happens at 200.
     */
    private int progress;
    /**
     * Stays null unless the load callback succeeds; run reads it only once, at the final tick.
     */
    private AppOpenAd appOpenAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fvsplash);

        // Restores the flag saved by the launcher's referrer check before loadOpenAd reads it; a
        // missing key reads as false, so installs never checked are treated as non-organic.
        FVApplication.isOrganic = MMKV.defaultMMKV().decodeBool("isOrganic", false);

        fvProgressBar = findViewById(R.id.fvProgressBar);
        // The first tick fires 50 ms after creation; every later tick is rescheduled from run
        // itself.
        fvProgressBar.postDelayed(this, 50);

        Intent intent = getIntent();
        isFVHot = intent.getBooleanExtra("isFVHot", false);

        // Both ad loads start only once the Mobile Ads SDK reports initialization complete,
        // independently of the progress timer.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                FlameInterUtils.loadAdmobInterAds(getApplicationContext());
                FlameNativeUtils.loadAdmobNativeAds(getApplicationContext());
            }
        });
        if (isFVHot) {
            FirebaseAnalytics.getInstance(this).logEvent("app_start_hot", new Bundle());
            loadOpenAd();
        } else {
            FirebaseAnalytics.getInstance(this).logEvent("app_start", new Bundle());
        }
    }

    @Override
    public void run() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Worked example: the bar reaches 1 at about 50 ms and 200 at about 10 s, when the
                // else branch below decides the hand-off.
                progress++;
                fvProgressBar.setProgress(progress);
                if (progress < 200) {
                    fvProgressBar.postDelayed(FVSplashActivity.this, 50);
                } else {
                    // Checked once, at the last tick; an app-open ad that loads after this point
                    // is not used by this activity.
                    if (appOpenAd != null) {
                        FirebaseAnalytics.getInstance(getApplicationContext())
                                .logEvent("open_ad_show", new Bundle());
                        showOpenAd();
                    } else {
                        Intent intent = new Intent(FVSplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        FlameInterUtils.showInterAd(FVSplashActivity.this, "app_start");
                        finish();
                    }
                }
            }
        });
    }

    private void loadOpenAd() {
        if (FVApplication.isOrganic) {
            Log.e("Tag", "open ad organic");
            FirebaseAnalytics.getInstance(getApplicationContext())
                    .logEvent("open_ad_organic", new Bundle());
            return;
        }
        Log.e("Tag", "open Ad start load.");
        AdRequest request = new AdRequest.Builder().build();
        FirebaseAnalytics.getInstance(getApplicationContext())
                .logEvent("open_ad_load", new Bundle());
        // Requests a portrait app-open ad; the callbacks only store the ad or log the failure
        // message and never navigate, leaving the hand-off to the timer.
        AppOpenAd.load(getApplicationContext(), "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.e("Tag", "open Ad was loaded.");
                        appOpenAd = ad;
                        FirebaseAnalytics.getInstance(getApplicationContext())
                                .logEvent("open_ad_load_suc", new Bundle());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("Tag", "open ad load failed " + loadAdError.getMessage());
                        Bundle fbEvent = new Bundle();
                        fbEvent.putString("info", loadAdError.getMessage());
                        FirebaseAnalytics.getInstance(getApplicationContext())
                                .logEvent("open_ad_load_failed", fbEvent);
                    }
                });
    }

    private void showOpenAd() {
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                FirebaseAnalytics.getInstance(getApplicationContext())
                        .logEvent("open_ad_show_cg", new Bundle());
                // Opens MainActivity 50 ms after the ad is dismissed, posted through the progress
                // bar's handler.
                fvProgressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FVSplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 50);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Bundle fbEvent = new Bundle();
                fbEvent.putString("info", adError.getMessage());
                FirebaseAnalytics.getInstance(getApplicationContext())
                        .logEvent("open_ad_show_sb", fbEvent);
                // On a show failure MainActivity opens immediately, without the interstitial used
                // on the no-ad path.
                Intent intent = new Intent(FVSplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }
        });
        // The callbacks are attached before show so that dismissal and failure both reach the
        // navigation above.
        appOpenAd.show(this);
    }
}
