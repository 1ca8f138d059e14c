/*
 * Replaces every navigation the page starts with a load through the shared cache interceptor, so
 * pages come from its cache when it can serve them. It inherits page-finish reporting and request
 * interception from its parent client.
 */
package com.eltator.mobile.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.eltator.mobile.webview.callback.WebViewLoadProcess;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

class CacheLoadWebViewClient extends JzWebViewClient {

    /**
     * The view passed in at construction, used for every reload instead of the view argument the
     * callbacks receive.
     */
    final WebView webView;

    CacheLoadWebViewClient(WebViewLoadProcess callback, final WebView webView) {
        super(callback);
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, request.getUrl().toString());
        // Returning true tells WebView not to load the URL itself, because the interceptor has
        // already started the load.
        return true;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
        return true;
    }

}
