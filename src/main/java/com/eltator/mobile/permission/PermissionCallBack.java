/*
 * Wraps the listener told whether the requested permissions were granted.
 */
package com.eltator.mobile.permission;

public class PermissionCallBack {
    public interface PermissionCallBackListener {
        void onPCBResult(boolean granted);
    }
}
