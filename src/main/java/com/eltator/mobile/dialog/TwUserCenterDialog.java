/*
 * A user-centre dialog fragment that fetches the user's email and mobile from USER_INFO_URL each
 * time it starts, and routes row clicks to binding, password change, account upgrade, customer
 * service, protocol and switch screens. The fetched values decide what happens on the email and
 * phone rows. An empty value opens the bind screen. Otherwise getCode sends a request, and a reply
 * with code 200 opens the code screen with a Bundle describing the target. initView wires
 * whichever rows the layout contains, and onClick dispatches by view identity.
 */
package com.eltator.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.DealTouchDelegate;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class TwUserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private RelativeLayout tw_confirm_email_layout;
    private RelativeLayout tw_confirm_phone_layout;
    private RelativeLayout tw_change_psd_layout;
    private RelativeLayout tw_confirm_zhsj_layout;
    private RelativeLayout tw_bind_account;
    private RelativeLayout tw_rl_kf;
    private RelativeLayout tw_rl_service;
    private RelativeLayout tw_rl_switch;
    ImageView tw_sdk_back_iv;
    private TextView tw_account_name_tv;
    private ImageView tw_close_dai_iv;
    private TextView usercenter_bdxx_tv;
    private TextView usercenter_sjqr_tv;

    private TextView sdk_version;

    /**
     * Both stay empty until requestEmailandMobile gets a 200 reply, so a click before then treats
     * the account as unbound. The network callback writes them, and onClick and getCode read them.
     */
    private String emial = "";
    private String mobile = "";

    private String TAG = "TwUserCenterDialog";


    /**
     * Resolves an id by name through AppInfoUtils with the base class's mContext.
     */
    private int getId(String idName) {
        return AppInfoUtils.getStaticId(mContext, idName, "id");
    }

    /**
     * Set in initView to the dialog whose view was built last.
     */
    public static TwUserCenterDialog defaultInstance;


    @Override
    public void onClick(View view) {
        //邮箱

        if (view == tw_confirm_email_layout) {
            // No email opens the bind-email screen. A bound email sends chooseCheckBoxType 2,
            // viewType 1, the email and the user name on to the code screen.
            if (TextUtils.isEmpty(emial)) {
                TwControlCenter.getInstance().enterBindEmailCenter(mContext);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("chooseCheckBoxType", 2);
                bundle.putInt("viewType", 1);
                bundle.putString("email", emial);
                bundle.putString("uname", TwUserInfo.getInstance().getUserName());
                getCode(2, bundle);
            }
        } else if (view == tw_confirm_phone_layout) {
            // Same as the email branch, with chooseCheckBoxType 1 and the mobile number.
            if (TextUtils.isEmpty(mobile)) {
                TwControlCenter.getInstance().enterBindMobileCenter(mContext);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("chooseCheckBoxType", 1);
                bundle.putInt("viewType", 1);
                bundle.putString("mobile", mobile);
                bundle.putString("uname", TwUserInfo.getInstance().getUserName());
                getCode(1, bundle);
            }
        }else if(view == tw_change_psd_layout){
            //修改密码
            TwControlCenter.getInstance().enterChangePsdCenter(mContext);
        }else if(view == tw_confirm_zhsj_layout){
            //账号升级
            TwControlCenter.getInstance().enterAccountUpgrade(mContext);
        }else if (view == tw_close_dai_iv) {
            dismiss();
        }else if (view == tw_sdk_back_iv){
            dismiss();
        }else if (view == tw_bind_account) {
            // "0".equals also handles a null bindTips. Only "0" opens the BindDialog, and only if
            // it is not already showing. Any other value shows the tw_hasbind toast.
            if("0".equals(TwBaseInfo.bindTips)){
                BindDialog bindDialog = BindDialog.getInstance(mContext);
                if(!bindDialog.isShowing()){
                    bindDialog.show();
                }
            }else{
                ToastUtils.toastShow(mContext,UtilCom.getIdByName("string","tw_hasbind"));
            }
        }else if(view == tw_rl_kf){//客服
            TwPlatform.getInstance().showCustomerService(getActivity());
        }else if(view == tw_rl_service){//协议
            TwServiceProtocolDialog.getInstance(getActivity()).show();
        }else if(view == tw_rl_switch){
            TwControlCenter.getInstance().goSwitchWarnDialog(getActivity());
        }
    }


    /**
     * 获取验证码
     */
    public void getCode( int chooseCheckBoxType, final Bundle mBundle) {
        // showDialog is called before either branch. Only type 1 (phone) and type 2 (email) send a
        // request.
        TwControlCenter.getInstance().showDialog();
        if (chooseCheckBoxType == 1) {
            HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
            httpParamsCommon.createCommonParams();
            // Sends the mobile fetched by requestEmailandMobile together with the current user
            // name.
            httpParamsCommon.addParam("phone", mobile);
            httpParamsCommon.addParam("uname",TwUserInfo.getInstance().getUserName());
            TwHttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, BaseService.UNBIND_PHONE_CODE_URL, new HttpRequestCallBack() {

                @Override
                public void httpRequestCallBackListener(final String result) {
                    JSONObject object = null;
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            object = new JSONObject(result);
                            // Code 200 opens the code screen with mBundle; any code shows the
                            // message. An empty reply or bad JSON does nothing further here.
                            if (!object.isNull("code")) {
                                if ("200".equals(object.getString("code"))) {
                                    TwControlCenter.getInstance().enterForgetPwcodeCenter(mContext, mBundle);
                                }
                                if (!object.isNull("message")) {
                                    ToastUtils.toastShow(getActivity(), object.getString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (chooseCheckBoxType == 2) {
            HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
            httpParamsCommon.createCommonParams();
            // Mirrors the phone branch with the mail field and the email URL. The reply handling
            // below is the same, except that the toast uses mContext instead of getActivity().
            httpParamsCommon.addParam("mail", emial);
            httpParamsCommon.addParam("uname",TwUserInfo.getInstance().getUserName());
            TwHttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, BaseService.UNBIND_EMAIL_CODE_URL, new HttpRequestCallBack() {

                @Override
                public void httpRequestCallBackListener(final String result) {
                    try {
                        JSONObject object = null;
                        if (!TextUtils.isEmpty(result)) {
                            object = new JSONObject(result);
                            if (!object.isNull("code")) {
                                // The code is compared in its string form, unlike
                                // requestEmailandMobile, which reads it as an int.
                                if ("200".equals(object.getString("code"))) {
                                    TwControlCenter.getInstance().enterForgetPwcodeCenter(mContext, mBundle);
                                }
                                if (!object.isNull("message")) {
                                    ToastUtils.toastShow(mContext, object.getString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-fetching on every start means that when the dialog becomes visible again, its labels
        // pick up an email or mobile bound in another screen.
        requestEmailandMobile();
    }

    @Override
    public String getLayoutId() {
        return "tw_user_center_dialog";
    }

    @Override
    public void initView(View view) {
        defaultInstance = this;


        tw_confirm_email_layout = (RelativeLayout) view.findViewById(getId("tw_confirm_email_layout"));
        if (tw_confirm_email_layout != null) {
            tw_confirm_email_layout.setOnClickListener(this);
        }
        tw_confirm_phone_layout = (RelativeLayout) view.findViewById(getId("tw_confirm_phone_layout"));
        if (tw_confirm_phone_layout != null) {
            tw_confirm_phone_layout.setOnClickListener(this);
        }

        tw_change_psd_layout = (RelativeLayout) view.findViewById(getId("tw_change_psd_layout"));
        if (tw_change_psd_layout != null) {
            tw_change_psd_layout.setOnClickListener(this);
        }
        tw_confirm_zhsj_layout = (RelativeLayout) view.findViewById(getId("tw_confirm_zhsj_layout"));
        if (tw_confirm_zhsj_layout != null) {
            tw_confirm_zhsj_layout.setOnClickListener(this);
        }
        tw_bind_account = (RelativeLayout) view.findViewById(getId("tw_bind_account"));
        if (tw_bind_account != null) {
            tw_bind_account.setOnClickListener(this);
        }

        tw_rl_kf = (RelativeLayout) view.findViewById(getId("tw_rl_kf"));
        if (tw_rl_kf != null) {
            tw_rl_kf.setOnClickListener(this);
        }

        tw_rl_switch = (RelativeLayout) view.findViewById(getId("tw_rl_switch"));
        if (tw_rl_switch != null) {
            tw_rl_switch.setOnClickListener(this);
        }

        tw_rl_service = (RelativeLayout) view.findViewById(getId("tw_rl_service"));
        if (tw_rl_service != null) {
            tw_rl_service.setOnClickListener(this);
        }


        tw_account_name_tv = (TextView) view.findViewById(getId("tw_account_name_tv"));

        usercenter_bdxx_tv = (TextView) view.findViewById(getId("usercenter_bdxx_tv"));//绑定信息

        usercenter_sjqr_tv = (TextView) view.findViewById(getId("usercenter_sjqr_tv"));


        sdk_version = (TextView) view.findViewById(getId("sdk_version"));

        // The version label keeps its layout text unless TwBaseInfo.gsdkVersion is non-empty.
        if(sdk_version != null && !TextUtils.isEmpty(TwBaseInfo.gsdkVersion)){
            sdk_version.setText(TwBaseInfo.gsdkVersion);
        }

        // This id is looked up with UtilCom instead of getId, so its click listener is set only if
        // the layout has that view.
        tw_sdk_back_iv = (ImageView) view.findViewById(UtilCom.getIdByName("id", "tw_sdk_back_iv"));
        if (tw_sdk_back_iv != null) {
            tw_sdk_back_iv.setOnClickListener(this);
        }
        // Unlike the rows, the account name view and the close icon are used without a null check,
        // so the layout must contain both.
        tw_account_name_tv.setText("UID: "+ TwUserInfo.getInstance().getUid());

        tw_close_dai_iv = (ImageView) view.findViewById(getId("tw_close_dai_iv"));

        tw_close_dai_iv.setOnClickListener(this);
        DealTouchDelegate.expandViewTouchDelegateCom(tw_close_dai_iv, 10);
    }

    @Override
    protected void setCancle(){
        this.setCancelable(true);

    }


    public void requestEmailandMobile(){
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname",TwUserInfo.getInstance().getUserName());

        TwHttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, BaseService.USER_INFO_URL, new HttpRequestCallBack() {

            @Override
            public void httpRequestCallBackListener(final String result) {

                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("code")) {
                            // "data" is re-parsed from its string form. If either key is missing,
                            // getString throws into the catch below. A missing mobile leaves the
                            // email already updated but the mobile unchanged.
                            if (object.getInt("code") == 200) {
                                JSONObject objData = new JSONObject(object.getString("data"));
                                emial = objData.getString("email");
                                mobile = objData.getString("mobile");

                                // A label switches to the "change" text only when its value is
                                // non-empty and is never switched back. The string comes from
                                // UtilCom's activity, not from this fragment.
                                if(!TextUtils.isEmpty(emial)&&usercenter_bdxx_tv != null ){
                                    String bdxx = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_change_email"));
                                    usercenter_bdxx_tv.setText(bdxx);
                                }

                                if(!TextUtils.isEmpty(mobile)&&usercenter_sjqr_tv !=null){
                                    String sjqr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_change_mobile"));
                                    usercenter_sjqr_tv.setText(sjqr);
                                }

                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
