/*
 * Fragment screen for entering a code that was already sent to a contact. initView reads the
 * arguments once and starts the resend countdown at once. The arguments set two flags, the contact
 * kind and the path, and together these pick one of four URLs for a resend and one of four for the
 * confirm; each request carries uname and the contact through createParams. A confirm with code
 * 200 either closes this screen and opens the bind screen for the same kind, or hands the same
 * arguments on to the reset screen.
 */
package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.CountDownTimerTextView;

import org.json.JSONObject;

/**
 * Code entry for a code that was just sent to the phone (chooseCheckBoxType 1) or email (2).
 * viewType 1 (user center, change): the code unbinds the old one, then the bind screen opens.
 * Any other viewType (forgot password): the code is checked, then the reset screen opens.
 */
public class TwForgetpwcodeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The wait in milliseconds before another code can be requested: 60000 ms, or 60 seconds, used
     * for the first countdown and for each later one.
     */
    private static final long RESEND_WAIT = 60000L;
    private EditText tw_code_et;
    private CountDownTimerTextView tw_code_resend_tv;
    private View tw_code_confirm_btn, tw_sdk_back_iv;
    private boolean isPhone, isUnbind;
    private String target, uname;

    @Override
    public String getLayoutId() {
        return "tw_forgetpw_code_dialog";
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        // Any chooseCheckBoxType other than 1 is treated as email, and any viewType other than 1
        // as the reset path.
        isPhone = args.getInt("chooseCheckBoxType") == 1;
        isUnbind = args.getInt("viewType") == 1;
        // The contact is read from the key that matches its kind, which is the same key the choose
        // step wrote.
        target = args.getString(isPhone ? "mobile" : "email");
        uname = args.getString("uname");
        ((TextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_code_target_tv")))
                .setText(mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_code_sent_to"), target));
        tw_code_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_code_et"));
        tw_code_resend_tv = (CountDownTimerTextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_code_resend_tv"));
        tw_code_confirm_btn = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_code_confirm_btn"));
        tw_sdk_back_iv = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_sdk_back_iv"));
        tw_code_resend_tv.setOnClickListener(this);
        tw_code_confirm_btn.setOnClickListener(this);
        tw_sdk_back_iv.setOnClickListener(this);
        // The code was sent by the screen that opened this one.
        tw_code_resend_tv.startTimer(RESEND_WAIT);
    }

    private HttpParamsCommon createParams() {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams();
        params.addParam("uname", uname);
        // The contact goes under "phone" or "mail", the same names the choose step used for the
        // first send.
        params.addParam(isPhone ? "phone" : "mail", target);
        return params;
    }

    @Override
    public void onClick(View v) {
        if (v == tw_sdk_back_iv) {
            dismiss();
        } else if (v == tw_code_resend_tv) {
            // For example, viewType 1 with chooseCheckBoxType 2 resends through
            // UNBIND_EMAIL_CODE_URL, and viewType 2 with type 1 resends through
            // RESET_PHONE_CODE_URL.
            String url = isUnbind ? (isPhone ? BaseService.UNBIND_PHONE_CODE_URL : BaseService.UNBIND_EMAIL_CODE_URL)
                    : (isPhone ? BaseService.RESET_PHONE_CODE_URL : BaseService.RESET_EMAIL_CODE_URL);
            TwControlCenter.getInstance().showDialog();
            TwHttpRequestCenter.getInstance().doRequestCommon(createParams(), url, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        ToastUtils.toastShow(mContext, json.optString("message"));
                        if ("200".equals(json.optString("code"))) {
                            // The countdown restarts only after the server accepts the resend.
                            tw_code_resend_tv.startTimer(RESEND_WAIT);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (v == tw_code_confirm_btn) {
            String code = tw_code_et.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(mContext, mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_input_code")));
                return;
            }
            // The empty-code check comes first, so only a real attempt counts towards the 1.5 s
            // fast-click guard.
            if (IsFastClickUtils.isFastClick(1500L)) {
                return;
            }
            HttpParamsCommon params = createParams();
            params.addParam("code", code);
            // Confirm uses the check URL that matches both flags, for example
            // RESET_CHECK_EMAIL_CODE for a reset by email.
            String url = isUnbind ? (isPhone ? BaseService.UNBIND_PHONE_URL : BaseService.UNBIND_EMAIL_URL)
                    : (isPhone ? BaseService.RESET_CHECK_PHONE_CODE_URL : BaseService.RESET_CHECK_EMAIL_CODE);
            TwControlCenter.getInstance().showDialog();
            TwHttpRequestCenter.getInstance().doRequestCommon(params, url, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        ToastUtils.toastShow(mContext, json.optString("message"));
                        if (!"200".equals(json.optString("code"))) {
                            return;
                        }
                        if (isUnbind) {
                            // On the unbind path this screen closes before the bind screen for the
                            // same contact kind opens.
                            dismiss();
                            if (isPhone) {
                                TwControlCenter.getInstance().enterBindMobileCenter(mContext);
                            } else {
                                TwControlCenter.getInstance().enterBindEmailCenter(mContext);
                            }
                        } else {
                            // The reset screen gets the same arguments, so it has uname and the
                            // contact. This screen is not dismissed on this path.
                            TwControlCenter.getInstance().enterResetPasswordCenter(mContext, getArguments());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the views are destroyed, so it does not outlive them.
        tw_code_resend_tv.destoryTimer();
        super.onDestroyView();
    }
}
