/*
 * Shows the privacy policy page, whose URL comes from a string resource, in a WebView. Links open
 * inside that view, and a progress bar is visible while each page loads.
 */
package com.velbezo.bhaktisongssaibaba;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PrivacyPolicyActivity extends Activity {

    ProgressBar progressBar;
    boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        progressBar = findViewById(R.id.progressBar);

        WebView webView = findViewById(R.id.webView1);
        webView.setWebViewClient(new CustomWebViewClient());
        webView.loadUrl(getString(R.string.privacy_url));
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // isShow marks a load in progress, so a repeated start before the page finishes does
            // not set visibility again.
            if (!isShow)
                progressBar.setVisibility(View.VISIBLE);
            isShow = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Skips the view update when the activity is already finishing.
            if (!isFinishing())
                progressBar.setVisibility(View.GONE);
            isShow = false;
        }

    }
}
