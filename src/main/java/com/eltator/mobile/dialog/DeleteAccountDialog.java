/*
 * Confirmation dialog built on CommonTipDialog with the delete-account text. It registers itself
 * as the listener, so its callback dismisses and then asks the control center to delete the
 * account of the activity it was built for. getInstance builds a new one when the activity
 * changes.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.view.View;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.custom.CommonTipDialog;
import com.eltator.mobile.utils.UtilCom;

/**
 * Asks before deleting the current account; confirm deletes it (which then switches account).
 */
public class DeleteAccountDialog extends CommonTipDialog implements View.OnClickListener {
    private static DeleteAccountDialog instance;

    public static DeleteAccountDialog getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new DeleteAccountDialog(activity);
        }
        return instance;
    }

    private DeleteAccountDialog(Activity activity) {
        super(activity);
        setCancelable(true);
        setCotent(activity.getString(UtilCom.getIdByName(activity, "string", "tw_delete_account_text")));
        setListner(this);
    }

    @Override
    public void onClick(View v) {
        // Closed first so the dialog is not left over the activity while the deletion runs.
        dismiss();
        TwControlCenter.getInstance().deleteAccount(activity);
    }
}
