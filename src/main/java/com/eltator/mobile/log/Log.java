package com.eltator.mobile.log;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.eltator.mobile.utils.UtilCom;

/** The SDK's log. DEBUG follows the app's debuggable flag; iDebug prints only then. */
public class Log {
    private static final String TAG = "eltator";
    public static boolean DEBUG = false;

    /** Turns debug mode on for a debuggable app, off otherwise. */
    public static boolean isDebug(Activity activity) {
        DEBUG = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        UtilCom.setIsDebug(DEBUG);
        return DEBUG;
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void iDebug(String msg) {
        if (DEBUG) {
            i(TAG, msg);
        }
    }
}
