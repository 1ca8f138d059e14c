package com.eltator.mobile.webview.callback;

/**
 * Told when a web page (not about:blank) has finished loading.
 */
public interface WebViewLoadProcess {
    void onLoadFinish();
}
