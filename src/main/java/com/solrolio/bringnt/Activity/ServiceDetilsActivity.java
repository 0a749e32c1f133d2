/*
 * Shows one WebView that loads the service router page, built from the SERVICEID extra and the
 * stored access token; the back button closes the screen.
 */
package com.solrolio.bringnt.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrolio.bringnt.R;

import app.utils.SessionPrefs;
import security.BaseActivity;

/**
 * Details of one service order (extra SERVICEID): its page on the web panel, the same page
 * MainActivity opens for a service row.
 */
public class ServiceDetilsActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detils);
        // Back only finishes the activity; the WebView's own page history is not walked back
        // first.
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://web.acme.example/serviceRouter?serviceId=" + getIntent().getStringExtra("SERVICEID")
                + "&accessToken=" + SessionPrefs.getAccessToken(this));
    }
}
