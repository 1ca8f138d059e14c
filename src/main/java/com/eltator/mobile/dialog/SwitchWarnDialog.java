package com.eltator.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.utils.UtilCom;

/**
 * Warns before switching account from the user center; confirm closes the user center and switches.
 */
public class SwitchWarnDialog extends Dialog implements View.OnClickListener {
    private static SwitchWarnDialog instance;
    private final Activity mActivity;
    private final View tw_tip_confirm;

    public static SwitchWarnDialog getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new SwitchWarnDialog(activity);
        }
        return instance;
    }

    private SwitchWarnDialog(Activity activity) {
        super(activity, UtilCom.getIdByName(activity, "style", "tw_LoginDialog"));
        mActivity = activity;
        setContentView(UtilCom.getIdByName(activity, "layout", "tw_tip_dialog"));
        ((TextView) findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_content")))
                .setText(UtilCom.getIdByName(activity, "string", "tw_switch_warn_text"));
        tw_tip_confirm = findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_confirm"));
        tw_tip_confirm.setOnClickListener(this);
        findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == tw_tip_confirm) {
            TwControlCenter.getInstance().removeFragment(mActivity, "twUserCenterDialog");
            TwPlatform.getInstance().switchAccount(mActivity);
        }
    }
}
