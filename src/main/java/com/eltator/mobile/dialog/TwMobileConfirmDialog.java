/*
 * Binds a phone number to the current account in two server steps. The send-code button checks
 * that the country and phone fields are filled, then asks the server to send a code to that
 * number, and starts a countdown on itself when the reply is accepted. The confirm button sends
 * only the typed code, so a code must have been requested first. On success it asks the open user
 * center to reload its email and mobile data, then closes.
 */
package com.eltator.mobile.dialog;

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

/**
 * Binds a phone number (country code + number) to the current account: sends a code, then
 * confirms it.
 */
public class TwMobileConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * View references set in initView and read by onClick; they stay null until initView runs.
     */
    private EditText tw_country_et, tw_phone_et, tw_code_et;
    private CountDownTimerTextView tw_send_code_tv;
    private View tw_confirm_btn, tw_close_tv;

    @Override
    public String getLayoutId() {
        return "tw_mobile_confirm_dialog";
    }

    @Override
    public void initView(View view) {
        tw_country_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_country_et"));
        tw_phone_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_phone_et"));
        tw_code_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_code_et"));
        tw_send_code_tv = (CountDownTimerTextView) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_send_code_tv"));
        tw_confirm_btn = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_confirm_btn"));
        tw_close_tv = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_close_tv"));
        // The dialog is the single listener, so onClick tells the three views apart by identity.
        tw_send_code_tv.setOnClickListener(this);
        tw_confirm_btn.setOnClickListener(this);
        tw_close_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_close_tv) {
            dismiss();
        } else if (v == tw_send_code_tv) {
            // Both fields are trimmed, so input made only of spaces counts as empty and is
            // rejected below.
            String country = tw_country_et.getText().toString().trim();
            String phone = tw_phone_et.getText().toString().trim();
            if (TextUtils.isEmpty(country)) {
                ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_input_country"));
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "tw_input_phone"));
                return;
            }
            // Checked after validation, so an empty field still gets its toast even on a quick
            // second tap.
            if (IsFastClickUtils.isFastClick(1500L)) {
                return;
            }
            TwControlCenter.getInstance().showDialog();
            // Arguments go in the order user name, phone, country, which is not the order of the
            // fields on screen.
            TwHttpRequestCenter.getInstance().doBindMobileCode(TwUserInfo.getInstance().getUserName(), phone, country, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    if (TwEmailConfirmDialog.isReplyOk(mContext, result)) {
                        // The countdown of 60000 ms (60 seconds) starts only when the reply is
                        // accepted, so after a failure the user can ask again at once.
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
            TwHttpRequestCenter.getInstance().doBindMobile(code, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    if (TwEmailConfirmDialog.isReplyOk(mContext, result)) {
                        // The user center is refreshed only when it is open; the dialog closes
                        // either way.
                        if (TwUserCenterDialog.defaultInstance != null) {
                            TwUserCenterDialog.defaultInstance.requestEmailandMobile();
                        }
                        // Runs only on an accepted reply; after a rejected code the dialog stays
                        // open with its fields kept.
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The countdown is stopped before the views go away, so it does not keep running against a
        // dead view.
        tw_send_code_tv.destoryTimer();
        super.onDestroyView();
    }
}
