/*
 * Object exposed to page JavaScript in a WebView. Its methods run on a WebView background thread,
 * so setInvisible posts a Message whose bundle holds webview_visible set to false to the handler,
 * which handles it on its own looper thread. setVisible only logs.
 */
package com.solrolio.bringnt.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class WebViewJsBridge {
    public Handler handler;

    public WebViewJsBridge(Context context, Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void setVisible(boolean visible) {
        Log.i("javasciptInterface","setVisible called with : "+visible);
    }
    @JavascriptInterface
    public void setInvisible() {
        Log.i("javasciptInterface","setInvisible called");
        Bundle bundle = new Bundle();
        bundle.putBoolean("webview_visible", false);
        Message message = handler.obtainMessage();
        message.setData(bundle);
        handler.sendMessage(message);

    }
}
