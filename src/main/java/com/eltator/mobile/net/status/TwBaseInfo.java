package com.eltator.mobile.net.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.InitInfo;

import java.util.List;

/**
 * App-wide SDK state: app config set at init, login/switch flags and init data.
 */
public class TwBaseInfo {
    public static String gAppId;
    public static String gAppKey;
    public static String gsdkVersion;
    public static String gAppStore;
    public static Context gContext;
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public static boolean gIsRestartWhenSwitchAccount;
    /** "1" = a login creates/enters an account (the resting state), "0" = a login binds to the current one. */
    public static String createAccount = "1";
    public static boolean isLoginError;
    public static boolean isSwitching;
    public static boolean isClosedNoServiceDialog;
    public static String p_other;
    public static String p_other_float;
    public static List<InitInfo.DataBean.ChannelDataBean> payChannelList;
    /** "0" = account not bound. */
    public static String bindTips;
    public static String customData;
    public static boolean done_survey;
    public static String price;

    /** Logs the app configuration. */
    public static void paramOut() {
        Log.i("eltator", "appid=" + gAppId + " appkey=" + gAppKey + " sdkVersion=" + gsdkVersion + " appStore=" + gAppStore);
    }
}
