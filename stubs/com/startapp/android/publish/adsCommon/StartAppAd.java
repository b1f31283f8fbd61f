/*
 * Stand-in for the StartApp ad SDK, which is not rebuilt here: only the members that the app calls.
 * No ad service runs, so an ad is never ready and nothing is shown.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public enum AdMode {
        FULLPAGE
    }

    public StartAppAd(Context context) {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public void loadAd(AdMode mode) {
    }
}
