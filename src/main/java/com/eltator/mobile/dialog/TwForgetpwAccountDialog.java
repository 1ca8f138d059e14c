/*
 * Fragment screen that checks the typed account name has at least three characters, asks the
 * server for the contacts bound to it, and passes the name with the returned email and mobile to
 * the choose step. A reply that is not code 200 shows its message. A reply with neither contact
 * shows the no-bind text and goes no further. The back view only closes this screen.
 */
package com.eltator.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;

/**
 * First step of password recovery: the user names the account, the server tells its bound email
 * and phone, and the choose step opens with them.
 */
public class TwForgetpwAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText tw_forget_account_et;
    private View tw_forget_account_btn, tw_sdk_back_iv;

    @Override
    public String getLayoutId() {
        return "tw_forgetpw_account_dialog";
    }

    @Override
    public void initView(View view) {
        tw_forget_account_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_forget_account_et"));
        tw_forget_account_btn = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_forget_account_btn"));
        tw_sdk_back_iv = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_sdk_back_iv"));
        tw_forget_account_btn.setOnClickListener(this);
        tw_sdk_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_sdk_back_iv) {
            dismiss();
            return;
        }
        final String uname = tw_forget_account_et.getText().toString().trim();
        // The length is checked after trimming, so "  ab " counts as two characters and is
        // refused.
        if (uname.length() < 3) {
            ToastUtils.toastShow(mContext, mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_acount_check")));
            return;
        }
        if (IsFastClickUtils.isFastClick(1500L)) {
            return;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doForgetPwAccount(uname, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!"200".equals(json.optString("code"))) {
                        ToastUtils.toastShow(mContext, json.optString("message"));
                        return;
                    }
                    // data is read as a string and parsed again, which accepts it either as a
                    // nested object or as JSON text.
                    JSONObject data = new JSONObject(json.getString("data"));
                    String email = data.optString("email");
                    String mobile = data.optString("mobile");
                    // At least one contact must be present, because the choose step needs a target
                    // to send the code to.
                    if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
                        ToastUtils.toastShow(mContext, mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_forget_no_bind")));
                        return;
                    }
                    TwControlCenter.getInstance().enterForgetPwChooseCenter(mContext, uname, email, mobile);
                } catch (Throwable e) {
                    // Parse errors are only logged, so the user sees no message in that case.
                    e.printStackTrace();
                }
            }
        });
    }
}
