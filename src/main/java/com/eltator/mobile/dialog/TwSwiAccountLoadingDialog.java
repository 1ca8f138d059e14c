/*
 * A full-screen transparent popup that shows a loading message and a switch-account button, with a
 * countdown that reports a timeout through a callback. showPop displays it near the top and starts
 * a Timer that posts a message to mHandler every second. The handler takes 1000 ms off duration
 * each time, and once duration falls below zero it stops the timer, dismisses the popup and calls
 * timeOutLogin. A button press instead stops the timer, calls swiAccount and dismisses. Without a
 * callback set through setTwSwiAccountCallBack, both paths only dismiss.
 */
package com.eltator.mobile.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.mobile.utils.DisplayUtil;
import com.eltator.mobile.utils.UtilCom;

import java.util.Timer;
import java.util.TimerTask;

public class TwSwiAccountLoadingDialog extends PopupWindow implements View.OnClickListener {
    private String TAG = "TwSwiAccountLoadingDialog";

    private View mFloatLayout;
    private Button eltator_btn_swi_account;
    private TextView eltator_tv_loading_text;

    private String name = "";

    private Context context;

    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Remaining time in ms. The ticks come at 0, 1000 and 2000 ms and take it to 1000, 0 and
     * -1000, so the timeout fires on the third tick, about 2 s after showPop.
     */
    private long duration = 2000;
    private boolean isShowing = true;
    private TwSwiAccountCallBack twSwiAccountCallBack;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            Log.i("startTimer", "startTimer" + duration);
            // Strictly below zero, so the tick that reaches exactly 0 does not fire.
            if (duration < 0) {
                stopTimer();
                if (context != null && isShowing)
                    TwSwiAccountLoadingDialog.this.dismiss();
                if (twSwiAccountCallBack != null) {
                    twSwiAccountCallBack.timeOutLogin();
                }
            }
        }
    };


    public void setTwSwiAccountCallBack(TwSwiAccountCallBack twSwiAccountCallBack) {
        this.twSwiAccountCallBack = twSwiAccountCallBack;
    }

    /**
     * Both are cancelled and nulled so that the next startTimer makes new ones. A cancelled
     * java.util.Timer cannot schedule again.
     */
    private void stopTimer() {
        try {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("eltator", "stopTimer:" + e.getMessage());
        }
    }

    public TwSwiAccountLoadingDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        // Inflated with no parent, so the popup's own MATCH_PARENT width and height set below
        // decide its size.
        mFloatLayout = LayoutInflater.from(context).inflate(UtilCom.getIdByName(context, "layout", "tw_dialog_swiaccountloading"), null, false);
        eltator_btn_swi_account = (Button) mFloatLayout.findViewById(UtilCom.getIdByName(context, "id", "eltator_btn_swi_account"));
        eltator_btn_swi_account.setVisibility(View.VISIBLE);

        eltator_btn_swi_account.setOnClickListener(this);
        eltator_tv_loading_text = (TextView) mFloatLayout.findViewById(UtilCom.getIdByName(context, "id", "eltator_tv_loading_text"));
        String title = mFloatLayout.getContext().getString(UtilCom.getIdByName("string", "tw_auto_login_tip1"));
        eltator_tv_loading_text.setText(title);
        setFocusable(false);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(mFloatLayout);
        setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

        setBackgroundDrawable(dw);

    }





    public void showPop() {
        // Returning early while shown keeps a second timer from starting.
        if (isShowing()) return;
        int margins = 10;
        try {
            // Placed at the top centre, 10 dp down. Any Throwable from showing or starting the
            // timer is swallowed, so if one occurs the popup shows no countdown.
            showAtLocation(mFloatLayout, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, DisplayUtil.dip2px(context, margins));

            startTimer();

        } catch (Throwable ignored) {
        }
    }

    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's background thread. Sending to mHandler moves the
                // countdown and the dismiss onto the handler's thread.
                mHandler.sendEmptyMessage(1);
            }
        };
        // A delay of 0 makes the first tick immediate, then one tick every 1000 ms.
        mTimer.schedule(mTask, 0, 1000);
    }

    @Override
    public void onClick(View view) {
        // The timer is stopped first so that a later tick cannot also call timeOutLogin after the
        // switch.
        stopTimer();
        if (twSwiAccountCallBack != null) {
            twSwiAccountCallBack.swiAccount();
        }
        dismiss();
    }
}
