/*
 * Static helpers for the SDK: they pick the language and apply it to the app's resources, read
 * package details, the version and the icon, collect device identifiers, show dialogs and open the
 * browser. State is shared through static fields. setInfo supplies the TwAppInfo that the
 * Context-free methods read, such as the two-argument getIdByName, getAppName, showMessage,
 * openBrowser and getSysRandomId. setSystemLang fills lang for getSystemLang, and setIMEI fills
 * szImei for getIMEI, so these setters should run before their readers. getOnlyDevice chooses an
 * identifier source by store and availability, falls back to a random id that is stored once, and
 * then MD5-hashes the result.
 */
package com.eltator.mobile.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.utilss.MD5;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用工具函数
 */
public class UtilCom {
    /**
     * Boxed Boolean that tptwLog unboxes, so setIsDebug must not be given null.
     */
    static Boolean isDebug = false; // 是否输出调试信息
    /**
     * SDK language code, one of tw, cn, en, th, ja or kr, and empty until setSystemLang runs; kr
     * is kept here even though the resources are switched to ko.
     */
    private static String lang = "";
    /**
     * Identifier built by setIMEI from the Android ID and the telephony device id; getOnlyDevice
     * reads it through getIMEI.
     */
    public static String szImei = "";
    /**
     * Advertising id cached by getGaid once a non-empty value has been fetched.
     */
    public static String gaid = "";
    public static String oaid = "";
    /**
     * App context, activity and settings used by every helper that takes no Context; it stays null
     * until setInfo is called.
     */
    static TwAppInfo info;
    static boolean isOpenBuglyLog;
    static boolean isOpenlogToServer;
    /**
     * When setInfo has not been called, this returns a new, unstored TwAppInfo on each call, so
     * anything set on that instance is lost.
     */
    public static TwAppInfo getInfo() {
        if(info == null) {
            return new TwAppInfo();
        }
        return info;
    }
    public static void setInfo(TwAppInfo info) {
        UtilCom.info = info;
    }

    public static boolean isIsOpenBuglyLog() {
        return isOpenBuglyLog;
    }

    public static void setIsOpenBuglyLog(boolean isOpenBuglyLog) {
        UtilCom.isOpenBuglyLog = isOpenBuglyLog;
    }
    public static Boolean getIsDebug() {
        return isDebug;
    }

    public static void setIsDebug(Boolean is_debug) {
        UtilCom.isDebug = is_debug;
    }

    /**
     * Resolves a resource id from its type (for example "string") and its name in the context's
     * own package; getIdentifier returns 0 when nothing matches.
     */
    public static int getIdByName(Context context, String className, String name){
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, className, packageName);
    }

    /**
     * Returns 0 before setInfo has run, and otherwise resolves the id against the stored context.
     */
    public static int getIdByName( String className, String name){
        if(info == null){
            return 0;
        }
        return getInfo().getCtx().getResources().getIdentifier(name, className, getInfo().getCtx().getPackageName());
    }

    /**
     * 获取app名字
     *
     * @return
     */
    public synchronized static String getAppName() {
        // Throws on a null info or when the label is a literal string rather than a resource
        // (labelRes 0); both cases are caught here and the method returns null.
        try {
            Context context = info.getCtx();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * 获取的手机语言
     * @return
     */
    public static String getSystemLang() {
        return lang;
    }

    /**
     * Maps a requested code to resources: tw, cn, en, th and ja apply as they are, kr applies ko
     * but stores kr, and empty, "all" or any other value falls back to the device language.
     */
    public static void setSystemLang(Context mContent, final String tempLang) {
        if (TextUtils.isEmpty(tempLang)) {
            setSystemLang(mContent);
        } else if (tempLang.equals("all")) {
            setSystemLang(mContent);
        } else {
            if (tempLang.equals("tw") || tempLang.equals("cn")
                    || tempLang.equals("en") || tempLang.equals("th") ||tempLang.equals("ja")) {
                setLang(mContent, tempLang);
                lang = tempLang;
            } else if (tempLang.equals("kr")){// kr 对应 ko 语言资源
                setLang(mContent, "ko");
                lang = tempLang;
            } else {
                setSystemLang(mContent);
            }
            Log.v("eltator", "lang1=" + lang);
        }
    }

    /**
     * Derives lang from the locale in the resources configuration: zh with country CN gives cn, zh
     * with any other or empty country gives tw, ko gives kr, th and ja stay as they are, and
     * everything else becomes en. For example, zh-HK ends as tw.
     */
    public static void setSystemLang(Context mContent) {
        String country = "en";
        Configuration config = mContent.getResources().getConfiguration();
        Locale locale = config.locale;
        lang =locale.getLanguage();
        lang =lang.toLowerCase();
        if (null != lang) {
            if (lang.equals("zh")) {

                // From API 24 (N) the first entry of the locale list holds the country; older
                // releases read the single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    country = config.getLocales().get(0).getCountry();
                } else {
                    country = config.locale.getCountry();
                }


                if (!TextUtils.isEmpty(country)) {
                    if (country.toLowerCase().equals("cn")) {
                        lang = "cn";
                    } else {
                        lang = "tw";
                    }
                } else {
                    lang = "tw";
                }
                setLang(mContent, lang);
            } else if (lang.equals("th")) {
                lang = "th";
                setLang(mContent, "th");
            } else if (lang.equals("ja")) {
                lang = "ja";
                setLang(mContent, "ja");
            } else if (lang.equals("ko")) {
                lang = "kr";
                setLang(mContent, "ko");
            } else {
                lang = "en";
                setLang(mContent, "en");
            }
        }

    }

    /**
     * cn and tw map to the simplified and traditional Chinese locales, and any other code becomes
     * a plain language locale. The resources configuration is changed in place and pushed back
     * with updateConfiguration, and any error, including a null code, is swallowed.
     */
    public static void setLang(Context mContent, final String tempLang) {
        try {
            Configuration config = mContent.getResources().getConfiguration();
            DisplayMetrics dm = mContent.getResources().getDisplayMetrics();
            if (tempLang.equals("cn")) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if (tempLang.equals("tw")) {
                config.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                config.locale = new Locale(tempLang);
            }
            mContent.getResources().updateConfiguration(config, dm);
        } catch (Throwable e) {

        }
    }

    /**
     * Writes to logcat under the tag tptwLog only when debug output is on.
     */
    public static void tptwLog(String log) {
        if (!getIsDebug()) {
            return;
        }
        Log.v("tptwLog", log);
    }

    /**
     * 获得版本名称
     *
     * @return
     */
    public synchronized static String getVersionName(Context context){
        // Synchronized on the class like the other package lookups; returns null when the package
        // cannot be read.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 获得版本号
     * @return
     */
    public synchronized static int getVersionCode(Context context){
        // Returns 0 when the lookup fails. versionCode is the int field, so on newer platforms it
        // carries only the low part of a long version code.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获得包名
     * @return
     */
    public synchronized static String getPackageName(Context context){
        // Reads the name from PackageInfo for the context's own package, and returns null when the
        // lookup fails.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param dateString
     *            时间字符串
     * @param PATTERN
     *            时间格式化方式 （yyyy-MM-dd HH:mm:ss）
     * @return 毫秒
     */
    public static long getStringToDate(String dateString, String PATTERN) {
        // Uses the default locale and time zone. On a parse failure the Date built on the next
        // line is kept, so the method returns the current time in milliseconds instead of
        // throwing.
        SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN);
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    /**
     * 获得应用图标
     * @param context
     * @return
     */
    public synchronized static Bitmap getBitmap(Context context){
        // Falls back to the context's own ApplicationInfo when the package manager cannot find the
        // package by name.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = context.getApplicationInfo();
        }
        Drawable icon = packageManager.getApplicationIcon(applicationInfo);
        // A BitmapDrawable already holds a bitmap, which is returned as it is.
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // An adaptive icon (API 26+) is drawn into a bitmap of its own size.
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the new bitmap so the whole icon is drawn into it.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;

    }

    /**
     * Resets szImei first, so any failure leaves it empty. Without READ_PHONE_STATE the method
     * asks for the permission with request code 2 and returns empty; the cast throws, and the
     * catch absorbs it, when the context is not an Activity. With an Android ID "abc" and no
     * device id the result is "abc-"; with no Android ID and device id "999" the result is "-999".
     */
    public static String setIMEI(Context context) {
        szImei = "";
        String szUnique = "";
        String androidID = "";
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE},2);
            } else if (!TextUtils.isEmpty(getAndroidID(context))) {
                androidID = getAndroidID(context) + "-";
                szImei = androidID; // kept when getDeviceId is refused (Android 10+)
                if (!TextUtils.isEmpty(TelephonyMgr.getDeviceId()))
                    szUnique = TelephonyMgr.getDeviceId();
                szImei = androidID + szUnique;
            } else {
                if (!TextUtils.isEmpty(TelephonyMgr.getDeviceId()))
                    szUnique = "-" + TelephonyMgr.getDeviceId();
                szImei = szUnique;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return szImei;
    }

    /**
     * Turns a null szImei into an empty string so that callers get a non-null value.
     */
    public static String getIMEI() {
        if(TextUtils.isEmpty(szImei)){
            szImei = "";
        }
        return szImei;
    }

    /**
     * Builds "35" followed by 13 single digits, each the last digit of a Build field's length,
     * giving 15 characters. A BOARD of length 7 contributes "7", a MODEL of length 12 contributes
     * "2". No digest is applied.
     */
    public static String getUniqueID(Context context) {
        return "35" +
                Build.BOARD.length()%10+ Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                Build.USER.length()%10 ; //13 digits
    }
    /**
     * 获取androidID
     * @return
     */
    public static String getAndroidID(Context mActivity) {
        // Returns an empty string if the settings lookup throws; the provider itself may still
        // return null.
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(mActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }
        return androidID;
    }
    /**
     * Fetches through GooglePlayControl on each call until a non-empty value is cached.
     */
    public static String getGaid(){
        if(TextUtils.isEmpty(gaid)){
            gaid =GooglePlayControl.getInstance().getGAid();
        }
        return gaid;
    }

    /**
     * Reuses the value stored under sys_randomid, or else builds
     * packageName-seconds-androidID-appsflyerId and stores it, so later calls return the same
     * string. A null AppsFlyer id becomes the text "null" through concatenation. The method
     * returns empty when no activity is set.
     */
    public static String getSysRandomId(){
        String sysRandomId = "";
        if(getInfo()!=null&&getInfo().getActivity()!=null){
            sysRandomId = ImageUtils.getStringKeyForValue(getInfo().getActivity(),"sys_randomid");
            if(TextUtils.isEmpty(sysRandomId)){
                long time = System.currentTimeMillis()/1000;
                String packageName = TextUtils.isEmpty(getPackageName(getInfo().getActivity()))?"":getPackageName(getInfo().getActivity());
                String androidid = getAndroidID(getInfo().getActivity());
                String af = AppsFlyerControl.getInstance().getTrack_appsflyerId()+"";
                sysRandomId = packageName+"-"+time+"-"+androidid+"-"+af;
                ImageUtils.setSharePreferences(getInfo().getActivity(),"sys_randomid",sysRandomId);
            }

        }
        return sysRandomId;
    }
    /**
     * Returns whatever has been assigned to the public oaid field; it starts empty.
     */
    public static String getOaid(){
        return oaid;
    }
    /**
     * For the huawei store the source is the GAID when Google services are flagged, otherwise the
     * OAID on Android 10 and above, otherwise the IMEI. Other stores use the GAID or the IMEI. The
     * all-zero GAID or OAID, an empty result or the default 123456 are each replaced by
     * getSysRandomId, and the final value is MD5-hashed.
     */
    public static String getOnlyDevice() {
        String device = "123456";
        if("huawei".equals(TwBaseInfo.gAppStore)){
            if (LoginGooglePlay.googleserviceFlag) {
                String gaid = GooglePlayControl.getInstance().getGAid();
                if(!isStringNull(gaid)){
                    if("00000000-0000-0000-0000-000000000000".equals(gaid)){
                        gaid=getSysRandomId();
                    }
                }else {
                    gaid="123456";
                }

                device = gaid;
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if("00000000-0000-0000-0000-000000000000".equals(oaid)){
                    device=getSysRandomId();
                }else {
                    device = oaid;
                }
            } else {
                if (!isStringNull(getIMEI()))
                    device = getIMEI();
            }

            if (!TextUtils.isEmpty(device)){
                if(device.equals("123456")){
                    device=getSysRandomId();
                }
            }else {
                device=getSysRandomId();
            }
            device=MD5.getMD5String(device);
        }else {
            // If anything in this branch throws, the value reached so far is returned as it is,
            // possibly before hashing.
            try {
                if (LoginGooglePlay.googleserviceFlag) {
                    String gaid = GooglePlayControl.getInstance().getGAid();
                    if(!isStringNull(gaid)) {
                        if("00000000-0000-0000-0000-000000000000".equals(gaid)) {
                            gaid=getSysRandomId();
                        }else{
                            // Fetches the GAID again for a non-zero value; this gives the same
                            // result as the value already held.
                            gaid = GooglePlayControl.getInstance().getGAid();
                        }
                    }else {
                        gaid="123456";
                    }

                    device = gaid;
                } else {
                    if (!isStringNull(getIMEI()))
                        device = getIMEI();
                }

                if (!TextUtils.isEmpty(device)){
                    if(device.equals("123456")){
                        device=getSysRandomId();
                    }
                }else {
                    device=getSysRandomId();
                }
                device=MD5.getMD5String(device);
            } catch (Throwable e) {

            }
        }
        return device;
    }
    /**
     * Get Android SDK version
     *
     * @return
     */
    public static String getSDKVersion() {
        return Build.VERSION.SDK;
    }

    /**
     * Get Android OS version
     *
     * @return
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get phone Model！
     *
     * @return
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Get phoneMANUFACTURER！
     *
     * @return
     */
    public static String getPhoneMANUFACTURER() {
        return Build.MANUFACTURER;
    }
    /**
     * Only null and the empty string count; " " returns false.
     */
    public static boolean isStringNull(String s) {
        if (s == null || s.equals("")) {
            return true;
        }
        return false;
    }

    public static String getCurrentNetworkType(Activity activity){
        return "WIFI";
    }
    /**
     * Maps the public type codes to classes: 1, 2, 4, 7 and 11 give 2G, the UMTS, EVDO, HSPA and
     * eHRPD codes give 3G, 13 gives 4G, and an unlisted code such as 0 gives unknown (0).
     */
    private static int getNetworkClassByType(int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_UNAVAILABLE:
                return NETWORK_CLASS_UNAVAILABLE;
            case NETWORK_TYPE_WIFI:
                return NETWORK_CLASS_WIFI;

            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }
    /**
     * Unknown network class.
     */
    private static final int NETWORK_CLASS_UNKNOWN = 0;
    /**
     * wifi net work
     */
    private static final int NETWORK_CLASS_WIFI = -101;
    /**
     * Network unavailable
     */
    private static final int NETWORK_CLASS_UNAVAILABLE = -1;
    /**
     * {@link TelephonyManager#NETWORK_TYPE_LTE}
     * 4G
     */
    private static final int NETWORK_CLASS_4_G = 3;
    /**
     * {@link TelephonyManager#NETWORK_TYPE_HSPAP} ,
     * {@link TelephonyManager#NETWORK_TYPE_UMTS}
     * etc..
     * 3G
     */
    private static final int NETWORK_CLASS_3_G = 2;

    /**
     * {@link TelephonyManager#NETWORK_TYPE_GPRS} ,
     * {@link TelephonyManager#NETWORK_TYPE_EDGE} etc...
     */
    private static final int NETWORK_CLASS_2_G = 1;

    /**
     * Network type is unknown
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;

    /**
     * Current network is GPRS
     */
    public static final int NETWORK_TYPE_GPRS = 1;

    /**
     * Current network is EDGE
     */
    public static final int NETWORK_TYPE_EDGE = 2;

    /**
     * Current network is UMTS
     */
    public static final int NETWORK_TYPE_UMTS = 3;

    /**
     * Current network is CDMA: Either IS95A or IS95B
     */
    public static final int NETWORK_TYPE_CDMA = 4;

    /**
     * Current network is EVDO revision 0
     */
    public static final int NETWORK_TYPE_EVDO_0 = 5;

    /**
     * Current network is EVDO revision A
     */
    public static final int NETWORK_TYPE_EVDO_A = 6;

    /**
     * Current network is 1xRTT
     */
    public static final int NETWORK_TYPE_1xRTT = 7;

    /**
     * Current network is HSDPA
     */
    public static final int NETWORK_TYPE_HSDPA = 8;

    /**
     * Current network is HSUPA
     */
    public static final int NETWORK_TYPE_HSUPA = 9;

    /**
     * Current network is HSPA
     */
    public static final int NETWORK_TYPE_HSPA = 10;

    /**
     * Current network is iDen
     */
    public static final int NETWORK_TYPE_IDEN = 11;

    /**
     * Current network is EVDO revision B
     */
    public static final int NETWORK_TYPE_EVDO_B = 12;

    /**
     * Current network is LTE
     */
    public static final int NETWORK_TYPE_LTE = 13;

    /**
     * Current network is eHRPD
     */
    public static final int NETWORK_TYPE_EHRPD = 14;

    /**
     * Current network is HSPA+
     */
    public static final int NETWORK_TYPE_HSPAP = 15;
    /**
     * Negative so these codes stay apart from the public types 0 to 15; the wifi type and the wifi
     * class share -101.
     */
    private static final int NETWORK_TYPE_WIFI = -101;
    private static final int NETWORK_TYPE_UNAVAILABLE = -1;


    public static void buglyLogI(String tag,String content){
    }

    public static void buglyLogV(String tag,String content){
    }

    public static void buglyLogE(String tag,String content){
    }
    /**
     * google反馈广告id
     * @param context
     * @return
     */
    public static String getGoogleAdID(Context context) {
        // Returns UNKNOWN_ADID for a null context or when one of the three caught exceptions
        // occurs; other exceptions propagate, and a null id from the client is returned as null.
        String adId = "UNKNOWN_ADID";
        if (context != null) {
            context = context.getApplicationContext();
            try {
                // Must be called on a background thread due to the GoogleApi contacting
                // the Google Play services over a binder, which has potential to block.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (adInfo != null) {
                    adId = adInfo.getId();
                }
            } catch (GooglePlayServicesNotAvailableException
                    | GooglePlayServicesRepairableException | IOException e) {
            }
        }
        return adId;
    }
    /**
     * 安装来源包名
     * @param context
     * @return
     */
    public static String getInstallerPackageName(Context context) {
        // Falls back to UNKNOWN_INSTALLER when the context is null or the platform reports no
        // installer, as with a sideloaded package.
        String installerPackageName = "UNKNOWN_INSTALLER";
        if (context != null) {
            context = context.getApplicationContext();
            String ip = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (!TextUtils.isEmpty(ip)) {
                installerPackageName = ip;
            }
        }
        return installerPackageName;
    }
    /**
     * sim卡运营商
     * @param context
     * @return
     */

    public static String getSimOperator(Context context) {
        // The MCC+MNC string is read only when the SIM reports the ready state, and otherwise the
        // fallback text is kept.
        String simOperator = "UNKNOWN_SIM_OPERATOR";
        if (context != null) {
            context = context.getApplicationContext();
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if ((telephonyManager != null)
                    && (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)) {
                simOperator = telephonyManager.getSimOperator();
            }
        }
        return simOperator;
    }
    /**
     * keyhash
     * @param context
     * @return
     */
    public static String getKeyHash(Context context,String packageNmae) {
        // The local PackageInfo hides the static info field inside this method. An unknown package
        // or a package with no signatures returns an empty string. SHA resolves to SHA-1, and
        // Base64.DEFAULT adds a trailing newline to the result.
        String keyhash = "";
        try {
            Log.d("KeyHash","packageNmae="+packageNmae);
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageNmae,
                    PackageManager.GET_SIGNATURES);
            if(info.signatures.length>0){
                Signature signature = info.signatures[0];       //获取应用的签名
                MessageDigest md = MessageDigest.getInstance("SHA");    //创建数字签名指纹
                md.update(signature.toByteArray());     //将签名转换为字节数组
                keyhash = Base64.encodeToString(md.digest(),Base64.DEFAULT);     //将摘要进行Base64编码
                Log.d("KeyHash:","KeyHash是"+keyhash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        return keyhash;
    }

    /**
     * 调用系统浏览器打开H5链接
     */
    public static void jumpSystmBrowser(String h5Url,Activity activity){
        // No handler is checked before starting, so startActivity throws ActivityNotFoundException
        // when nothing can open the URL.
        Uri uri = Uri.parse(h5Url);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        it.setData(uri);
        activity.startActivity(it);
    }

    public static void showMessage(String title ,String text){
        // The button label comes from the string resource tw_show_ensure through the stored
        // activity, so setInfo must have run; the dialog needs to be shown on the UI thread.
        String string  = getInfo().getActivity().getString(getIdByName("string","tw_show_ensure"));
        new AlertDialog.Builder(getInfo().getActivity())
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(string,null)
                .show();

    }

    public static void showMessage(Context context,String title ,String text){
        // Shows the dialog on the given context but still reads the label through the stored
        // activity, so info must be set here as well.
        String string  = getInfo().getActivity().getString(getIdByName("string","tw_show_ensure"));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(string,null)
                .show();

    }

    public static boolean isIsOpenlogToServer() {
        return isOpenlogToServer;
    }

    public static void setIsOpenlogToServer(boolean isOpenlogToServer) {
        UtilCom.isOpenlogToServer = isOpenlogToServer;
    }

    public static boolean isMainThread() {
        // A thread without a Looper has a null myLooper, so it reports false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 用系统浏览器打开带公共参数的链接
     * @param cs_url
     *            客服url
     */
    public static void openBrowser(String cs_url) {
        // Launches through the stored activity with the URL built by zuhecanshu.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(zuhecanshu(cs_url)));
        getInfo().getActivity().startActivity(intent);
    }

    /**
     * cp_data comes from the pay parameters when they exist, and otherwise from the saved server
     * and role values as JSON; serverID is forced to a string by the "" prefix.
     */
    public static String zuhecanshu(String cs_url){
        String cp_data="";
        if(TwCallBack.getInstance().twPayParams!=null){
            cp_data = TwHttpRequestCenter.getInstance().getCp_Data(TwCallBack.getInstance().twPayParams);
        }else{
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("serverID","" +TwSPUtils.get(getInfo().getActivity(), "serverId", ""));
                jsonObject.put("serverName",TwSPUtils.get(getInfo().getActivity(), "serverName", ""));
                jsonObject.put("roleID",TwSPUtils.get(getInfo().getActivity(), "roleId", ""));
                jsonObject.put("roleName",TwSPUtils.get(getInfo().getActivity(), "roleName", ""));
                cp_data=jsonObject.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        String  device_data = TwHttpRequestCenter.getInstance().getDevice_Data(TwCallBack.getInstance().twPayParams);
        Map pamars = new HttpParamsCommon().createCommonParams();
        // Only entries with String keys and non-empty String values are added, each as &key=value
        // with the value URI-encoded.
        StringBuffer sb=new StringBuffer();
        if(pamars!=null){
            for (Object key: pamars.keySet()){
                if(key instanceof String) {
                    if(!TextUtils.isEmpty((CharSequence) pamars.get(key))) {
                        if (pamars.get(key) instanceof String) {
                            String value = (String) pamars.get(key);
                            sb.append("&"+key + "=" + Uri.encode(value));
                        }
                    }
                }
            }
        }
        // substring(1) drops the leading & and needs at least one added pair, since an empty
        // buffer makes it throw. For example, with {a:"1", b:""} the result is
        // url?a=1&cp_data=...&device_data=....
        return cs_url+"?"+sb.toString().substring(1)+"&cp_data="+Uri.encode(cp_data)+"&device_data="+Uri.encode(device_data);
    }


    /**
     * 获取cp透传参数
     * @return
     */
    public static String getCpData() {
        // Builds the same four-field JSON as the fallback in zuhecanshu from the saved server and
        // role values, and returns empty if building it throws.
        String cpdata = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serverID","" +TwSPUtils.get(getInfo().getActivity(), "serverId", ""));
            jsonObject.put("serverName",TwSPUtils.get(getInfo().getActivity(), "serverName", ""));
            jsonObject.put("roleID",TwSPUtils.get(getInfo().getActivity(), "roleId", ""));
            jsonObject.put("roleName",TwSPUtils.get(getInfo().getActivity(), "roleName", ""));
            cpdata=jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cpdata;
    }

}
