/*
 * Shows the outcome of a VPN connection. When FVApplication.isFVConnected is set, a timer updates
 * an elapsed-time display from the fvConnectTime extra; otherwise a red failure state is shown.
 * The selected area is read from MMKV on every resume, so a choice made in FVAreaListActivity
 * appears on return. For non-organic installs, a cached native ad from FlameNativeUtils is shown
 * once and another load is requested, and leaving the screen triggers an interstitial when the
 * showInter extra was passed.
 */
package com.jallaria.flamevpn.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallaria.flamevpn.FVApplication;
import com.jallaria.flamevpn.R;
import com.jallaria.flamevpn.google.NativeTemplateStyle;
import com.jallaria.flamevpn.google.TemplateView;
import com.jallaria.flamevpn.utils.FlameInterUtils;
import com.jallaria.flamevpn.utils.FlameNativeUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class FVStatusActivity extends AppCompatActivity {

    private long fvConnectTime;
    private TextView fvTextView;
    /**
     * Indexed by the stored fvPosition together with the ares string array, so both need an entry
     * for every position that can be stored.
     */
    private int[] fvImages = {R.mipmap.s8_img, R.mipmap.j7_img, R.mipmap.j4_img, R.mipmap.j6_img, R.mipmap.j5_img};
    private boolean showInter = false;
    private Timer fvTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fvstatus);

        findViewById(R.id.fvFinishView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so this button gets the same interstitial check as
                // the system back action.
                onBackPressed();
            }
        });
        fvTextView = findViewById(R.id.fvTextView);

        Intent intent = getIntent();
        // fvConnectTime must be a wall-clock start in milliseconds, because the timer subtracts it
        // from System.currentTimeMillis().
        showInter = intent.getBooleanExtra("showInter", false);
        fvConnectTime = intent.getLongExtra("fvConnectTime", 0);

        findViewById(R.id.fvAreaContain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FVStatusActivity.this, FVAreaListActivity.class);
                startActivity(intent);
            }
        });

        if (FVApplication.isFVConnected) {
            FVTimeCounter fvTimeCounter = new FVTimeCounter();
            // Ticks every second starting now. The Timer runs on its own thread, so the task posts
            // the text update to the UI thread. onDestroy cancels it.
            fvTimer = new Timer();
            fvTimer.schedule(fvTimeCounter, 0, 1000);
        } else {
            ImageView fvStatusImageView = findViewById(R.id.fvStatusImageView);
            fvStatusImageView.setImageResource(R.mipmap.c8_img);
            TextView fvStatusTextView = findViewById(R.id.fvStatusTextView);
            fvStatusTextView.setText("Connect Failed");
            fvStatusTextView.setTextColor(Color.RED);
        }
        showNativeAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlameNativeUtils.from = "report";
        // Read on every resume rather than once in onCreate, so returning from the area list shows
        // the new selection.
        int position = MMKV.defaultMMKV().decodeInt("fvPosition", 0);

        ImageView areaImageView = findViewById(R.id.fvAreaImageView);
        TextView areaNameView = findViewById(R.id.fvAreaNameView);
        areaImageView.setImageResource(fvImages[position]);
        areaNameView.setText(getResources().getStringArray(R.array.ares)[position]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only when the connected branch ran in onCreate.
        if (fvTimer != null) {
            fvTimer.cancel();
        }
    }

    /**
     * Splits elapsed milliseconds into zero-padded hours, minutes and seconds; e.g. 3725000 ms is
     * 3725 s, shown as 01:02:05. Hours do not wrap at 24, and the "00" pattern only sets a minimum
     * width, so 100 hours prints as 100.
     */
    private String getFVConnectTime(long timeCount) {
        int time = (int) (timeCount / 1000);
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(time / 3600) +
                ":" + decimalFormat.format((time % 3600) / 60) +
                ":" + decimalFormat.format(time % 60);
    }

    private class FVTimeCounter extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fvTextView.setText(getFVConnectTime(System.currentTimeMillis() - fvConnectTime));
                }
            });
        }
    }

    private void showNativeAd() {
        // Organic installs, as decided by the launcher's referrer check, get neither a native ad
        // nor a new load.
        if (FVApplication.isOrganic) return;
        if (FlameNativeUtils.mNativeAd != null) {
            NativeTemplateStyle nativeTemplateStyle = new NativeTemplateStyle.Builder().build();
            TemplateView adsTemplate = findViewById(R.id.nativeAdView);
            adsTemplate.setStyles(nativeTemplateStyle);
            adsTemplate.setVisibility(View.VISIBLE);
            adsTemplate.setNativeAd(FlameNativeUtils.mNativeAd);
            FirebaseAnalytics.getInstance(getApplicationContext())
                    .logEvent("YS_show_report", new Bundle());
            // Clearing the shared reference keeps this ad from being placed in another view, and
            // the load below prepares a replacement.
            FlameNativeUtils.mNativeAd = null;
        }
        FlameNativeUtils.loadAdmobNativeAds(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first, and the interstitial request then goes to
        // FlameInterUtils under the report label.
        super.onBackPressed();
        if (showInter) {
            FlameInterUtils.showInterAd(this, "report");
        }
    }
}
