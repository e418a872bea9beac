/*
 * Sets up MMKV storage and Adjust session tracking, then listens at two levels. Per-activity
 * callbacks record the latest started activity and the time of the latest pause. The process
 * lifecycle observer reads those two values when the whole app returns to the foreground, and
 * relaunches the splash screen with the "isFVHot" extra set.
 */
package com.jallaria.flamevpn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.jallaria.flamevpn.page.FVSplashActivity;
import com.flame.client.core.ICSOpenVPNApplication;
import com.tencent.mmkv.MMKV;

public class FVApplication extends ICSOpenVPNApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver{

    /**
     * Millisecond timestamp of the latest activity pause; onMoveToForeground measures the time in
     * the background from it.
     */
    private long pauseTime = 0;

    /**
     * Latest activity to reach onStart; it decides whether the splash screen is already in front.
     */
    private Activity showActivity;

    public static boolean isOrganic = false;

    public static boolean isFVConnected = false;
    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        registerActivityLifecycleCallbacks (this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Seeds the pause time so the first process start is measured from app creation rather
        // than from zero.
        pauseTime = System.currentTimeMillis ();
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);
    }
    // Shows the splash screen again when the app returns from the background
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Example: paused at t=1000, restarted at t=1300 gives 300 ms, so nothing happens;
        // restarted at t=2000 gives 1000 ms, so the splash opens.
        if (System.currentTimeMillis () - pauseTime > 500){
            if (!(showActivity instanceof FVSplashActivity)){
                Intent intent = new Intent(showActivity.getApplicationContext (), FVSplashActivity.class);
                intent.putExtra ("isFVHot", true);
                // Needed because the start is issued from the application context, which has no
                // task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) {
        this.showActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pauseTime = System.currentTimeMillis ();
        // Adjust pause and resume calls are paired per activity, so tracking follows each
        // activity's visibility.
        Adjust.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {  }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
