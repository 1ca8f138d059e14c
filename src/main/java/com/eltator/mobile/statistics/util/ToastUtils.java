/*
 * Shows toasts on the main thread. showToast posts a ToastRunnable that reuses one shared Toast.
 * On API 24 and 25, hookToast uses reflection to replace that toast's internal handler with
 * SafelyHandlerWarpper, so exceptions raised during its dispatch are logged instead of thrown. The
 * toastShow variants instead build a new long toast on the activity returned by UtilCom, and
 * cancelToast cancels the shared toast from any thread.
 */
package com.eltator.mobile.statistics.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.eltator.mobile.utils.UtilCom;

import java.lang.reflect.Field;

public class ToastUtils {

    private static Toast toast;
    /**
     * Reflective handles that hookToast looks up once and then reuses. sIsHookFieldInit turns true
     * only after both lookups succeed, so a failed lookup is retried on the next show.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;
    private static boolean sIsHookFieldInit = false;
    private static final String FIELD_NAME_TN = "mTN";
    private static final String FIELD_NAME_HANDLER = "mHandler";

    private static final String TAG = "eltator";

    /**
     * 在主线程中显示Toast，复用同一个Toast实例
     */
    public static void showToast(final Context context, final  CharSequence text, final int duration) {
        Runnable runnable = new ToastRunnable(context, text, duration);
        // A finishing activity drops the toast, and any other context posts it to its main looper.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (null == activity || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(runnable);
        } else {
            new Handler(context.getMainLooper()).post(runnable);
        }
    }

    /**
     * Shared by every showToast call and by cancelToast. It is assigned only inside
     * ToastRunnable.run, which runs on the main thread.
     */
    private static Toast mToast;

    private static class ToastRunnable implements Runnable {
        private Context context;
        private CharSequence text;
        private int duration;

        public ToastRunnable(Context context, CharSequence text,
                             int duration) {
            super();

            this.context = context;
            this.text = text;
            this.duration = duration;
        }

        @Override
        public void run() {
            // The first show fixes the toast's context. Later shows only change the text and
            // duration, so their context is not used.
            if(mToast==null){
                mToast = Toast.makeText(context, text, duration);
            }else{
                mToast.setText(text);
                mToast.setDuration(duration);
            }
            // Runs on every show; a handler that is already wrapped is left as it is.
            hookToast(mToast);
            mToast.show();
        }
    }

    public static void toastShow(Context context, String mess) {
        try {
            if (context == null){
                Log.d("eltator","toast context null");
                return;
            }
            // The context argument is only null-checked, because the toast is built on the
            // activity from UtilCom. Any Throwable is logged instead of thrown.
            Toast.makeText(UtilCom.getInfo().getActivity(), mess, Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            Log.d("eltator","toast show error " + e.getMessage());
        }
    }

    public static void toastShow(Context context, int strId) {
        if (context == null) return;

        try {
            // Here the context only resolves the string resource, and failures are dropped
            // silently.
            Resources resources = context.getResources();
            String mess = resources.getString(strId);
            Toast.makeText(UtilCom.getInfo().getActivity(), mess, Toast.LENGTH_LONG).show();
        } catch (Throwable e) {

        }
    }

    public static void cancelToast() {
        if (mToast == null) {
            return;
        }
        Looper mainLooper = Looper.getMainLooper();
        // Cancels at once when already on the main thread; otherwise it posts the cancel there.
        if (mainLooper.getThread() == Thread.currentThread()) {
            mToast.cancel();
        } else {
            new Handler(mainLooper).post(new Runnable() {

                @Override
                public void run() {
                    mToast.cancel();
                }
            });
        }
    }

    /**
     * ToastWrapper for hook.
     */
    private static class SafelyHandlerWarpper extends Handler {

        /**
         * The wrapper is created inside hookToast on the main thread, so the no-argument Handler
         * constructor binds it to the main looper.
         */
        private Handler originHandler;

        public SafelyHandlerWarpper(Handler originHandler) {
            this.originHandler = originHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // The base dispatch either runs a posted callback or calls handleMessage below,
                // which forwards to the original handler. Either way, an exception stops here.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Log.e(TAG, "Catch system toast exception:" + e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (originHandler != null) {
                originHandler.handleMessage(msg);
            }
        }
    }

    private static void hookToast(Toast toast){
        if(!isNeedHook()){
            return;
        }
        try {
            if (!sIsHookFieldInit) {
                sField_TN = Toast.class.getDeclaredField(FIELD_NAME_TN);
                sField_TN.setAccessible(true);

                sField_TN_Handler = sField_TN.getType().getDeclaredField(FIELD_NAME_HANDLER);
                sField_TN_Handler.setAccessible(true);
                sIsHookFieldInit = true;
            }

            // The handler is read per toast, so each new Toast object gets its own wrapper.
            Object tn = sField_TN.get(toast);
            Handler originHandler = (Handler) sField_TN_Handler.get(tn);
            if (originHandler instanceof SafelyHandlerWarpper) {
                return;
            }
            SafelyHandlerWarpper safelyHandlerWarpper = new SafelyHandlerWarpper(
                    originHandler);
            sField_TN_Handler.set(tn, safelyHandlerWarpper);
        } catch (Exception e) {
            // On any reflection failure the toast is still shown, only without the wrapper.
            Log.e(TAG, "Hook toast exception=" + e);
        }
    }

    private static boolean isNeedHook() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Only API 24 and 25 get the wrapper, and every other level shows the toast untouched.
        return sdkInt == Build.VERSION_CODES.N_MR1 || sdkInt == Build.VERSION_CODES.N;
    }
}
