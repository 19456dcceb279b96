/*
 * Frame holding a single TextView that the constructor adds; setNativeAd shows only the ad's
 * headline in it. Only the two-argument constructor exists, the one used when inflating from XML.
 */
package com.solrovex.addons.all.pe.glgl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The frame a native ad is shown in.
 */
public class TemplateView extends FrameLayout {
    private final TextView headline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        addView(headline);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
    }
}
