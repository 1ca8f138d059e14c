/*
 * Both buttons share one click handler: it saves the opt-out when the box is checked, closes the
 * dialog, and opens the bind page through TwPlatform only for the bind-now button. Since the
 * dialog cannot be cancelled, the user has to press one of the two buttons to leave it.
 */
package com.eltator.mobile.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * Reminder to bind a guest account. "Bind now" opens the bind page; the check box stops the
 * reminder for good (pref show_bind_notice).
 */
public class BindNoticeDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private CheckBox tw_no_more_notice_cb;
    private View tw_bind_now_btn;

    public BindNoticeDialog(Activity activity) {
        super(activity, UtilCom.getIdByName(activity, "style", "tw_LoginDialog"));
        this.activity = activity;
        setContentView(UtilCom.getIdByName(activity, "layout", "tw_bind_notice_dialog"));
        tw_no_more_notice_cb = (CheckBox) findViewById(UtilCom.getIdByName(activity, "id", "tw_no_more_notice_cb"));
        tw_bind_now_btn = findViewById(UtilCom.getIdByName(activity, "id", "tw_bind_now_btn"));
        tw_bind_now_btn.setOnClickListener(this);
        findViewById(UtilCom.getIdByName(activity, "id", "tw_bind_later_btn")).setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The opt-out is saved whichever button is pressed, as long as the box is checked.
        if (tw_no_more_notice_cb.isChecked()) {
            ImageUtils.setSharePreferences(activity, "show_bind_notice", true);
        }
        dismiss();
        // Comparing with the stored view tells bind-now apart, so the later button only closes the
        // dialog.
        if (v == tw_bind_now_btn) {
            TwPlatform.getInstance().launchBindPage(activity);
        }
    }
}
