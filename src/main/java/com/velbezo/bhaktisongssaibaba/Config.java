package com.velbezo.bhaktisongssaibaba;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Shared state of the app: the StartApp full-page ad that the player creates and shows.
 */
public class Config {
    public static StartAppAd startAppAdInner;
}
