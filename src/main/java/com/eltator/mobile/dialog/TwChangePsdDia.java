/*
 * Shows a dialog for changing the signed-in account's password, with fields for the old password,
 * the new password and a confirmation. initView binds the fields and the submit button, and warns
 * when a new-password field is left with fewer than 6 characters. A submit click runs the checks
 * in a fixed order and then hands the account and the two passwords to toChangePwd. toChangePwd
 * sends the change request. When the server replies with code "200", it stores the new
 * credentials, refreshes the login info, closes the user-center dialog and this one.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.DealTouchDelegate;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class TwChangePsdDia extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Holds the instance that getDefault creates on first use and returns on each later call.
     */
    private static TwChangePsdDia defaultInstance;
    private String TAG = TwChangePsdDia.class.getSimpleName();
    private boolean isChanging = false;
    private Context mContext;
    private Button tw_change_psd_btn;
    private ImageView tw_sdk_back_iv;
    private EditText tw_input_oldpsd_et, tw_input_newpsd_et, tw_input_newpsd_et2;
    private LinearLayout tw_account_layout;
    private RelativeLayout root_viewp;
    private LinearLayout line_old,line_new1;//在这里是根据当前布局的xml控件类型所写的类型（可以根据需求自己随意更改）

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity as the context for the resource lookups in initView and for
        // toasts, so initView relies on onAttach having run first.
        mContext = activity;
    }

    @Override
    public String getLayoutId() {
        return "tw_change_psd_dialog";
    }

    @Override
    public void initView(View view) {
        tw_sdk_back_iv = (ImageView) view.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));
        tw_sdk_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "tw_sdk_back_iv onclick");
                dismiss();
            }
        });
        // Enlarges the small back icon's tappable area through a touch delegate, using the value
        // 10.
        DealTouchDelegate.expandViewTouchDelegateCom(tw_sdk_back_iv, 10);
        tw_input_oldpsd_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext,"id","tw_input_oldpsd_et"));
        tw_input_newpsd_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext,"id", "tw_input_newpsd_et"));
        tw_input_newpsd_et2 = (EditText) view.findViewById(UtilCom.getIdByName(mContext,"id","tw_input_newpsd_et2"));
        tw_input_oldpsd_et.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        tw_input_newpsd_et.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        tw_input_newpsd_et2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        tw_change_psd_btn = (Button) view.findViewById(UtilCom.getIdByName(mContext,"id","tw_change_psd_btn"));
        tw_change_psd_btn.setOnClickListener(this);
        // Gives a warning only when focus leaves the field, and checks the untrimmed length. So "
        // abc  " (7 characters) passes here, but fails the trimmed check on submit.
        tw_input_newpsd_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!(tw_input_newpsd_et.getText().toString().length() >= 6)) {
                        String pwd_tip = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string","tw_new_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(),pwd_tip);
                    }
                }
            }
        });
        tw_input_newpsd_et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!(tw_input_newpsd_et2.getText().toString().length() >= 6)) {
                        String pwd_tip = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string","tw_new_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(),pwd_tip);
                    }
                }
            }
        });

        root_viewp = (RelativeLayout) view.findViewById(UtilCom.getIdByName("id","root_viewp"));
        line_old = (LinearLayout) view.findViewById(UtilCom.getIdByName("id","line_old"));
        line_new1 = (LinearLayout) view.findViewById(UtilCom.getIdByName("id","line_new1"));
    }

    /**
     * Uses double-checked locking, so the lock is taken only while the field is still null and at
     * most one instance is created.
     */
    public static TwChangePsdDia getDefault() {
        if (defaultInstance == null) {
            synchronized (TwStoredRecordsDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwChangePsdDia();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void onClick(View v) {
        // Each check stops at the first failure with its own toast. The order is: old password not
        // empty, new password not empty and at least 6 after trimming, confirmation the same way,
        // then the two new passwords equal.
        if (v == tw_change_psd_btn) {
            if (TextUtils.isEmpty(tw_input_oldpsd_et.getText())) {
                String oldpwd_tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_input_old_password"));
                ToastUtils.toastShow(mContext, oldpwd_tip);
                return;
            }
            if (TextUtils.isEmpty(tw_input_newpsd_et.getText())) {
                String newpwd_tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_input_password"));
                ToastUtils.toastShow(mContext, newpwd_tip);
                return;
            }
            if (tw_input_newpsd_et.getText().toString().trim().length() < 6) {
                String pwd_tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_new_pwd_length_tip"));
                ToastUtils.toastShow(mContext, pwd_tip);
                return;
            }

            if (TextUtils.isEmpty(tw_input_newpsd_et2.getText())) {
                String newpwd_tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_input_password"));
                ToastUtils.toastShow(mContext, newpwd_tip);
                return;
            }

            if (tw_input_newpsd_et2.getText().toString().trim().length() < 6) {
                String pwd_tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_new_pwd_length_tip"));
                ToastUtils.toastShow(mContext, pwd_tip);
                return;
            }

            // All three values are trimmed before they are compared and sent, so surrounding
            // spaces are never part of the password.
            String oldpassword = tw_input_oldpsd_et.getText().toString().trim();
            String newpassword = tw_input_newpsd_et.getText().toString().trim();
            String newpassword2 = tw_input_newpsd_et2.getText().toString().trim();

            // The comparison is case-sensitive. "Abc123" and "abc123" fail it and show the
            // mismatch toast.
            if (!newpassword.equals(newpassword2)) {
                String newpwd_tip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_two_pwd_dif"));
                ToastUtils.toastShow(mContext, newpwd_tip);
                return;
            }

            String account = TwControlCenter.getInstance().getAccount(mContext);
            toChangePwd(account, oldpassword, newpassword);
        }
    }

    private void toChangePwd(final String account, final String password, final String newpassword) {

        // Returns without a request when isFastClick reports a repeat within the 1500L window, so
        // rapid taps send at most one change request.
        if(IsFastClickUtils.isFastClick(1500L)){
            android.util.Log.e(TAG,"多次点击，返回...................");
            return;
        }

        // Shows the shared loading dialog before the request goes out.
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doChangePsdPwd(account, password,newpassword, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                JSONObject jObjJsonObject = null;
                String code = "";
                String message = "";
                try{
                    // An empty result, or JSON missing either "code" or "message", leaves the
                    // dialog open and shows no toast. A parse error is only printed.
                    if(!TextUtils.isEmpty(result)){
                        jObjJsonObject = new JSONObject(result);
                        if(!jObjJsonObject.isNull("code") && !jObjJsonObject.isNull("message")){
                            code = jObjJsonObject.getString("code");
                            // Success is the string "200". On any other code only the server
                            // message is toasted and the dialog stays open for another try.
                            if(code.equals("200")){
                                // Stores the account and the new password in shared preferences
                                // under fixed keys, so the saved password matches the changed one.
                                ImageUtils.setSharePreferences(mContext, "eltator_account", account);
                                ImageUtils.setSharePreferences(mContext, "eltator_password", newpassword);
                                // Builds a LoginInfo holding the account and the new password, and
                                // passes it to the control center's visitor check and login-info
                                // update.
                                LoginInfo info = new LoginInfo();
                                info.setU(account);
                                info.setP(newpassword);
                                TwControlCenter.getInstance().isVisitorAccountModify(info);
                                TwControlCenter.getInstance().updataLoginInfos(info);
                                // Closes the user-center dialog registered as "twUserCenterDialog"
                                // before dismissing this dialog.
                                TwControlCenter.getInstance().removeFragment(mContext, "twUserCenterDialog");
                                dismiss();
                            }
                            // Runs for success and failure alike, so the server's own message is
                            // always shown when both fields are present.
                            message = jObjJsonObject.getString("message");
                            ToastUtils.toastShow(mContext, message);
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
