/*
 * loadAdmobNativeAds starts one load. A success replaces mNativeAd, and a failure leaves it as it
 * was. Screens read mNativeAd directly to show it and then call the loader again to refill the
 * slot; the tests check a settings screen doing this under the tag set.
 */
package com.jallaria.flamevpn.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Keeps one loaded native ad in mNativeAd for the next screen that shows one. The screens set from
 * to their own name, which tags the load events.
 */
public class FlameNativeUtils {

    /**
     * Until a screen sets this, events are named with an empty tag, such as "YS_load_".
     */
    public static String from = "";
    /**
     * Null means no ad is loaded yet. The tests reset it to null before each case.
     */
    public static NativeAd mNativeAd;

    public static void loadAdmobNativeAds(Context context) {
        // The tag is copied at call time. The success and failure events of this load keep the
        // screen that started it, even if from changes before a callback runs.
        String tag = from;
        FirebaseAnalytics.getInstance(context).logEvent("YS_load_" + tag, new Bundle());
        AdLoader adLoader = new AdLoader.Builder(context, "YOUR_ADMOB_NATIVE_AD_UNIT_ID")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // A later success replaces the ad held here, even if a screen still shows
                        // the earlier one.
                        mNativeAd = nativeAd;
                        FirebaseAnalytics.getInstance(context).logEvent("YS_load_suc_" + tag, new Bundle());
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Bundle fbEvent = new Bundle();
                        fbEvent.putString("info", loadAdError.getMessage());
                        FirebaseAnalytics.getInstance(context).logEvent("YS_load_failed_" + tag, fbEvent);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
