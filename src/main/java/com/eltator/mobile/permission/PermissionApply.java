package com.eltator.mobile.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltator.mobile.TwControlCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the SDK needs before it starts. The SDK initialises only once they are
 * granted; a refusal shows the authorisation tip (TwShouquanDialog), whose OK asks again.
 */
public class PermissionApply {
    // Not 4001 (ImageBridge), 2 (UtilCom.setIMEI) or 13 (TwControlCenter.requestPhotoPermission).
    private static final int REQUEST_CODE = 1001;
    private static PermissionApply mInstance;

    private String[] mustPermissions = new String[0];
    private Activity mActivity;
    private PermissionCallBack.PermissionCallBackListener mListener;

    public static PermissionApply getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionApply();
        }
        return mInstance;
    }

    /**
     * The start permissions: the phone state, read for the device id.
     */
    public void initPermission() {
        mustPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * Calls back true once every start permission is granted (at once when none is missing).
     */
    public void checkStartMustPermission(Activity activity, PermissionCallBack.PermissionCallBackListener listener) {
        mListener = listener;
        checkAll(activity);
    }

    /**
     * Requests the start permissions still missing, or reports success when none is.
     */
    public void checkAll(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivity = activity;
        List<String> missing = getMissing(activity);
        if (missing.isEmpty()) {
            callBack(true);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mActivity == null) {
            return;
        }
        if (getMissing(mActivity).isEmpty()) {
            callBack(true);
        } else {
            callBack(false);
            TwControlCenter.getInstance().showShouquan(mActivity);
        }
    }

    private List<String> getMissing(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : mustPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * A grant is reported once; the listener runs on the main thread.
     */
    private void callBack(final boolean granted) {
        final PermissionCallBack.PermissionCallBackListener listener = mListener;
        if (listener == null) {
            return;
        }
        if (granted) {
            mListener = null;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onPCBResult(granted);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onPCBResult(granted);
                }
            });
        }
    }
}
