/*
 * mInterstitialAd is a single slot. The load callback fills it, and showInterAd empties it before
 * showing, so each loaded ad shows at most once. When the slot is empty, a show request only
 * starts a load, so that request shows nothing and a later one can. After an ad is dismissed or
 * fails to show, a new load starts at once. Each step logs a Firebase Analytics event, and show
 * events carry the caller's from tag.
 */
package com.jallaria.flamevpn.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallaria.flamevpn.FVApplication;

/**
 * Keeps one loaded interstitial and shows it when a screen asks, tagged by the screen's name.
 */
public class FlameInterUtils {

    /**
     * The field is static, so one ready ad serves every screen. Null means none is ready.
     */
    private static InterstitialAd mInterstitialAd;

    public static void loadAdmobInterAds(Context context) {
        Log.e("Tag", "inter Ad start load.");
        FirebaseAnalytics.getInstance(context).logEvent("inter_ad_load", new Bundle());
        // A failed load leaves the slot as it was. If two loads are in flight, the later success
        // overwrites the earlier ad.
        InterstitialAd.load(context, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        mInterstitialAd = ad;
                        FirebaseAnalytics.getInstance(context).logEvent("inter_ad_load_suc", new Bundle());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Bundle fbEvent = new Bundle();
                        fbEvent.putString("info", loadAdError.getMessage());
                        FirebaseAnalytics.getInstance(context).logEvent("inter_ad_load_failed", fbEvent);
                    }
                });
    }

    public static void showInterAd(Activity activity, String from) {
        // isOrganic true means no ads.
        if (FVApplication.isOrganic) return;
        // The application context is used for loads and events, so callbacks that run after the ad
        // closes keep no reference to the activity.
        Context context = activity.getApplicationContext();
        if (mInterstitialAd == null) {
            // Nothing to show this time; the load serves the next request.
            loadAdmobInterAds(context);
            return;
        }
        InterstitialAd interstitialAd = mInterstitialAd;
        // The slot is emptied before show. A request made while this ad is on screen then finds
        // null and starts a fresh load instead of showing the same ad again.
        mInterstitialAd = null;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                FirebaseAnalytics.getInstance(context).logEvent("inter_ad_show_cg_" + from, new Bundle());
                // Refilling on dismissal lets the next screen that asks have an ad ready.
                loadAdmobInterAds(context);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Bundle fbEvent = new Bundle();
                fbEvent.putString("info", adError.getMessage());
                FirebaseAnalytics.getInstance(context).logEvent("inter_ad_show_sb_" + from, fbEvent);
                loadAdmobInterAds(context);
            }
        });
        // This is logged just before show(). The tests look for inter_ad_show_ plus the from tag
        // to tell whether a screen showed an interstitial.
        FirebaseAnalytics.getInstance(context).logEvent("inter_ad_show_" + from, new Bundle());
        interstitialAd.show(activity);
    }
}
