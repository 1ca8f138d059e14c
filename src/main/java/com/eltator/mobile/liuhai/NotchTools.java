/*
 * Puts an activity's window into immersive full screen and, on Android P and later, decides
 * whether content may extend into the display cutout. The short-edges variant also measures the
 * cutout once layout has run, by posting work to the decor view. It then hands the result to the
 * caller as a NotchProperty.
 */
package com.eltator.mobile.liuhai;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.eltator.mobile.liuhai.core.NotchProperty;
import com.eltator.mobile.liuhai.core.OnNotchCallBack;

/**
 * Full-screen handling for notch (display cutout) screens.
 */
public class NotchTools {
    private static NotchTools mInstance;

    public static NotchTools getFullScreenTools() {
        if (mInstance == null) {
            mInstance = new NotchTools();
        }
        return mInstance;
    }

    /**
     * Full screen with the content drawn into the status bar / notch area; the notch found is
     * reported to the callback once the window has its insets.
     */
    public void fullScreenUseStatusForActivityOnCreate(Activity activity, final OnNotchCallBack callBack) {
        setFullScreen(activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        final View decor = activity.getWindow().getDecorView();
        // Posted so that it runs after the decor view is attached; before that,
        // getRootWindowInsets can return null and no cutout would be seen.
        decor.post(new Runnable() {
            @Override
            public void run() {
                // Stays 0 below Android P or when there is no cutout, which reports notch false
                // with height 0.
                int height = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decor.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        // The larger of the top and left safe insets is used, so a cutout at the
                        // left in landscape still counts. For example, top 0 and left 88 give
                        // height 88 and notch true.
                        height = Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft());
                    }
                }
                if (callBack != null) {
                    callBack.onNotchPropertyCallback(new NotchProperty(height > 0, height));
                }
            }
        });
    }

    /**
     * Full screen with the content kept out of the notch area.
     */
    public void fullScreenDontUseStatusForActivityOnCreate(Activity activity) {
        setFullScreen(activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
    }

    private void setFullScreen(Activity activity, int cutoutMode) {
        Window window = activity.getWindow();
        // The window flag and the system UI flags are both set. IMMERSIVE_STICKY lets bars that
        // the user swipes into view hide again on their own.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // layoutInDisplayCutoutMode exists only from Android P, so older devices get full screen
        // without any cutout setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = cutoutMode;
            // The attributes are written back because changing the fetched copy alone does not
            // update the window.
            window.setAttributes(attributes);
        }
    }
}
