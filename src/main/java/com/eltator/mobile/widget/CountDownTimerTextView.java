/*
 * A TextView button that counts down whole seconds and stays disabled until the countdown ends.
 * Then it shows the confirm text and notifies an optional listener. startTimer cancels any running
 * timer first, so each view has at most one. Colour changes happen only when no positive id is
 * found for the drawable "tw_dhc_type".
 */
package com.eltator.mobile.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eltator.mobile.utils.UtilCom;

public class CountDownTimerTextView extends TextView {
    private CountDownTimer countDownTimer;
    /**
     * The tick interval is one second, matching the whole-second text shown on each tick.
     */
    private long countDownInterval = 1000L;
    private Context mContext;
    private TimeFinishListener listener;

    public CountDownTimerTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CountDownTimerTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public void startTimer(long totalTime) {
        setEnabled(false);
        // An earlier timer is cancelled so that two timers cannot both write to the text.
        destoryTimer();
        countDownTimer = new CountDownTimer(totalTime, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down. For example, 2999 ms left shows "2s", and anything
                // under 1000 ms gives 0.
                int s = (int) (millisUntilFinished / 1000);
                // A final tick can arrive with under a second left, so it already shows the
                // confirm state before onFinish runs.
                if (s == 0) {
                    setEnabled(true);
                    setText(getResources().getString(UtilCom.getIdByName("string", "tw_confirm_text")));
                    if (UtilCom.getIdByName("drawable", "tw_dhc_type") <= 0) {
                        setTextColor(getResources().getColor(UtilCom.getIdByName("color", "tw_black")));
                    }
                } else {
                    setText(s + "s");
                    if (UtilCom.getIdByName("drawable", "tw_dhc_type") <= 0) {
                        setTextColor(getResources().getColor(UtilCom.getIdByName("color", "tw_color_c999999")));
                    }
                }
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(getResources().getString(UtilCom.getIdByName("string", "tw_confirm_text")));
                if (UtilCom.getIdByName("drawable", "tw_dhc_type") <= 0) {
                    setTextColor(getResources().getColor(UtilCom.getIdByName("color", "tw_black")));
                }
                // The listener is optional and is called only at the natural end, not when
                // destoryTimer cancels the timer.
                if(listener != null){
                    listener.finish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Setting the field to null lets startTimer and later calls here treat the view as having no
     * timer.
     */
    public void destoryTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setListener(TimeFinishListener listener) {
        this.listener = listener;
    }

    public interface TimeFinishListener{
        void finish();
    }
}
