/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only the members that the app
 * calls. No ad service runs, so no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
