/*
 * Wraps the "eltator_sp" preferences file for simple values and the saved domain list. Each call
 * opens the file from the given context, which must not be null. Values go in as booleans or
 * strings only, and the domain list is stored as Gson JSON text under its own key.
 */
package com.eltator.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences for role data, crash log, install-referrer flag and the saved server domains.
 * get returns a value of the default's type (String or Boolean).
 */
public class TwSPUtils {
    private static final String SP_NAME = "eltator_sp";
    private static final String DOMAIN_KEY = "member_dom_arr";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Booleans are stored as booleans; anything else, numbers included, is stored as its
        // String.valueOf text. So an int comes back as a String, and null is stored as "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Any non-Boolean default reads the key as a string; if the key holds a boolean, getString
        // throws ClassCastException.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void putDomainInfo(Context context, List<String> domains) {
        // A null list is written as "null", which reads back as null and so as an empty list.
        sp(context).edit().putString(DOMAIN_KEY, new Gson().toJson(domains)).apply();
    }

    /** The saved domains in their order; empty, never null, when none are saved. */
    public static ArrayList<String> getDomainInfo(Context context) {
        ArrayList<String> list = null;
        try {
            // A missing key parses "[]" into an empty list.
            list = new Gson().fromJson(sp(context).getString(DOMAIN_KEY, "[]"),
                    new TypeToken<ArrayList<String>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure also ends here and gives an empty list.
        return list == null ? new ArrayList<String>() : list;
    }
}
