/*
 * Registers an account from a name and a password and, on success, logs it in at once. Validation
 * and a fast-click guard run before the request. The reply's data saves the credentials, sets the
 * login type and reports success, then records a Firebase event and notifies the register
 * listener. Finally this dialog and the login dialogs are closed by their fragment tags.
 */
package com.eltator.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Account registration; a successful registration logs the new account in the way
 * TwLoginPlatDialog does.
 */
public class TwRegisterDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Tag under which this dialog is removed after registering, so it must match the tag used to
     * show it.
     */
    private static final String TAG = "register";
    private EditText tw_register_account_et, tw_register_password_et;
    private Button tw_register_btn;
    private View tw_sdk_back_iv;

    @Override
    public String getLayoutId() {
        return "tw_register_dialog";
    }

    @Override
    public void initView(View view) {
        tw_register_account_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_register_account_et"));
        tw_register_password_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_register_password_et"));
        tw_register_btn = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_register_btn"));
        tw_sdk_back_iv = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_sdk_back_iv"));
        tw_register_btn.setOnClickListener(this);
        tw_sdk_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view and the register button have this listener, so any other click means
        // register.
        if (v == tw_sdk_back_iv) {
            dismiss();
            return;
        }
        final String account = tw_register_account_et.getText().toString().trim();
        final String pwd = tw_register_password_et.getText().toString().trim();
        // Length counts after trimming: "ab" and "  ab  " are both rejected, "abc" passes.
        if (account.length() < 3) {
            ToastUtils.toastShow(mContext, mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_acount_check")));
            return;
        }
        if (pwd.length() < 6) {
            ToastUtils.toastShow(mContext, mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_password_null")));
            return;
        }
        // A second tap within 1500 ms returns silently, after both length checks.
        if (IsFastClickUtils.isFastClick(1500L)) {
            return;
        }
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doRegister(account, pwd, "1", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // doRegister closes the progress dialog only on failure.
                TwControlCenter.getInstance().cancelDialog();
                // A reply that is not JSON, or a data object missing any field read below, lands
                // in the catch; the dialog then stays open with no toast.
                try {
                    JSONObject json = new JSONObject(result);
                    // The code is compared as a string, so a reply whose code reads "200" passes.
                    if (!"200".equals(json.optString("code"))) {
                        ToastUtils.toastShow(mContext, json.optString("message"));
                        return;
                    }
                    JSONObject data = new JSONObject(json.getString("data"));
                    LoginInfo info = new LoginInfo();
                    info.setU(data.getString("uname"));
                    // The saved login keeps the password the user typed, while loginSuccess gets
                    // the "pwd" field from the server.
                    info.setP(pwd);
                    TwControlCenter.getInstance().updataLoginInfos(info);
                    TwPlatform.getInstance().setLoginType(mContext, "1");
                    // Arguments go in the order uid, uname, pwd, sessionid, type, upgrade, all
                    // read from the data object.
                    TwLoginControl.getInstance().loginSuccess(mContext, data.getString("uid"), data.getString("uname"),
                            data.getString("pwd"), data.getString("sessionid"), data.getString("type"), data.getString("upgrade"));
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("registration_method", "account");
                    params.put("uid", data.getString("uid"));
                    FirebaseControl.getInstance().registerEvnet(params);
                    if (EltaTorCallBackListener.mRegisterListener != null) {
                        EltaTorCallBackListener.mRegisterListener.sendEmptyMessage(0);
                    }
                    // Closing this dialog and the two login dialogs by tag returns the user
                    // straight to the game.
                    TwControlCenter.getInstance().removeFragment(mContext, TAG);
                    TwControlCenter.getInstance().removeFragment(mContext, "TwLoginPlatDialog");
                    TwControlCenter.getInstance().removeFragment(mContext, "twLoginDialog");
                    // Only for the DHC subject is the switch dialog also closed; any exception
                    // there is ignored.
                    if (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                        try {
                            SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
