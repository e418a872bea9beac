/*
 * Lists server areas in a RecyclerView and, for non-organic installs, fills a native ad slot. Each
 * row takes a name from the ares string array and an image from fvImages at the same index, plus a
 * random delay figure, and FVAdapter renders the list. The native ad comes from the shared
 * FlameNativeUtils cache, which this screen empties and then asks to reload. When launched with
 * the showInter extra set, leaving the screen triggers an interstitial tagged "jd".
 */
package com.jallaria.flamevpn.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallaria.flamevpn.FVApplication;
import com.jallaria.flamevpn.R;
import com.jallaria.flamevpn.adatper.FVAdapter;
import com.jallaria.flamevpn.entity.FVAreaBean;
import com.jallaria.flamevpn.google.NativeTemplateStyle;
import com.jallaria.flamevpn.google.TemplateView;
import com.jallaria.flamevpn.utils.FlameInterUtils;
import com.jallaria.flamevpn.utils.FlameNativeUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FVAreaListActivity extends AppCompatActivity {

    /**
     * Parallel to the ares string array, so index i of both describes the same area; this array's
     * length sets how many rows are built.
     */
    private int[] fvImages = {R.mipmap.s8_img, R.mipmap.j7_img, R.mipmap.j4_img, R.mipmap.j6_img, R.mipmap.j5_img};
    private List<FVAreaBean> fvAreaBeanList;
    private boolean showInter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fvarea_list);

        findViewById(R.id.fvFinishView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // Defaults to false, so callers that omit the extra get no interstitial on exit.
        showInter = intent.getBooleanExtra("showInter", false);

        RecyclerView fvRecyclerView = findViewById(R.id.fvRecyclerView);
        fvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        fvAreaBeanList = new ArrayList<>();
        // Must hold at least fvImages.length entries, since the loop below indexes it by the image
        // index.
        String[] fvNames = getResources().getStringArray(R.array.ares);
        Random fvRandom = new Random();
        for (int i = 0; i < fvImages.length; i++) {
            FVAreaBean fvAreaBean = new FVAreaBean();
            fvAreaBean.setFvName(fvNames[i]);
            fvAreaBean.setFvImage(fvImages[i]);
            // A value from 0 to 199 inclusive, drawn fresh on every onCreate, so the figures
            // change each time the screen opens.
            fvAreaBean.setFvDelay(fvRandom.nextInt(200));
            fvAreaBeanList.add(fvAreaBean);
        }

        fvRecyclerView.setAdapter(new FVAdapter(fvAreaBeanList));
        
        showNativeAd();
    }

    private void showNativeAd() {
        if (FVApplication.isOrganic) return;
        // Tags the shared native-ad state with this screen's name before any ad is placed or a new
        // load is started below.
        FlameNativeUtils.from = "jd";
        
        if (FlameNativeUtils.mNativeAd != null) {
            NativeTemplateStyle nativeTemplateStyle = new NativeTemplateStyle.Builder().build();
            TemplateView adsTemplate = findViewById(R.id.nativeAdView);
            adsTemplate.setStyles(nativeTemplateStyle);
            adsTemplate.setVisibility(View.VISIBLE);
            adsTemplate.setNativeAd(FlameNativeUtils.mNativeAd);
            FirebaseAnalytics.getInstance(getApplicationContext())
                    .logEvent("YS_show_jd", new Bundle());
            // Clears the shared cache so this ad object is not placed on another screen as well; a
            // replacement load is requested just below either way.
            FlameNativeUtils.mNativeAd = null;
        }
        FlameNativeUtils.loadAdmobNativeAds(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // The interstitial request comes after the default back handling has started closing this
        // screen.
        super.onBackPressed();
        if (showInter) {
            FlameInterUtils.showInterAd(this, "jd");
        }
    }
}
