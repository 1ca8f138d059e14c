/*
 * A WebView for the H5 game page, set up on construction with storage, zoom, JavaScript, a user
 * agent with the app version added, and a JavaScript bridge registered as "h5". By default its own
 * client reports a finished real page to the load callback and closes the platform dialog. Calling
 * setCallback swaps that client for a JzWebViewClient. That client reports the finish and reads
 * pages through the cache interceptor, but it does not close the dialog. onDestroy drops the
 * context and callback references.
 */
package com.eltator.mobile.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.webview.callback.WebViewLoadProcess;
import com.eltator.mobile.webview.js.WebJs;

public class H5Webview extends WebView {
    private LinearLayout mLlgame;
    private Context mContext;
    private String mBasicUrl;
    RelativeLayout.LayoutParams layoutParams;
    private WebViewLoadProcess mH5WebviewLoadCallback;
    private int cnt;
    private int mWebCnt;

    public H5Webview(Context context) {
        super(context);
        Log.i("eltator", "normal webview");
        mContext = context;
        // Every constructor runs this setup, so any instance has the same settings and bridge
        // before its first load.
        initwebview();
    }

    public H5Webview(Context context, AttributeSet attr) {
        super(context, attr);
        Log.i("eltator", "normal webview");
        mContext = context;
        initwebview();
    }

    private H5Webview initwebview() {
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持本地缓存，主要是 localStorage 需要设置为 true
        getSettings().setDomStorageEnabled(true);
        // 启用或禁用访问文件数据
        getSettings().setAllowFileAccess(true);
        // 支持缩放
        getSettings().setSupportZoom(true);
        // 设置出现放大缩小的按钮
        getSettings().setBuiltInZoomControls(true);
        // 设置内容自适应屏幕
        getSettings().setLoadWithOverviewMode(true);
        // 开启数据库存储
        getSettings().setDatabaseEnabled(true);
        // Cached copies are used whenever present, even if they are stale, and the network is used
        // only when nothing is cached.
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 启用 JavaScript
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setDomStorageEnabled(true);
        // The user agent is changed before any load, so every request carries the suffix.
        setUa();
        // The context is cast to Activity, so this view must be built with an Activity. Any other
        // Context makes the cast throw during construction.
        addJavascriptInterface(new WebJs((Activity) mContext, null), "h5");

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("eltator", "load finish");
                // This skips empty URLs and the about:blank page that loadBlank uses, so clearing
                // the view never counts as a finished game load.
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
                    if (mH5WebviewLoadCallback != null) {
                        mH5WebviewLoadCallback.onLoadFinish();
                    }
                    TwControlCenter.getInstance().cancelDialog();
                }
                super.onPageFinished(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient());
        return this;
    }

    public void setCallback(WebViewLoadProcess callback) {
        this.mH5WebviewLoadCallback = callback;
        // This replaces the inline client set during setup. After this call, a finished load no
        // longer closes the platform dialog.
        setWebViewClient(H5WebviewManager.getWebViewClient(this, callback));
    }

    private void setUa() {
        String orginUA = getSettings().getUserAgentString();
        String versionName = "";
        try {
            // The suffix is " qhweb/" plus the version name, a dot and the version code. For
            // example, "1.2" and 5 give " qhweb/1.2.5".
            versionName = " qhweb/"+mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName +
                    "."+mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        // If the package lookup failed, versionName is still empty, so the original user agent is
        // kept unchanged.
        getSettings().setUserAgentString(orginUA+versionName);
    }


    public void setWebViewLoadProcess(WebViewLoadProcess load) {
        // Unlike setCallback, this keeps the current client and only changes which callback it
        // notifies.
        this.mH5WebviewLoadCallback = load;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void loadwebUrl(final String gameUrl) {
        this.loadUrl(gameUrl);


    }

    public void loadBlank(){
        Log.i("eltator", "gameUrl is loadBlank");
        this.loadUrl("about:blank");
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }
    /**
     * After this call, a later page finish with the inline client skips the callback because the
     * callback is null.
     */
    public void onDestroy() {
        mContext = null;
        mH5WebviewLoadCallback = null;
    }
}
