/*
 * Gates first use behind an acceptance screen. A stored fvNewUser flag, true by default, picks the
 * path. Returning users are forwarded straight to FVSplashActivity. New users see the screen,
 * which starts a one-shot Play install-referrer lookup and logs an app_first_start event. The
 * referrer result sets the shared organic flag, kept both in MMKV and in FVApplication.isOrganic,
 * which other screens read to skip ads, and tapping accept clears fvNewUser so later launches
 * bypass this screen.
 */
package com.jallaria.flamevpn.page;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.jallaria.flamevpn.FVApplication;
import com.jallaria.flamevpn.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

public class FVLauncherActivity extends AppCompatActivity {

    /**
     * Held in a field so the asynchronous setup callback can read the referrer and then close the
     * same connection.
     */
    InstallReferrerClient referrerClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fvlauncher);

        // The flag is cleared only by the accept button, so until the user accepts, every launch
        // repeats the referrer lookup and the app_first_start event.
        boolean fvNewUser = MMKV.defaultMMKV().decodeBool("fvNewUser", true);
        if (fvNewUser) {
            getFVInstallInfo();
            FirebaseAnalytics.getInstance(getApplicationContext())
                    .logEvent("app_first_start", new Bundle());
        } else {
            // finish() takes this screen off the back stack, but the listener setup below still
            // runs on the finishing instance.
            Intent intent = new Intent(this, FVSplashActivity.class);
            startActivity(intent);
            finish();
        }

        TextView fvServiceBtn = findViewById(R.id.fvServiceBtn);
        fvServiceBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fvServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FVLauncherActivity.this, FVWebViewActivity.class);
                startActivity(intent);
            }
        });
        // Declining only closes the screen and stores nothing, so the next launch shows it again.
        findViewById(R.id.fvThanksView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.fvAcceptView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(getApplicationContext())
                        .logEvent("agree_click", new Bundle());
                // Written before starting the splash so any later launch takes the returning-user
                // branch at the top of onCreate.
                MMKV.defaultMMKV().encode("fvNewUser", false);
                Intent intent = new Intent(FVLauncherActivity.this, FVSplashActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private void getFVInstallInfo() {
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        // The outcome is delivered later through onInstallReferrerSetupFinished rather than
        // returned here.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK: {
                        Log.e("Tag", "google play ok");
                        // The Adjust event with a revenue of 0.01 USD is sent as soon as the
                        // service reports OK, before reading the referrer and whether or not that
                        // read then succeeds.
                        AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
                        adjustEvent.setRevenue(0.01, "USD");
                        Adjust.trackEvent(adjustEvent);
                        try {
                            ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                            String installReferrer = referrerDetails.getInstallReferrer();
                            // An install counts as organic when the referrer string contains
                            // "organic" anywhere; e.g. utm_source=google-play&utm_medium=organic
                            // gives true, and a referrer without that substring gives false. The
                            // stored copy survives restarts, while the static field takes effect
                            // in the running process.
                            MMKV.defaultMMKV().encode("isOrganic", installReferrer.contains("organic"));
                            FVApplication.isOrganic = installReferrer.contains("organic");
                            Bundle bundle = new Bundle();
                            bundle.putString("referrerUrl", installReferrer);
                            Log.e("url ", installReferrer);
                            FirebaseAnalytics.getInstance(getApplicationContext())
                                    .logEvent("install_from", bundle);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        //API not available on the current Play Store app.
                        Log.e("Tag", "google play FEATURE_NOT_SUPPORTED");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        //Connection couldn't be established.
                        Log.e("Tag", "google play SERVICE_UNAVAILABLE");
                        break;
                }
                // Closed after every response code, including ones no case above matches, since
                // the client serves only this single read.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }
}
