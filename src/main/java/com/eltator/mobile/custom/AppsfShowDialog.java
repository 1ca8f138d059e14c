/*
 * Keeps one dialog, rebuilt whenever it is requested for a different activity, that shows the
 * tracking id from AppsFlyerControl in the shared tip layout with its cancel button hidden. The
 * text is set in show and not in the constructor, so each showing reads the id anew.
 */
package com.eltator.mobile.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.utils.UtilCom;

/**
 * Shows the device's AppsFlyer id (init flag show_af_id), selectable so a tester can copy it.
 */
public class AppsfShowDialog extends Dialog {
    private static AppsfShowDialog instance;
    private final Activity mActivity;
    private final TextView tw_tip_content;

    public static AppsfShowDialog getInstance(Activity activity) {
        // A different activity gets a new dialog, because a Dialog is tied to the window of the
        // activity it was built with.
        if (instance == null || instance.mActivity != activity) {
            instance = new AppsfShowDialog(activity);
        }
        return instance;
    }

    private AppsfShowDialog(Activity activity) {
        super(activity, UtilCom.getIdByName(activity, "style", "tw_LoginDialog"));
        mActivity = activity;
        setContentView(UtilCom.getIdByName(activity, "layout", "tw_tip_dialog"));
        tw_tip_content = (TextView) findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_content"));
        // With cancel hidden, confirm is the only button, and it just closes the dialog.
        findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_cancel")).setVisibility(View.GONE);
        findViewById(UtilCom.getIdByName(activity, "id", "tw_tip_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The id is passed as the format argument of the tw_appsf_id_text string resource.
        tw_tip_content.setText(mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_appsf_id_text"),
                AppsFlyerControl.getInstance().getTrack_appsflyerId()));
        super.show();
    }
}
