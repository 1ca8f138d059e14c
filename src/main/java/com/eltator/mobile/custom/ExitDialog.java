package com.eltator.mobile.custom;

import android.app.Activity;

import com.eltator.mobile.utils.UtilCom;

/**
 * Asks before leaving the game; the caller's listener runs on confirm, cancel just closes.
 */
public class ExitDialog extends CommonTipDialog {
    private static ExitDialog instance;

    public static ExitDialog getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new ExitDialog(activity);
        }
        return instance;
    }

    private ExitDialog(Activity activity) {
        super(activity);
        setCancelable(true);
        setCotent(activity.getString(UtilCom.getIdByName(activity, "string", "tw_exit_text")));
    }
}
