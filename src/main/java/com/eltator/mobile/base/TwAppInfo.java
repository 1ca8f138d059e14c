/*
 * Plain holder of the values the game supplies at init; each field is read and written only
 * through its getter and setter, with no checks, so each one stays null until it is set.
 */
package com.eltator.mobile.base;

import android.app.Activity;
import android.content.Context;

/** What the game hands to the SDK at init: its activity, ids, store and SDK version. */
public class TwAppInfo {
    /**
     * The activity and the context are separate fields, and nothing here fills one from the other.
     */
    private Activity activity;
    private Context ctx;
    private String appId;
    private String appKey;
    private String appStore;
    /**
     * Kept exactly as the game passes it; no format is checked.
     */
    private String sdkVersion;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppStore() {
        return appStore;
    }

    public void setAppStore(String appStore) {
        this.appStore = appStore;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
