/*
 * Shows a notice: the "title" and "content" arguments fill two text views, and the close button
 * dismisses the dialog.
 */
package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

/**
 * Shows the "title" and "content" arguments with a close button.
 */
public class TwNoticeDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "tw_notice_dialog";
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        // Without arguments the two text views keep whatever text the layout gives them.
        if (args != null) {
            ((TextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_notice_title"))).setText(args.getString("title"));
            ((TextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_notice_content"))).setText(args.getString("content"));
        }
        view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_close_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
