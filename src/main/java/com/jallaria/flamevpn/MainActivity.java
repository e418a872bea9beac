/*
 * The main screen shows the stored area, opens the area list and settings, and starts a connect.
 * On every resume it reads fvPosition from MMKV and uses it as one index into both fvImages and
 * the ares string array, so the two must keep the same order. A connect tap asks
 * VpnService.prepare. Both the system dialog's answer and an already granted permission end in
 * onActivityResult, which records the outcome and opens the status page.
 */
package com.jallaria.flamevpn;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallaria.flamevpn.page.FVAreaListActivity;
import com.jallaria.flamevpn.page.FVSettingsActivity;
import com.jallaria.flamevpn.page.FVStatusActivity;
import com.tencent.mmkv.MMKV;

/**
 * Main screen: the chosen area, settings and connect. Connecting asks Android for the VPN
 * permission; the answer sets isFVConnected and opens the status page. The tunnel itself belongs
 * to the VPN engine.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * This request code ties the permission dialog's answer back to onActivityResult, which
     * ignores every other code.
     */
    private static final int FV_VPN_REQUEST = 1;
    /**
     * Valid positions are 0 to 4, matching the five area rows. For example, fvPosition 2 shows
     * j4_img and the third name in ares.
     */
    private int[] fvImages = {R.mipmap.s8_img, R.mipmap.j7_img, R.mipmap.j4_img, R.mipmap.j6_img, R.mipmap.j5_img};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.fvAreaContain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FVAreaListActivity.class);
                // With showInter true, the area list shows an interstitial when it closes. The
                // status screen opens the same list without it.
                intent.putExtra("showInter", true);
                startActivity(intent);
            }
        });

        findViewById(R.id.fvSettingsView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FVSettingsActivity.class));
            }
        });

        findViewById(R.id.fvConnectView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent means the permission is already granted.
                Intent prepare = VpnService.prepare(MainActivity.this);
                if (prepare != null) {
                    startActivityForResult(prepare, FV_VPN_REQUEST);
                } else {
                    // Sending the granted case through onActivityResult gives it the same path as
                    // an accepted dialog, so both open the status page the same way.
                    onActivityResult(FV_VPN_REQUEST, RESULT_OK, null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FV_VPN_REQUEST) return;
        // A refused dialog (RESULT_CANCELED) still opens the status page, with the flag false, and
        // that page then shows Connect Failed.
        FVApplication.isFVConnected = resultCode == RESULT_OK;
        Intent intent = new Intent(this, FVStatusActivity.class);
        // The status page's running counter measures elapsed time from this click time.
        intent.putExtra("fvConnectTime", System.currentTimeMillis());
        intent.putExtra("showInter", true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is read in onResume, not onCreate, so a choice made in the area list shows on
        // return. The default 0 means the first area.
        int position = MMKV.defaultMMKV().decodeInt("fvPosition", 0);
        ImageView areaImageView = findViewById(R.id.fvAreaImageView);
        TextView areaNameView = findViewById(R.id.fvAreaNameView);
        areaImageView.setImageResource(fvImages[position]);
        areaNameView.setText(getResources().getStringArray(R.array.ares)[position]);
    }
}
