package com.eltator.mobile.custom;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

/**
 * The shared loading indicator that TwControlCenter shows around requests. The 4-argument form
 * says whether a back press may close it; the 3-argument form cannot be closed by the user.
 */
public class CustProgressDialog extends Dialog {

    public CustProgressDialog(Activity context, int themeResId, String msg) {
        this(context, themeResId, msg, false);
    }

    public CustProgressDialog(Activity context, int themeResId, String msg, boolean cancelable) {
        super(context, themeResId);
        setContentView(UtilCom.getIdByName(context, "layout", "tw_progress_dialog"));
        ((TextView) findViewById(UtilCom.getIdByName(context, "id", "tw_progress_msg"))).setText(msg);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
