/*
 * Fragment screen that checks the new name and the two password fields locally, then sends the
 * upgrade for the current uid. On a reply with code 200 it stores the new name and password,
 * updates the saved login list and the user info, reports through TwCallBack and closes. A failed
 * reply is toasted by TwEmailConfirmDialog.isReplyOk, and the screen stays open for another try.
 */
package com.eltator.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.LoginInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.IsFastClickUtils;
import com.eltator.mobile.utils.UtilCom;

/**
 * Turns the current (guest) account into a named account with a password.
 */
public class TwAccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText tw_upgrade_account_et, tw_upgrade_pwd_et, tw_upgrade_pwd2_et;
    private View tw_upgrade_btn, tw_close_tv;

    @Override
    public String getLayoutId() {
        return "tw_account_upgrade_dialog";
    }

    @Override
    public void initView(View view) {
        tw_upgrade_account_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_upgrade_account_et"));
        tw_upgrade_pwd_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_upgrade_pwd_et"));
        tw_upgrade_pwd2_et = (EditText) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_upgrade_pwd2_et"));
        tw_upgrade_btn = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_upgrade_btn"));
        tw_close_tv = view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_close_tv"));
        tw_upgrade_btn.setOnClickListener(this);
        tw_close_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_close_tv) {
            dismiss();
            return;
        }
        final String account = tw_upgrade_account_et.getText().toString().trim();
        final String pwd = tw_upgrade_pwd_et.getText().toString().trim();
        String pwd2 = tw_upgrade_pwd2_et.getText().toString().trim();
        // The checks run in order and the first failure names the string to show. For example,
        // account "abc" with passwords "12345" and "12345" passes the first two checks and stops
        // at the length tip.
        String tip = null;
        if (account.length() < 3) {
            tip = "tw_acount_check";
        } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
            tip = "tw_input_password";
        } else if (pwd.length() < 6 || pwd2.length() < 6) {
            tip = "tw_new_pwd_length_tip";
        } else if (!pwd.equals(pwd2)) {
            tip = "tw_two_pwd_dif";
        }
        if (tip != null) {
            ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", tip));
            return;
        }
        // The 1.5 s fast-click guard comes after validation, so every tap with bad input still
        // gets its toast.
        if (IsFastClickUtils.isFastClick(1500L)) {
            return;
        }
        // Read before the request, because the saved login entry is found by this old name and
        // then rewritten with the new name and password.
        final String oldAccount = TwControlCenter.getInstance().getAccount(mContext);
        TwControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doAccountUpgrade(account, pwd, TwUserInfo.getInstance().getUid(), new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                if (TwEmailConfirmDialog.isReplyOk(mContext, result)) {
                    ImageUtils.setSharePreferences(mContext, "eltator_account", account);
                    ImageUtils.setSharePreferences(mContext, "eltator_password", pwd);
                    LoginInfo info = new LoginInfo();
                    info.setU(account);
                    info.setP(pwd);
                    TwControlCenter.getInstance().updataLoginInfosAccountAndPwd(oldAccount, info);
                    TwUserInfo.getInstance().setUserName(account);
                    // Marks the account as upgraded ("1") in the shared user info before the
                    // callback fires, so anything the callback reaches already sees the new name
                    // and flag.
                    TwUserInfo.getInstance().setUpgrade("1");
                    TwCallBack.getInstance().onAccountUpgradeResult();
                    dismiss();
                }
            }
        });
    }
}
