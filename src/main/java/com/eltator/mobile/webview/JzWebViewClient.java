/*
 * A WebView client that sends every resource request through the shared cache interceptor. It
 * reports a finished load of any page other than about:blank to a load callback. Subclasses can
 * change how navigation is handled.
 */
package com.eltator.mobile.webview;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.mobile.webview.callback.WebViewLoadProcess;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class JzWebViewClient extends WebViewClient {

    /**
     * This has no null check before use, so it must not be null if a real page can finish loading.
     */
    private WebViewLoadProcess mH5WebviewLoadCallback;

    public JzWebViewClient(WebViewLoadProcess callback) {
        this.mH5WebviewLoadCallback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        Log.i("eltator", "load finish");
        // An empty URL or about:blank is not reported, so a view cleared to a blank page does not
        // trigger the callback.
        if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {

            mH5WebviewLoadCallback.onLoadFinish();
        }
                super.onPageFinished(view, url);
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        // The interceptor's response is handed to WebView as it is. Under the WebView contract, a
        // null response lets WebView fetch the resource itself.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This older form of the call, which takes only a URL string, is routed the same way, so
        // every request goes through the interceptor.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }
        @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The default behaviour is kept, so WebView handles the navigation itself.
        // CacheLoadWebViewClient replaces this with cache loads.
        return super.shouldOverrideUrlLoading(view, request);
    }


}
