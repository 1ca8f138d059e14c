/*
 * Process-wide singleton holding this install's UDID. UDID stays null until setUdid is called with
 * a Context, which fills it from the Android ID. The synchronized accessor makes concurrent first
 * calls share one instance.
 */
package com.eltator.mobile.net.context;

import android.content.Context;

import com.eltator.mobile.utils.UtilCom;

/**
 * Holds the device id (UDID) of this install.
 */
public class ApplicationContext {
    private static ApplicationContext instance;
    public String UDID;

    public static synchronized ApplicationContext shareContext() {
        if (instance == null) {
            instance = new ApplicationContext();
        }
        return instance;
    }

    public void setUdid(Context context) {
        UDID = UtilCom.getAndroidID(context);
    }
}
