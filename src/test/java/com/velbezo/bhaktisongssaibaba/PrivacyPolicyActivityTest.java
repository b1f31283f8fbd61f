/*
 * Checks that PrivacyPolicyActivity loads the privacy page from the app's assets, shows its
 * progress bar while its WebViewClient reports a page loading, hides it once loading ends, and
 * opens further links inside the same WebView.
 */
package com.velbezo.bhaktisongssaibaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void loadsShippedPolicyWithSpinnerWhileLoading() {
        PrivacyPolicyActivity activity =
                Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView1);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String url = "file:///android_asset/privacy.html";

        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The shadow WebView records URLs without loading them, so the client's page callbacks are
        // called by hand here.
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // Returning true means the client handles the URL itself; the shadow then records that URL
        // as loaded into this WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/other.html"));
        assertEquals("file:///android_asset/other.html", shadowOf(webView).getLastLoadedUrl());
    }
}
