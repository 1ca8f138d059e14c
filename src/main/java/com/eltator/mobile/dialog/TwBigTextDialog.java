package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

/**
 * Shows a long text in the notice screen. The "type" argument names the string resource to show.
 */
public class TwBigTextDialog extends TwNoticeDialog {

    @Override
    public void initView(View view) {
        super.initView(view);
        Bundle args = getArguments();
        String type = args == null ? null : args.getString("type");
        int textId = TextUtils.isEmpty(type) ? 0 : UtilCom.getIdByName(mContext, "string", type);
        if (textId != 0) {
            ((TextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_notice_content"))).setText(textId);
        }
    }
}
