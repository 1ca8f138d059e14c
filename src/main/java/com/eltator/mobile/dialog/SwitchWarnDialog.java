/*
 * Confirmation dialog on CommonTipDialog with the switch-warning text; it acts as its own
 * listener, and getInstance builds a new one when the activity changes. Its callback dismisses it,
 * removes the fragment tagged twUserCenterDialog and then starts the account switch.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.view.View;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.custom.CommonTipDialog;
import com.eltator.mobile.utils.UtilCom;

/**
 * Warns before switching account from the user center; confirm closes the user center and switches.
 */
public class SwitchWarnDialog extends CommonTipDialog implements View.OnClickListener {
    private static SwitchWarnDialog instance;

    public static SwitchWarnDialog getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new SwitchWarnDialog(activity);
        }
        return instance;
    }

    private SwitchWarnDialog(Activity activity) {
        super(activity);
        setCancelable(true);
        setCotent(activity.getString(UtilCom.getIdByName(activity, "string", "tw_switch_warn_text")));
        setListner(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The user center is removed before the switch starts, so no user center fragment stays
        // over the activity during it.
        TwControlCenter.getInstance().removeFragment(activity, "twUserCenterDialog");
        TwPlatform.getInstance().switchAccount(activity);
    }
}
