/*
 * Loads the page given as the "url" extra in a WebView with JavaScript enabled; the plain
 * WebViewClient keeps link navigation inside this WebView instead of handing it to another app.
 */
package com.obnedor.hxg.tt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jhbadddjs.R;

/**
 * Shows the page of the extra "url"; back goes back in its history, else closes.
 */
public class WebViewActivity extends Activity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webView);
        // Set before loadUrl, so the first page already runs with scripts enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
