/*
 * Builds a popup showing the welcome string formatted with the current user name, and shows it at
 * the top centre of the activity's window as soon as it is constructed. Both the showing and the
 * timed removal run on the main thread. removeTip can also be called directly.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.DisplayUtil;
import com.eltator.mobile.utils.UtilCom;

/**
 * "Welcome, user" bar at the top of the screen after a login; it closes itself after two seconds.
 */
public class TWLoginSuccessTip extends PopupWindow {

    public TWLoginSuccessTip(final Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(UtilCom.getIdByName(activity, "layout", "tw_login_success_tip"), null, false);
        TextView tv = (TextView) view.findViewById(UtilCom.getIdByName(activity, "id", "tw_login_success_tv"));
        tv.setText(activity.getString(UtilCom.getIdByName(activity, "string", "tw_login_success"), TwUserInfo.getInstance().getUserName()));
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor touchable, so taps pass through to the screen beneath while the
        // tip shows.
        setFocusable(false);
        setTouchable(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Placed 10 dp below the top edge, converted to pixels. A failure to show is
                    // swallowed, and the removal is still scheduled after it.
                    showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, DisplayUtil.dip2px(activity, 10));
                } catch (Throwable ignored) {
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeTip();
                    }
                }, 2000);
            }
        });
    }

    public void removeTip() {
        try {
            // Guarded by isShowing and a catch, so calling it a second time, or on a tip that
            // never showed, does nothing.
            if (isShowing()) {
                dismiss();
            }
        } catch (Throwable ignored) {
        }
    }
}
