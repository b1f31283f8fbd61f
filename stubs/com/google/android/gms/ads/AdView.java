/*
 * Stand-in for the Google Mobile Ads SDK's banner, which is not rebuilt here: an empty View that a
 * layout can hold. No ad service runs, so loadAd only tells the listener that no ad loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.noFill(adListener);
    }
}
