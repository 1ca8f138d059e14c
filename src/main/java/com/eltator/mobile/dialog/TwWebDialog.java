/*
 * Shows the page from the "url" argument in an H5Webview that fills the screen. A progress dialog
 * is shown before loading and closed in onLoadFinish. Closing the dialog destroys the web view.
 */
package com.eltator.mobile.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.webview.H5Webview;
import com.eltator.mobile.webview.callback.WebViewLoadProcess;

/**
 * Web page over the game (argument "url") in an H5Webview, whose "h5" JS object reaches the SDK.
 */
public class TwWebDialog extends BaseDialogFragment implements WebViewLoadProcess {
    private H5Webview mWebView;

    @Override
    public String getLayoutId() {
        return "tw_web_dialog";
    }

    @Override
    public void initView(View view) {
        view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Built on the activity, not the dialog's themed context: its JS object needs the Activity.
        mWebView = new H5Webview(mContext);
        mWebView.setCallback(this);
        ((ViewGroup) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_web_container"))).addView(mWebView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Paired with the cancelDialog call in onLoadFinish, which runs when the page finishes
        // loading.
        TwPlatform.getInstance().showDialog(mContext);
        // The arguments must hold "url"; with no arguments at all this line throws.
        mWebView.loadwebUrl(getArguments().getString("url"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, after super has run, so the dialog window exists and is stretched over
        // the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLoadFinish() {
        TwControlCenter.getInstance().cancelDialog();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before the views are torn down.
        mWebView.onDestroy();
        super.onDestroyView();
    }
}
