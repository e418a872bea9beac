package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics, which is not served: it logs each event with its bundle.
 */
public class FirebaseAnalytics {

    private static final FirebaseAnalytics fvInstance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return fvInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
