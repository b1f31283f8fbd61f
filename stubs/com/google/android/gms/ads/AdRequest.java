/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only the members that the app
 * calls. A request carries nothing, as no ad service runs.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error that every load reports here: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Tells the listener, if any, that no ad loaded. */
    static void noFill(AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }
}
