package com.jallaria.flamevpn.google;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.jallaria.flamevpn.R;

/**
 * Shows a native ad's headline, body and call to action in its own small layout.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.fv_native_template, this);
    }

    public void setStyles(NativeTemplateStyle styles) {
        // The style has no options yet, so the layout's own look stays.
    }

    public void setNativeAd(NativeAd nativeAd) {
        ((TextView) findViewById(R.id.fvHeadlineView)).setText(nativeAd.getHeadline());
        ((TextView) findViewById(R.id.fvBodyView)).setText(nativeAd.getBody());
        ((TextView) findViewById(R.id.fvCallToActionView)).setText(nativeAd.getCallToAction());
    }
}
