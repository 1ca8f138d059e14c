/*
 * Fragment screen with two update buttons and a close view. The first button passes the init
 * data's update URL to checkUpdata, and the second opens the store page through openGpShop.
 * Neither update button dismisses, so the screen stays up until close is tapped.
 */
package com.eltator.mobile.dialog;

import android.view.View;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.utils.UtilCom;

/**
 * Offered by init when a newer version exists: open the update URL, open the store page, or later.
 */
public class TwAppUpdateDialog extends BaseDialogFragment implements View.OnClickListener {
    private View tw_update_btn, tw_update_gp_btn;

    @Override
    public String getLayoutId() {
        return "tw_app_update_dialog";
    }

    @Override
    public void initView(View view) {
        tw_update_btn = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_update_btn"));
        tw_update_gp_btn = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_update_gp_btn"));
        tw_update_btn.setOnClickListener(this);
        tw_update_gp_btn.setOnClickListener(this);
        view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_close_tv")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_update_btn) {
            TwControlCenter.getInstance().checkUpdata(mContext, InitInfo.getInstance().data.getUpdate_url());
        } else if (v == tw_update_gp_btn) {
            TwControlCenter.getInstance().openGpShop(mContext);
        } else {
            dismiss();
        }
    }
}
