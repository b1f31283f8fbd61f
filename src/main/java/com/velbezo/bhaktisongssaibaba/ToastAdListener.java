/*
 * Reports banner ad results to the user as short Toasts, using the Context given at construction:
 * a fixed message when an ad loads, or the ad_failed string formatted with the error code when it
 * fails.
 */
package com.velbezo.bhaktisongssaibaba;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the user by Toast what became of a banner ad.
 */
public class ToastAdListener extends AdListener {

    private final Context context;

    public ToastAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
        Toast.makeText(context, R.string.ad_loaded, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Toast.makeText(context, context.getString(R.string.ad_failed, errorCode),
                Toast.LENGTH_SHORT).show();
    }
}
