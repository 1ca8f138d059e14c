/*
 * Fragment screen that expects arguments holding mobile, email and uname. It shows one check box
 * per non-empty contact and keeps exactly one box checked by handling their clicks itself. Next
 * asks the server for a reset code at the checked contact. On code 200 it opens the code step with
 * a bundle that TwForgetpwcodeDialog reads back: chooseCheckBoxType, viewType 2, the chosen
 * contact under its own key, and uname.
 */
package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;

/**
 * Second step of password recovery: the user picks the bound phone or email, the server sends a
 * reset code there, and the code step opens (viewType 2).
 */
public class TwForgetpwchooseDialog extends BaseDialogFragment implements View.OnClickListener {

    private CheckBox tw_choose_phone_cb, tw_choose_email_cb;
    private View tw_choose_next_btn, tw_sdk_back_iv;
    private String mobile, email, uname;

    @Override
    public String getLayoutId() {
        return "tw_forgetpw_choose_dialog";
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        mobile = args.getString("mobile");
        email = args.getString("email");
        uname = args.getString("uname");
        tw_choose_phone_cb = (CheckBox) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_choose_phone_cb"));
        tw_choose_email_cb = (CheckBox) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_choose_email_cb"));
        tw_choose_next_btn = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_choose_next_btn"));
        tw_sdk_back_iv = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_sdk_back_iv"));
        // Each label formats its contact into a string resource; the box for an empty contact is
        // hidden below.
        tw_choose_phone_cb.setText(mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_choose_phone"), mobile));
        tw_choose_email_cb.setText(mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_choose_email"), email));
        tw_choose_phone_cb.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        tw_choose_email_cb.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        // Works as a pair of radio buttons; the phone is chosen first when there is one.
        tw_choose_phone_cb.setChecked(!TextUtils.isEmpty(mobile));
        // With no mobile the email box starts checked, so the next step never finds both boxes
        // clear.
        tw_choose_email_cb.setChecked(TextUtils.isEmpty(mobile));
        tw_choose_phone_cb.setOnClickListener(this);
        tw_choose_email_cb.setOnClickListener(this);
        tw_choose_next_btn.setOnClickListener(this);
        tw_sdk_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_sdk_back_iv) {
            dismiss();
        } else if (v == tw_choose_phone_cb || v == tw_choose_email_cb) {
            // A tap on either box, even on the one already checked, leaves that box checked and
            // clears the other, which a plain check box would not do.
            tw_choose_phone_cb.setChecked(v == tw_choose_phone_cb);
            tw_choose_email_cb.setChecked(v == tw_choose_email_cb);
        } else if (v == tw_choose_next_btn) {
            // Checked before the request is built, so a double tap sends only one code.
            if (IsFastClickUtils.isFastClick(1500L)) {
                return;
            }
            // 1 means phone and 2 means email. The value picks the parameter, the request URL and
            // the key under which the contact is stored in the next bundle.
            final int type = tw_choose_phone_cb.isChecked() ? 1 : 2;
            HttpParamsCommon params = new HttpParamsCommon();
            params.createCommonParams();
            params.addParam("uname", uname);
            if (type == 1) {
                params.addParam("phone", mobile);
            } else {
                params.addParam("mail", email);
            }
            TwControlCenter.getInstance().showDialog();
            TwHttpRequestCenter.getInstance().doRequestCommon(params,
                    type == 1 ? BaseService.RESET_PHONE_CODE_URL : BaseService.RESET_EMAIL_CODE_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // The message is toasted whatever the code, so a failure explains
                                // itself and a success confirms the send.
                                ToastUtils.toastShow(mContext, json.optString("message"));
                                if ("200".equals(json.optString("code"))) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("chooseCheckBoxType", type);
                                    // viewType 2 sends the code step down its password-reset path;
                                    // viewType 1 would make it unbind instead.
                                    bundle.putInt("viewType", 2);
                                    bundle.putString(type == 1 ? "mobile" : "email", type == 1 ? mobile : email);
                                    bundle.putString("uname", uname);
                                    TwControlCenter.getInstance().enterForgetPwcodeCenter(mContext, bundle);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
