/*
 * Offers the privacy policy and the terms of service. Each button reads its URL from the init data
 * and opens it in TwWebActivity; any other click closes the dialog. getInstance keeps one dialog
 * and builds a new one when asked for a different Activity.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.eltator.mobile.activity.TwWebActivity;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * Lists the privacy policy and the terms of service; each opens its init URL in TwWebActivity.
 */
public class TwServiceProtocolDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the last dialog built, along with its Activity, until getInstance is called with
     * another one.
     */
    private static TwServiceProtocolDialog instance;
    private final Activity mActivity;
    private final View tw_privacy_btn, tw_terms_btn;

    public static TwServiceProtocolDialog getInstance(Activity activity) {
        // The instance is reused only for the same Activity object; for another Activity a fresh
        // dialog is built and the old one is dropped.
        if (instance == null || instance.mActivity != activity) {
            instance = new TwServiceProtocolDialog(activity);
        }
        return instance;
    }

    private TwServiceProtocolDialog(Activity activity) {
        super(activity, UtilCom.getIdByName(activity, "style", "tw_LoginDialog"));
        mActivity = activity;
        setContentView(UtilCom.getIdByName(activity, "layout", "tw_service_protocol_dialog"));
        tw_privacy_btn = findViewById(UtilCom.getIdByName(activity, "id", "tw_privacy_btn"));
        tw_terms_btn = findViewById(UtilCom.getIdByName(activity, "id", "tw_terms_btn"));
        tw_privacy_btn.setOnClickListener(this);
        tw_terms_btn.setOnClickListener(this);
        findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cancel view is the only other view with this listener, so anything else closes the
        // dialog.
        if (v != tw_privacy_btn && v != tw_terms_btn) {
            dismiss();
            return;
        }
        InitInfo.DataBean data = InitInfo.getInstance().data;
        // With no init data, or no URL for the tapped button, the URL stays empty and a toast
        // replaces the page.
        String url = data == null ? null : (v == tw_privacy_btn ? data.getPrivacy_url() : data.getTerms_url());
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toastShow(mActivity, "please config url");
            return;
        }
        Intent intent = new Intent(mActivity, TwWebActivity.class);
        intent.putExtra("webUrl", url);
        mActivity.startActivity(intent);
    }
}
