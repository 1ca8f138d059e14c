/*
 * Keeps one tip dialog per activity: getInstance builds a new one when the activity changes, and
 * callers set its text, the visibility of cancel and the confirm action before showing it. The
 * instance is reused, so anything an earlier caller set stays until it is overwritten. Subclasses
 * build their own through the protected constructor.
 */
package com.eltator.mobile.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

/**
 * Shared tip dialog with a message, a confirm button whose action the caller sets, and a cancel
 * button that only closes it. It is not closed by back or outside taps.
 */
public class CommonTipDialog extends Dialog {

    private static CommonTipDialog instance;
    protected Activity activity;
    private TextView tw_tip_content;
    private Button tw_tip_cancel;
    private Button tw_tip_confirm;

    public static CommonTipDialog getInstance(Activity activity) {
        // The cached dialog is replaced when the activity changes, so it is never shown on the
        // window of an older activity.
        if (instance == null || instance.activity != activity) {
            instance = new CommonTipDialog(activity);
        }
        return instance;
    }

    protected CommonTipDialog(Activity activity) {
        super(activity, UtilCom.getIdByName(activity, "style", "tw_LoginDialog"));
        this.activity = activity;
        setContentView(UtilCom.getIdByName(activity, "layout", "tw_tip_dialog"));
        tw_tip_content = (TextView) findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_content"));
        tw_tip_cancel = (Button) findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_cancel"));
        tw_tip_confirm = (Button) findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_confirm"));
        tw_tip_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Back presses do not close it, so it closes only through the buttons or a dismiss call.
        setCancelable(false);
    }

    /**
     * Takes a View visibility constant, for example View.GONE to hide cancel and leave only
     * confirm.
     */
    public void setCancleVisible(int visibility) {
        tw_tip_cancel.setVisibility(visibility);
    }

    public void setCotent(String content) {
        tw_tip_content.setText(content);
    }

    /**
     * Confirm has no action until this is called, and this class does not dismiss the dialog on
     * confirm, so the given listener must call dismiss if the dialog should close.
     */
    public void setListner(View.OnClickListener listener) {
        tw_tip_confirm.setOnClickListener(listener);
    }
}
