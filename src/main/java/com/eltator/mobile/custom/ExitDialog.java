package com.eltator.mobile.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

/**
 * Asks before leaving the game; the caller's listener runs on confirm, cancel just closes.
 */
public class ExitDialog extends Dialog {
    private static ExitDialog instance;
    private final Activity mActivity;
    private final View tw_tip_confirm;

    public static ExitDialog getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new ExitDialog(activity);
        }
        return instance;
    }

    private ExitDialog(Activity activity) {
        super(activity, UtilCom.getIdByName(activity, "style", "tw_LoginDialog"));
        mActivity = activity;
        setContentView(UtilCom.getIdByName(activity, "layout", "tw_tip_dialog"));
        ((TextView) findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_content")))
                .setText(UtilCom.getIdByName(activity, "string", "tw_exit_text"));
        tw_tip_confirm = findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_confirm"));
        findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListner(View.OnClickListener listener) {
        tw_tip_confirm.setOnClickListener(listener);
    }
}
