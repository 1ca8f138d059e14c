/*
 * Sets a new password as the last step of password recovery. Both fields must pass checkPwd and
 * match after trimming before the request is sent. When the reply's code is "200" and the "uname"
 * argument is set, the saved login for that account gets the new password. The earlier recovery
 * dialogs are then removed by tag, and this one closes.
 */
package com.eltator.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;

/**
 * Last step of password recovery: the new password, typed twice. On success the whole recovery
 * chain closes.
 */
public class TwResetPasswordDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText tw_reset_newpsd_et, tw_reset_newpsd_et2;
    private View tw_reset_psd_btn, tw_sdk_back_iv;

    @Override
    public String getLayoutId() {
        return "tw_reset_password_dialog";
    }

    @Override
    public void initView(View view) {
        tw_reset_newpsd_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_reset_newpsd_et"));
        tw_reset_newpsd_et2 = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_reset_newpsd_et2"));
        tw_reset_psd_btn = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_reset_psd_btn"));
        tw_sdk_back_iv = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_sdk_back_iv"));
        tw_reset_psd_btn.setOnClickListener(this);
        tw_sdk_back_iv.setOnClickListener(this);
    }

    /**
     * Validates one field and shows a toast when it fails; returns true when the field is
     * acceptable. The empty test uses the raw text, so "   " passes it but then fails the length
     * test, because it trims to 0 characters.
     */
    private boolean checkPwd(EditText et) {
        String tip = null;
        if (TextUtils.isEmpty(et.getText())) {
            tip = "tw_input_password";
        } else if (et.getText().toString().trim().length() < 6) {
            tip = "tw_new_pwd_length_tip";
        }
        if (tip != null) {
            ToastUtils.toastShow(mContext, mContext.getString(UtilCom.getIdByName(mContext, "string", tip)));
        }
        return tip == null;
    }

    @Override
    public void onClick(View v) {
        if (v == tw_sdk_back_iv) {
            dismiss();
            return;
        }
        // The checks short-circuit, so the second field is checked only when the first passes and
        // at most one toast shows.
        if (!checkPwd(tw_reset_newpsd_et) || !checkPwd(tw_reset_newpsd_et2)) {
            return;
        }
        final String newpwd = tw_reset_newpsd_et.getText().toString().trim();
        // The fields are compared after trimming, so "secret1" and "secret1 " count as equal.
        if (!newpwd.equals(tw_reset_newpsd_et2.getText().toString().trim())) {
            ToastUtils.toastShow(mContext, mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_two_pwd_dif")));
            return;
        }
        if (IsFastClickUtils.isFastClick(1500L)) {
            return;
        }
        // Read before the request; it may be null, and then the stored logins are left unchanged.
        final String uname = getArguments() == null ? null : getArguments().getString("uname");
        TwControlCenter.getInstance().showDialog();
        // Only the new password is sent; the account and the code come from the earlier recovery
        // steps.
        TwHttpRequestCenter.getInstance().doForgetPwMailReset(newpwd, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The server message is shown whether the reset worked or failed.
                    ToastUtils.toastShow(mContext, json.optString("message"));
                    if (!"200".equals(json.optString("code"))) {
                        return;
                    }
                    if (!TextUtils.isEmpty(uname)) {
                        LoginInfo info = new LoginInfo();
                        info.setU(uname);
                        info.setP(newpwd);
                        TwControlCenter.getInstance().isVisitorAccountModify(info);
                        TwControlCenter.getInstance().updataLoginInfos(info);
                        // The remembered password is replaced only when the remembered account is
                        // the one being reset.
                        if (uname.equals(ImageUtils.getStringKeyForValue(mContext, "eltator_account"))) {
                            ImageUtils.setSharePreferences(mContext, "eltator_password", newpwd);
                        }
                    }
                    // The earlier recovery steps are closed by their tags, then this dialog
                    // dismisses itself, so the whole chain closes.
                    TwControlCenter.getInstance().removeFragment(mContext, "forgetpwaccountDialog");
                    TwControlCenter.getInstance().removeFragment(mContext, "forgetpwchooseDialog");
                    TwControlCenter.getInstance().removeFragment(mContext, "forgetpwcodeDialog");
                    dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
