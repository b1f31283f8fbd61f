/*
 * Stand-in for the Google Mobile Ads SDK's interstitial, which is not rebuilt here. No ad service
 * runs, so it never loads and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.noFill(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
