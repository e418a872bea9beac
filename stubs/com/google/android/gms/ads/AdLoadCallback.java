package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's load callback; the SDK is not served.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
