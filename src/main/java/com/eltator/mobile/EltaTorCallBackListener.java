/*
 * Holds, in static fields, the listeners that platform flows report back to, and defines abstract
 * listener types that turn an incoming Message into a typed callback using only msg.what. The
 * login, pay and generic listeners each pass that code on unchanged. The login listener also
 * routes logout codes to a separate method. Fields are shared process-wide, so the last assignment
 * receives later callbacks.
 */
package com.eltator.mobile;

import android.os.Handler;
import android.os.Message;

/**
 * 统一处理回调
 */
public class EltaTorCallBackListener {
    /**
     * 处理其他回调
     */
    public static Handler mHandler;
    /**
     * Each of these slots stays null until some caller assigns it, so users must check before
     * invoking.
     */
    public static OnLoginProcessListener mOnLoginProcessListener;
    public static OnPayProcessListener mOnPayProcessListener;
    public static OnExitPlatformListener mExitPlatformListener;
    public static OnCallbackListener mChangePasswordListener;
    public static OnCallbackListener mRegisterListener;
    public static OnCallbackListener mLogoutListener;

    public interface OnExitPlatformListener {
        void onExitPlatform();
    }

    public static abstract class OnLoginProcessListener extends TwCallBackBaseListener {
        @Override
        public void handleMessage(Message msg) {
            // -83 / -82 are the logout result codes
            if(msg.what == -83 || msg.what == -82){
                finishLogoutProcess(msg.what);
            }else {
                // Every code other than the two logout codes, including failures, is treated as a
                // login result.
                finishLoginProcess(msg.what);
            }
        }
        public abstract void finishLoginProcess(int what);
        public abstract void finishLogoutProcess(int what);
    }

    public static abstract class OnPayProcessListener extends TwCallBackBaseListener {
        @Override
        public void handleMessage(Message msg) {
            finishPayProcess(msg.what);
        }
        public abstract void finishPayProcess(int what);
    }

    /**
     * One shape reused for password change, registration and logout, which only need the result
     * code.
     */
    public static abstract class OnCallbackListener extends TwCallBackBaseListener{
        @Override
        public void handleMessage(Message msg) {
            callback(msg.what);
        }

        public abstract void callback(int what);
    }
}
