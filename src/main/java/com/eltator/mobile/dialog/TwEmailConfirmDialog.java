/*
 * Two-step fragment screen. The send view posts the user name and the typed address to request a
 * code, and the confirm view posts the typed code to bind the email. A successful send starts a 60
 * second countdown on the send view; a successful confirm refreshes the user center's email and
 * phone and closes. Both replies go through isReplyOk, which TwAccountUpgradeDialog also calls.
 */
package com.eltator.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.widget.CountDownTimerTextView;

import org.json.JSONObject;

/**
 * Binds an email to the current account: sends a code to the address, then confirms the code.
 */
public class TwEmailConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText tw_email_et, tw_code_et;
    private CountDownTimerTextView tw_send_code_tv;
    private View tw_confirm_btn, tw_close_tv;

    @Override
    public String getLayoutId() {
        return "tw_email_confirm_dialog";
    }

    @Override
    public void initView(View view) {
        tw_email_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_email_et"));
        tw_code_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_code_et"));
        tw_send_code_tv = (CountDownTimerTextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_send_code_tv"));
        tw_confirm_btn = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_confirm_btn"));
        tw_close_tv = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_close_tv"));
        tw_send_code_tv.setOnClickListener(this);
        tw_confirm_btn.setOnClickListener(this);
        tw_close_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_close_tv) {
            dismiss();
        } else if (v == tw_send_code_tv) {
            String mail = tw_email_et.getText().toString().trim();
            // An empty address is stopped here with a toast and no request is sent; the fast-click
            // guard only counts taps that pass this check.
            if (TextUtils.isEmpty(mail)) {
                ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_input_email"));
                return;
            }
            if (IsFastClickUtils.isFastClick(1500L)) {
                return;
            }
            TwControlCenter.getInstance().showDialog();
            TwHttpRequestCenter.getInstance().doBindEmailCode(TwUserInfo.getInstance().getUserName(), mail, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    if (isReplyOk(mContext, result)) {
                        // The countdown starts only after the server accepts the send, so a failed
                        // request starts no wait.
                        tw_send_code_tv.startTimer(60000L);
                    }
                }
            });
        } else if (v == tw_confirm_btn) {
            String code = tw_code_et.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_input_code"));
                return;
            }
            if (IsFastClickUtils.isFastClick(1500L)) {
                return;
            }
            TwControlCenter.getInstance().showDialog();
            TwHttpRequestCenter.getInstance().doBindEmail(code, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    if (isReplyOk(mContext, result)) {
                        // Checked for null, so a confirm still closes this screen when there is no
                        // user center instance to refresh.
                        if (TwUserCenterDialog.defaultInstance != null) {
                            TwUserCenterDialog.defaultInstance.requestEmailandMobile();
                        }
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown together with the views, so no tick reaches a view that is gone.
        tw_send_code_tv.destoryTimer();
        super.onDestroyView();
    }

    /**
     * Toasts the reply's message and tells whether its code is 200. The code screens of the user
     * center share it.
     */
    static boolean isReplyOk(Context context, String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (!json.isNull("message")) {
                ToastUtils.toastShow(context, json.getString("message"));
            }
            // optString turns a numeric code into text, so both {"code":200} and {"code":"200"}
            // count as success. A missing code gives "" and fails.
            return "200".equals(json.optString("code"));
        } catch (Throwable e) {
            e.printStackTrace();
            // Text that does not parse as JSON lands here and counts as failure, with no toast.
            return false;
        }
    }
}
