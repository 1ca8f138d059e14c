/*
 * Shows the three bind choices over the given activity and passes the chosen one to the platform
 * or the control center. getInstance keeps one dialog and builds a new one when asked for a
 * different activity, so the views and mActivity belong to the activity passed last. Every click,
 * the cancel button included, dismisses first, and only the three bind buttons then start a flow.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.utils.UtilCom;

/**
 * Offers the ways to bind the current account: Facebook, Google, or an own account name.
 */
public class BindDialog extends Dialog implements View.OnClickListener {
    private static BindDialog instance;
    private final Activity mActivity;
    private final View tw_bind_fb, tw_bind_google, tw_bind_account_btn;

    public static BindDialog getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new BindDialog(activity);
        }
        return instance;
    }

    private BindDialog(Activity activity) {
        super(activity, UtilCom.getIdByName(activity, "style", "tw_LoginDialog"));
        mActivity = activity;
        setContentView(UtilCom.getIdByName(activity, "layout", "tw_bind_dialog"));
        tw_bind_fb = findViewById(UtilCom.getIdByName(activity, "id", "tw_bind_fb"));
        tw_bind_google = findViewById(UtilCom.getIdByName(activity, "id", "tw_bind_google"));
        tw_bind_account_btn = findViewById(UtilCom.getIdByName(activity, "id", "tw_bind_account_btn"));
        tw_bind_fb.setOnClickListener(this);
        tw_bind_google.setOnClickListener(this);
        tw_bind_account_btn.setOnClickListener(this);
        findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the branch is what makes tw_tip_cancel work: it has no branch of its
        // own, so it only closes the dialog.
        dismiss();
        if (v == tw_bind_fb) {
            TwPlatform.getInstance().bindFaceBook(mActivity);
        } else if (v == tw_bind_google) {
            TwPlatform.getInstance().bindGoogle(mActivity);
        } else if (v == tw_bind_account_btn) {
            TwControlCenter.getInstance().enterAccountUpgrade(mActivity);
        }
    }
}
