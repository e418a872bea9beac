package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's load error; the SDK is not served.
 */
public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
