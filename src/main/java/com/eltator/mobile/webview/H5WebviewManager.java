/*
 * Static helpers for WebViews: one logs and loads a game URL, the other builds the JzWebViewClient
 * that H5Webview.setCallback installs.
 */
package com.eltator.mobile.webview;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.mobile.webview.callback.WebViewLoadProcess;

public class H5WebviewManager {


	public static void loadUrl(final WebView mWebView, String gameUrl) {
		Log.i("eltator", "the gameUrl is " + gameUrl);
		mWebView.loadUrl(gameUrl);
	}


	public static WebViewClient getWebViewClient(final WebView webView, WebViewLoadProcess callback) {
		return new JzWebViewClient(callback);
	}

}
