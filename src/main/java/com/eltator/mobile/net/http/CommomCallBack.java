/*
 * Base response handler that sends non-empty bodies to onSucceed and everything else to onFailure,
 * where the shared reactions to failure live. A first SIGN ERROR fetches the server clock on a
 * background thread and passes it to onSignError. A 401 clears the saved credentials, and other
 * errors are toasted. The sign-error state is static, so every callback shares it, and a success
 * or any other failure resets it.
 */
package com.eltator.mobile.net.http;

import android.text.TextUtils;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UtilCom;

import java.net.URL;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class CommomCallBack {
    /**
     * At 0 the next SIGN ERROR may fetch server time; at 1 it is only toasted.
     */
    public static int signErrorCount = 0;//签名错误计数
    private NetTimeListener netTimeListener;

    /**
     * Null or empty bodies become failure 10010 instead of reaching the parser.
     */
    public void onAfter(String data, String url, TwHttpRequest twHttpRequest) {
        if (data != null && !TextUtils.isEmpty(data)) {
            onSucceed(data, url, twHttpRequest);
        } else {
            onFailure(10010, "数据异常:json is null");
        }
    }

    public abstract void onSignError(long correctNetTime);

    public void onSucceed(String data, String url, TwHttpRequest twHttpRequest) {
        signErrorCount = 0;
        TwHttpRequestCenter.signErrorTime=0;
    }

    public void onErrorReportCode(int errCode, String url) {

    }

    /**
     * Any exception here, such as a null errorMsg or a missing activity, is swallowed by the empty
     * catch, and nothing is shown.
     */
    public void onFailure(int errCode, String errorMsg) {
        try {
            TwHttpRequestCenter.signErrorTime=0;
            if (errorMsg.equals("SIGN ERROR")){
                // Example: with the count at 0, the first SIGN ERROR sets it to 1 and fetches the
                // time; a second one before any reset finds 1 and is only toasted.
                if (signErrorCount == 0) {
                    signErrorCount++;
                    againRequest(new NetTimeListener() {
                        @Override
                        public void getTime(long time) {
                            // Stored before onSignError runs; both run on againRequest's
                            // background thread, not the UI thread.
                            TwHttpRequestCenter.signErrorTime=time;
                            onSignError(time);
                        }
                    });
                } else {
                    TwHttpRequestCenter.signErrorTime=0;
                    TwControlCenter.getInstance().toastNewWork(errCode, errorMsg);
                }
            }else {
                signErrorCount = 0;
                if (errCode==401){
                    accountValidate(errorMsg);
                }else if (errCode == 10011) {
                    TwControlCenter.getInstance().toastNewWork(errCode, UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error")));
                } else {
                    TwControlCenter.getInstance().toastNewWork(errCode, errorMsg);
                }
            }

        } catch (Exception e) {

        }
    }

    public NetTimeListener getNetTimeListener() {
        return netTimeListener;
    }

    public void setNetTimeListener(NetTimeListener netTimeListener) {
        this.netTimeListener = netTimeListener;
    }

    private interface NetTimeListener {
        public void getTime(long time);
    }

    /**
     * Connects to SERVER_TIME_URL only to read the Date header as epoch milliseconds; on any error
     * the stack trace is printed and the listener is never called.
     */
    public void againRequest(final NetTimeListener netTimeListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(BaseService.SERVER_TIME_URL);
                    HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                    uc.connect();
                    long serverTime = uc.getDate();
                    uc.disconnect();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(serverTime);
                    format.format(calendar.getTime());
                    if (netTimeListener != null) {
                        netTimeListener.getTime(serverTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shows errorMsg and blanks the saved account and password preferences. It then reopens the
     * login chooser unless the SDK subject is TW_DHC_SUBJECT or TW_SUBJECT824.
     */
    public void accountValidate(String errorMsg){
        ToastUtils.toastShow(UtilCom.getInfo().getActivity(),errorMsg );
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_password", "");
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "eltator_account", "");
        if (!TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) && !TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())) {

            TwPlatform.getInstance().showTwChooseLoginDialog(UtilCom.getInfo().getActivity());
        }
    }
}
