/*
 * Builds the shared request parameter map for HTTP calls: device identity, app and SDK
 * identifiers, session token, uid and tracking ids, plus a time-based MD5 signature. Both builders
 * write into the same instance map and return it rather than a copy. replaceSignParams later
 * refreshes only the time and signature. Keys are only ever added or overwritten, never removed,
 * so values from earlier calls on one instance persist.
 */
package com.eltator.mobile;

import android.text.TextUtils;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.PhoneBaseInfoHelper;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

/**
 * Http公用参数获取类
 */

public class HttpParamsCommon {
    /**
     * Shared by every method here, so calling both builders on one instance merges their keys; for
     * example adid from createCommonParams survives a later createRegistParams.
     */
    Map<String, String> params = new HashMap<>();

    public Map<String, String> createCommonParams() {
        // Unix time in seconds, e.g. 12345678 ms becomes 12345.
        long time = System.currentTimeMillis() / 1000;
        // Signature is MD5 of the app key followed by the decimal seconds; with key "k" and time
        // 12345 it hashes "k12345", so time and sign must be sent together.
        String gSign = MD5.getMD5String(TwBaseInfo.gAppKey + time);

        params.put("os", "android");
        params.put("appid", TwBaseInfo.gAppId);
        params.put("uuid", UtilCom.getOnlyDevice());
        params.put("time", time + "");
        params.put("sign", gSign);
        params.put("lang", UtilCom.getSystemLang());

        if (TextUtils.isEmpty(TwUserInfo.getInstance().getToken())) {
            params.put("phpsessid", "");
        } else {
            params.put("phpsessid", TwUserInfo.getInstance().getToken());
        }

        // Both uid and userid carry the same value and are skipped when uid is empty, leaving any
        // uid put earlier on this instance in place.
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            params.put("uid", TwUserInfo.getInstance().getUid());
        }

        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            params.put("userid", TwUserInfo.getInstance().getUid());
        }

        params.put("model", UtilCom.getPhoneModel());
        // Missing identifiers become empty strings so the keys are always present.
        params.put("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
        params.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
        params.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
        params.put("devicebrand", UtilCom.getPhoneMANUFACTURER());
        params.put("systemversion", UtilCom.getOSVersion());

        // Without a current activity these three keys are left out entirely rather than sent
        // empty.
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            params.put("packageName", UtilCom.getPackageName(UtilCom.getInfo().getActivity()));
            params.put("app_version_code", UtilCom.getVersionName(UtilCom.getInfo().getActivity()));
            params.put("mnos", "" + PhoneBaseInfoHelper.getNetWorkType(UtilCom.getInfo().getActivity()));
        }
        params.put("sdk_version_code", TwBaseInfo.gsdkVersion);
        params.put("agent_id", CommonFunctionUtils.getAgentId());
        params.put("placeid", CommonFunctionUtils.getPlaceId());
        params.put("cplaceid", CommonFunctionUtils.getCorpsId());
        params.put("adid", "");
        params.put("track_appsflyer", AppsFlyerControl.getInstance().getTrack_appsflyerId());
        params.put("app_instance_id", FirebaseControl.getInstance().getAppInstanceId());
        // The onestore payload is added only when the store is onestore and an activity exists.
        if ("onestore".equals(TwBaseInfo.gAppStore)) {
            if (null != UtilCom.getInfo() && UtilCom.getInfo().getActivity() != null) {
                params.put("onestore", CommonFunctionUtils.getOnestoreData(UtilCom.getInfo().getActivity()));
            }
        }

        return params;
    }

    /**
     * Same core fields as createCommonParams but without adid or the onestore payload.
     */
    public Map<String, String> createRegistParams() {
        long time = System.currentTimeMillis() / 1000;
        String gSign = MD5.getMD5String(TwBaseInfo.gAppKey + time);

        params.put("os", "android");
        params.put("appid", TwBaseInfo.gAppId);
        params.put("uuid", UtilCom.getOnlyDevice());
        params.put("time", time + "");
        params.put("sign", gSign);
        params.put("lang", UtilCom.getSystemLang());

        if (TextUtils.isEmpty(TwUserInfo.getInstance().getToken())) {
            params.put("phpsessid", "");
        } else {
            params.put("phpsessid", TwUserInfo.getInstance().getToken());
        }

        // uid is always written here; concatenating with "" turns a null uid into the text "null".
        params.put("uid", "" + TwUserInfo.getInstance().getUid());
        params.put("model", UtilCom.getPhoneModel());
        params.put("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
        params.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
        params.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
        params.put("devicebrand", UtilCom.getPhoneMANUFACTURER());
        params.put("systemversion", UtilCom.getOSVersion());
        params.put("sdk_version_code", TwBaseInfo.gsdkVersion);

        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            params.put("app_version_code", UtilCom.getVersionName(UtilCom.getInfo().getActivity()));
            params.put("packageName", UtilCom.getPackageName(UtilCom.getInfo().getActivity()));
            params.put("mnos", "" + PhoneBaseInfoHelper.getNetWorkType(UtilCom.getInfo().getActivity()));
        }
        params.put("agent_id", CommonFunctionUtils.getAgentId());
        params.put("placeid", CommonFunctionUtils.getPlaceId());
        params.put("cplaceid", CommonFunctionUtils.getCorpsId());
        params.put("track_appsflyer", AppsFlyerControl.getInstance().getTrack_appsflyerId());
        params.put("app_instance_id", FirebaseControl.getInstance().getAppInstanceId());

        return params;
    }

    /**
     * 单独修改时间和加密方式
     *
     * @param time
     * @return
     */
    public Map<String, String> replaceSignParams(long time) {
        // Expects milliseconds, e.g. 12345678 gives time "12345", and overwrites only time and
        // sign, so a builder must run first for a full set.
        String gSign = MD5.getMD5String(TwBaseInfo.gAppKey + (time / 1000));
        params.put("time", "" + (time / 1000));
        params.put("sign", gSign);
        return params;
    }

    public void addParam(String key, String value) {
        if (params != null) {
            params.put(key, value);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }
}
