/*
 * Shows the account login dialog: it reads the account and password fields, checks their minimum
 * lengths, sends the login through TwHttpRequestCenter and, on a "200" reply, hands the returned
 * user data to TwLoginControl and removes the login fragments. Before each request, mHandler is
 * registered with TwLoginControl. It turns the result codes it receives into toasts and a code for
 * the host's login listener, then unregisters itself. The account and password setters work before
 * or after the view exists, because the stored text is applied in initView. mCurrPassword
 * remembers the prefilled password so a login click can tell whether the user typed a new one.
 */
package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

import org.json.JSONObject;

public class TwLoginPlatDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "TwLoginPlatDialog";

    /**
     * Returns the dialog whose initView ran most recently, or null if none has run yet.
     */
    public static TwLoginPlatDialog getInstance() {
        return instance;
    }

    private static TwLoginPlatDialog instance;

    private EditText mAccount;

    private EditText mPassword;

    private Button mLoginButton;

    private ImageView mLoginMore;

    private ListView mListView;

    private LinearLayout mLayout;
    private ViewGroup.LayoutParams mLayoutParams;

    private ImageView mDeletePassword;
    /**
     * Static, so a list given to setList is shared by every instance of this dialog.
     */
    private static List<LoginInfo> mLoginInfoList;

    /**
     * Set on each login click: true when the password field differs from mCurrPassword, false when
     * it still holds the prefilled value; setIsInput can also set it.
     */
    private boolean isInput = false;
    /**
     * True from a login click until the response callback, a failed input check or a handler
     * message resets it.
     */
    private boolean isLogining = false;
    private boolean isShow = false;
    private String mAccountText;
    private String mPasswordText;
    /**
     * Starts as "" so the equals check in onClick has a non-null value to compare against.
     */
    private String mCurrPassword ="";


    private ImageView tw_forgetpwd;
    private CheckBox select_remember;
    private Button tw_account_register_account;
    private LinearLayout scrollToInput;
    private ImageView iv_closed;
    private ImageView tw_fb_btn;
    private ImageView tw_google_btn;
    private ImageView tw_visitor_btn;


    @Override
    public void initView(View view) {
        instance = this;
        TwControlCenter.getInstance().sdkTrack(getActivity(), "sdk_show_loginPage");
        mAccount = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_account"));
        mPassword = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_password"));

        mLoginButton = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_log"));
        mLoginButton.setOnClickListener(this);

        mLoginMore = view.findViewById(UtilCom.getIdByName("id", "tw_account_login_more"));

        iv_closed =  view.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        // Only the close button is null-checked; the other views are used directly, so the layout
        // must contain them.
        if (iv_closed != null) {
            iv_closed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        mLoginMore.setOnClickListener(this);
        mLayout = view.findViewById(UtilCom.getIdByName("id", "tw_account_layout"));

        // Values given to the setters before the view existed are applied here, before
        // mCurrPassword captures the prefilled password; the arguments below capture it again.
        mAccount.setText(mAccountText);
        mPassword.setText(mPasswordText);
        mDeletePassword = view.findViewById(UtilCom.getIdByName("id", "tw_login_del_password"));
        mDeletePassword.setOnClickListener(this);

        mCurrPassword = mPassword.getText().toString();
        tw_forgetpwd = view.findViewById(UtilCom.getIdByName("id", "tw_forgetpwd"));
        select_remember = view.findViewById(UtilCom.getIdByName("id", "select_remember"));
        tw_account_register_account = view.findViewById(UtilCom.getIdByName("id", "tw_account_register_account"));
        tw_fb_btn = view.findViewById(UtilCom.getIdByName("id", "tw_fb_btn"));
        tw_google_btn = view.findViewById(UtilCom.getIdByName("id", "tw_google_btn"));
        tw_visitor_btn = view.findViewById(UtilCom.getIdByName("id", "tw_visitor_btn"));

        tw_forgetpwd.setOnClickListener(this);
        tw_account_register_account.setOnClickListener(this);
        tw_fb_btn.setOnClickListener(this);
        tw_google_btn.setOnClickListener(this);
        tw_visitor_btn.setOnClickListener(this);

        scrollToInput = (LinearLayout) view.findViewById(UtilCom.getIdByName("id", "tw_pwd_layout"));

        // Back presses and outside touches do not close the dialog, so it closes through the close
        // button or after a successful login.
        setCancelable(false);
        Bundle args = getArguments();


        // The arguments bundle must be present. Both values must be non-empty to prefill; an
        // account without a password leaves the fields as they were.
        if (!TextUtils.isEmpty(args.getString("account")) && !TextUtils.isEmpty(args.getString("pwd"))) {
            setAccountText(args.getString("account"));
            setPasswordText(args.getString("pwd"));
            // Captured again so the password from the arguments counts as prefilled and not typed.
            mCurrPassword = mPassword.getText().toString();
        }
    }

    public static void setList(List<LoginInfo> list) {
        mLoginInfoList = list;
    }

    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
    }

    @Override
    public String getLayoutId() {
        return "tw_login_member";
    }

    @Override
    public void onClick(View view) {

        if(view == mLoginButton) {
            isLogining = true;
            final String account = mAccount.getText().toString();
            final String pwd = mPassword.getText().toString();
            // Example: if "abc123" was prefilled and left alone, isInput is false; if it was
            // edited to "abc1234", isInput is true.
            if(mCurrPassword.equals(pwd)) {
                isInput = false;
            } else {
                isInput = true;
            }
            if(checkLoginInputText(account,pwd)) {
                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_loginBtn");
                // The handler is registered before the request so that TwLoginControl messages
                // sent during the login reach mHandler.
                TwLoginControl.setmHandler(mHandler);
                TwControlCenter.getInstance().showDialog();
                TwHttpRequestCenter.getInstance().doLogin(account, pwd, new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String str) {
                        // Reset as soon as any response arrives, including an empty one.
                        isLogining = false;
                        try {
                            // An empty response ends the callback without a toast or any state
                            // change.
                            if(TextUtils.isEmpty(str)) {
                                return;
                            }
                            JSONObject result = new JSONObject(str);
                            // 需判断code 是否为200
                            if(!result.isNull("code")) {
                                if("200".equals(result.getString("code"))) {
                                    // The "data" field is read as a string and parsed again as
                                    // JSON. A missing key throws here or below and is caught at
                                    // the end, so steps already taken, such as saving the login
                                    // info, stay done.
                                    JSONObject data = new JSONObject(result.getString("data"));
                                    LoginInfo mLoginInfo = new LoginInfo();
                                    mLoginInfo.setU( data.getString("uname"));
                                    TwControlCenter.getInstance().updataLoginInfos(mLoginInfo);
                                    TwPlatform.getInstance().setLoginType(UtilCom.getInfo().getActivity(),"1");
                                    TwLoginControl.getInstance().loginSuccess(
                                            mContext, data.getString("uid"),
                                            data.getString("uname"),
                                            data.getString("pwd"), data.getString("sessionid"),
                                            data.getString("type"),
                                            data.getString("upgrade"));
                                    // Removes this dialog by its TAG and also the fragment tagged
                                    // "twLoginDialog".
                                    TwControlCenter.getInstance().removeFragment(mContext,TAG);
                                    TwControlCenter.getInstance().removeFragment(mContext,"twLoginDialog");
                                    // Only for the DHC subject is the switch dialog also closed;
                                    // any failure while closing it is ignored.
                                    if(TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())) {
                                        try {
                                            SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).dismiss();
                                        } catch (Exception e) {

                                        }
                                    }
                                } else {
                                    // A non-200 code shows the server message if there is one. A
                                    // reply with no "code" field shows nothing at all.
                                    if(!result.isNull("message")) {
                                        ToastUtils.toastShow(mContext,result.getString("message"));
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                isLogining = false;
            }
        }
        else if(view == mLoginMore) {
            // the more button has no action
        } else if(view == mDeletePassword) {
            // mCurrPassword is left unchanged, so a password typed after clearing the field is
            // compared against the old prefilled value.
            mPassword.setText("");
            mDeletePassword.setVisibility(View.GONE);
        } else if(view == tw_forgetpwd) {
            Log.i(TAG,"onClick tw_forgetpwd");
            TwPlatform.getInstance().twEnterForgetPwdCenter(mContext);
        } else if(view == tw_account_register_account) {
            Log.i(TAG,"onClick tw_account_register_account");
            TwControlCenter.getInstance().register(mContext);
            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_registerBtn");
        } else {
            Log.i(TAG,"onClick default");
        }
    }

    /**
     * Checks run in order and only the first failure is shown. Example: "ab" fails the account
     * rule (under 3 characters); "abc" with "12345" fails the password rule (under 6); "abc" with
     * "123456" passes.
     */
    public boolean checkLoginInputText(String account, String password) {
        if(account == null || account.length() < 3) {
            String failedStr = UtilCom.getInfo().getActivity().getString(
                    UtilCom.getIdByName("string", "tw_acount_check"));
            ToastUtils.toastShow(mContext,failedStr);
            return false;
        }
        if(password == null || password.length() < 6) {
            String failedStr = UtilCom.getInfo().getActivity().getString(
                    UtilCom.getIdByName("string", "tw_password_null"));
            ToastUtils.toastShow(mContext,failedStr);
            return false;
        }

        return true;
    }


    /**
     * Handles the login outcome codes from TwLoginControl. Every message, known or not, ends the
     * login, unregisters the handler and notifies the host listener.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            // Stays -100 for -98, -97 and any unlisted code, so the host receives -100 for those.
            int code = -100;

            switch (msg.what) {

                // A network error is reported to the host as -3.
                case -99:
                    String networkStr = UtilCom.getInfo().getActivity().getString(
                            UtilCom.getIdByName("string", "tw_network_error"));
                    ToastUtils.toastShow(mContext,networkStr);
                    code = -3;
                    break;
                case -98:
                    String paramsStr = UtilCom.getInfo().getActivity().getString(
                            UtilCom.getIdByName("string", "tw_error_parameters"));
                    ToastUtils.toastShow(mContext,paramsStr);
                    break;
                case -97:
                    String formStr = UtilCom.getInfo().getActivity().getString(
                            UtilCom.getIdByName("string", "tw_input_form_error"));
                    ToastUtils.toastShow(mContext,formStr);
                    break;
                case -96:
                    // A successful login result closes this dialog and all login dialogs, and
                    // reports 0 to the host.
                    TwLoginPlatDialog.this.dismiss();
                    code = 0;
                    TwLoginControl.clearAllDialog();
                    break;
            }
            isLogining = false;
            // Unregistered after each message, so a later message is not delivered to this handler
            // until the next login click registers it again.
            TwLoginControl.setmHandler(null);
            // The host callback is optional; without it the code is dropped.
            if(EltaTorCallBackListener.mOnLoginProcessListener != null) {
                EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(code);
            }
        }
    };

    public void setAccountText(String account) {
        // A null value is ignored and the earlier text is kept; an empty string is accepted and
        // clears the field.
        if(account == null) {
            return;
        }
        mAccountText = account;
        // Before initView the text is only stored; initView applies it when the view is built.
        if(mAccount != null) {
            mAccount.setText(mAccountText);
        }
    }

    public void setPasswordText(String pwd) {
        if(pwd == null) {
            return;
        }
        mPasswordText = pwd;
        if(mPassword != null) {
            mPassword.setText(mPasswordText);
        }
    }

    /**
     * A later login click recomputes isInput, so this value only lasts until the next click.
     */
    public void setIsInput(boolean input) {
        isInput = input;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
