/*
 * Shows a web page or inline HTML in a WebView, loading the DATA extra as HTML when present and
 * otherwise the URL passed under the URl key. The HEADER extra picks the surrounding chrome: with
 * a header, a title toolbar shows it; without one, the bottom web toolbar appears and the back key
 * always asks before leaving. Links the page follows pass through shouldOverrideUrlLoading. It
 * keeps http(s) links in the view and re-checks the WebViewCtl bridge through updateBridge, and it
 * hands intent: and other schemes to the system. handler is given to that bridge; its messages
 * step the WebView back or, with no history, show the exit dialog.
 */
package com.solrolio.bringnt.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import security.BaseActivity;

import java.net.URISyntaxException;

public class TermWebViewActivity extends BaseActivity implements View.OnClickListener {
    public WebView webView;
    public TextView heading;
    /**
     * Read from the intent in onCreate; url also decides which host keeps the bridge and where the
     * home button goes.
     */
    public String url, data,header;
    public ImageView backBtn,closeBtn,homeBtn,backBtnWeb,forwardBtnWeb;
    public View progressView;
    public LinearLayout bottomTool;
    @Override
    public void onBackPressed(){
        // With the bottom toolbar shown (no header), back always opens the exit dialog, even if
        // the WebView has history; otherwise it steps back through history and only at the first
        // page falls through to the default dispatcher.
        if(bottomTool.getVisibility()==View.VISIBLE){
            showExitDialog();
        }else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }

    }
    /**
     * Keeps WebViewCtl only while the link's host equals the launching url's host, ignoring case;
     * a link to any other host removes it. With no url, home is null and the bridge is always
     * removed.
     */
    private void updateBridge(WebView view, String link) {
        String home = url != null ? Uri.parse(url).getHost() : null;
        if (home != null && home.equalsIgnoreCase(Uri.parse(link).getHost())) {
            view.addJavascriptInterface(new WebViewJsBridge(this, handler), "WebViewCtl");
        } else {
            view.removeJavascriptInterface("WebViewCtl");
        }
    }
    /**
     * The listener passed to the dialog is its confirm action and finishes the activity.
     */
    public final void showExitDialog(){
        Utils.showRedDialog(this, getString(R.string.return_heading), getString(R.string.return_msg), getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_web_view);
        heading = findViewById(R.id.heading);
        TextView acceptTerm = findViewById(R.id.accept_term);
        webView = findViewById(R.id.webView);
        backBtn = findViewById(R.id.back_btn);
        bottomTool = findViewById(R.id.bottom_tool);
        // Hidden until the header check further down decides which bar to show.
        bottomTool.setVisibility(View.GONE);
        closeBtn = findViewById(R.id.close_btn_web);
        homeBtn = findViewById(R.id.home_btn_web);
        backBtnWeb = findViewById(R.id.back_btn_web);
        forwardBtnWeb = findViewById(R.id.forward_btn_web);
        progressView = findViewById(R.id.progressView);
        ((TextView)findViewById(R.id.message)).setText("");
        // Stays visible until onProgressChanged reports 100.
        progressView.setVisibility(View.VISIBLE);
        // The extra key is spelled "URl", so callers must use exactly that casing.
        this.url = getIntent().getStringExtra("URl");
        this.data = getIntent().getStringExtra("DATA");
        header = getIntent().getStringExtra("HEADER");
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            // Returning false lets the WebView load the link itself; true means the activity
            // handled it with another app.
            public boolean shouldOverrideUrlLoading(WebView webView, String link) {
                if (link == null) {
                    return false;
                }
                // Web links stay in this view, with the bridge re-checked for the new host first.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    updateBridge(webView, link);
                    return false;
                }
                if (link.startsWith("intent")) {
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, so the intent: link's action, data,
                        // package and extras are parsed.
                        Intent intent = Intent.parseUri(link, 1);
                        // A page may only name the target package and data, not a component of its own choosing
                        intent.setComponent(null);
                        // The selector is cleared for the same reason as the component, so it
                        // cannot pick the target either.
                        intent.setSelector(null);
                        try {
                            TermWebViewActivity.this.startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            String packageName = intent.getPackage();
                            if (packageName == null) {
                                return false;
                            }
                            TermWebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        // A parse failure falls through to the final return false.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Any other scheme goes to whatever app handles ACTION_VIEW for it; if
                        // starting it throws, the method returns false.
                        TermWebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressView.setVisibility(View.GONE);
                }
            }
        });
        // Inline data wins over url; loadData is given no base URL, so the page has no host for
        // updateBridge to match.
        if(data!=null){
            this.webView.loadData(data, "text/html", "UTF-8");
        }else{
            this.webView.loadUrl(this.url);
        }

        // A page without a header (the mall banner) gets the web toolbar instead of the title bar.
        if (TextUtils.isEmpty(header)) {
            ((View) findViewById(R.id.toolbar)).setVisibility(View.GONE);
            this.bottomTool.setVisibility(View.VISIBLE);
        } else {
            ((View) findViewById(R.id.toolbar)).setVisibility(View.VISIBLE);
            this.bottomTool.setVisibility(View.GONE);
            this.heading.setText(this.header);
        }
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setDomStorageEnabled(true);

        // Registered once up front; after that, http(s) navigations and the home button add or
        // remove it through updateBridge.
        webView.addJavascriptInterface(new WebViewJsBridge(this, handler), "WebViewCtl");

        // Only the privacy page is laid out at its full width and zoomed out to fit the screen.
        if(this.url!=null&&url.contains("/privacy.html")) {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
        }
        // Compatibility mode lets some http sub-resources load inside https pages.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        backBtnWeb.setOnClickListener(this);
        forwardBtnWeb.setOnClickListener(this);
    }
    /**
     * Built while the activity is constructed on the main thread, so it uses that thread's looper.
     * Any message, whatever its what, steps the WebView back or shows the exit dialog.
     */
    public final Handler handler = new Handler() {
        @Override public void handleMessage(Message m) {
            super.handleMessage(m);
            Log.i("WEBVIEW_INTERFACE", "back CALLED");
            if (webView.canGoBack()) {
                webView.goBack();
            }else {
                showExitDialog();
            }

        }

    };

    @Override
    public void onClick(View v) {
        // The title-bar back button finishes at once, without the dialog the web toolbar's close
        // button shows.
        if(v.getId()==R.id.back_btn){
            finish();
        }else if(v.getId()==R.id.close_btn_web){
            Utils.showRedDialog(TermWebViewActivity.this, getString(R.string.return_heading), getString(R.string.return_msg), getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }else if(v.getId()==R.id.home_btn_web){
            WebView target = this.webView;
            String homeUrl = url;
            // A url on the mall site is reset to that site's root; any other url reloads exactly
            // as launched.
            if(homeUrl.contains("https://m.mall.example")) {
                homeUrl = "https://m.mall.example";
            }
            // The bridge is set here because loadUrl called by the app does not go through
            // shouldOverrideUrlLoading.
            updateBridge(target, homeUrl);
            target.loadUrl(homeUrl);
        }else if(v.getId()==R.id.back_btn_web){
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            }
        }else if(v.getId()==R.id.forward_btn_web){
            if (this.webView.canGoForward()) {
                webView.goForward();
            }
        }
    }
}
