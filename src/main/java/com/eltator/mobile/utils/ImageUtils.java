package com.eltator.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltator.mobile.net.status.TwBaseInfo;

/**
 * The SDK's preferences: last account, visitor account, login type, third-party tokens, event flags.
 * A null context falls back to the application context; with neither, reads give defaults and writes are dropped.
 */
public class ImageUtils {
    private static final String SP_NAME = "eltator_sdk";

    private static SharedPreferences sp(Context context) {
        Context c = context != null ? context : TwBaseInfo.gContext;
        return c == null ? null : c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Returns "" when the key is missing. */
    public static String getStringKeyForValue(Context context, String key) {
        SharedPreferences sp = sp(context);
        return sp == null ? "" : sp.getString(key, "");
    }

    public static Boolean getStringKeyForBoolValue(Context context, String key) {
        SharedPreferences sp = sp(context);
        return sp != null && sp.getBoolean(key, false);
    }

    public static int getIntKeyForValue(Context context, String key) {
        SharedPreferences sp = sp(context);
        return sp == null ? 0 : sp.getInt(key, 0);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        SharedPreferences sp = sp(context);
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SharedPreferences sp = sp(context);
        if (sp != null) sp.edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, int value) {
        SharedPreferences sp = sp(context);
        if (sp != null) sp.edit().putInt(key, value).apply();
    }

    /** Stores the JSON list of remembered accounts (List&lt;LoginInfo&gt;). */
    public static void writeAccount(String json) {
        setSharePreferences(UtilCom.getInfo().getCtx(), "eltator_account_list", json);
    }
}
