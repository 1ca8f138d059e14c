/*
 * Keeps one draggable float button on the activity's content view and opens the user center when
 * it is tapped. startFloatView first removes any earlier button, then returns early when there is
 * no activity or the float is turned off. The touch listener consumes every event: it drags the
 * button once the finger has moved far enough, and turns a press without movement into a click.
 * mFloat holds the current button so that onDestroyFloatView can remove it.
 */
package com.eltator.mobile.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.UtilCom;

/**
 * Draggable float button over the game (only when init's android_float is "1"); a tap opens the
 * user center.
 */
public class TwFloatView {
    /**
     * Built when the class loads; as a singleton it holds at most one button, in mFloat.
     */
    private static final TwFloatView instance = new TwFloatView();
    private View mFloat;

    public static TwFloatView getInstance() {
        return instance;
    }

    public void startFloatView(final Activity activity) {
        // Runs before the checks, so calling with a null activity or with the float turned off
        // still removes an existing button.
        onDestroyFloatView();
        if (activity == null || !TwPlatform.getInstance().isOpenFloatView) {
            return;
        }
        // The button is 48dp square; at density 3 that is 144 px.
        final int size = Util.DensityUtil.dip2px(activity, 48);
        ImageView view = new ImageView(activity);
        view.setImageResource(UtilCom.getIdByName(activity, "drawable", "tw_float_icon"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwPlatform.getInstance().showUserCenter(activity);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Deltas are computed before the switch; on ACTION_DOWN they use the previous
                // gesture's position and are not read.
                float dx = e.getRawX() - lastX, dy = e.getRawY() - lastY;
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = e.getRawX();
                        lastY = e.getRawY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging starts when |dx| + |dy| exceeds size / 4 in integer division,
                        // e.g. 144 / 4 = 36 px; after that every move is followed.
                        if (moved || Math.abs(dx) + Math.abs(dy) > size / 4) {
                            moved = true;
                            // Each step moves the view by the change since the last move, so the
                            // button keeps its offset from the finger.
                            v.setX(v.getX() + dx);
                            v.setY(v.getY() + dy);
                            lastX = e.getRawX();
                            lastY = e.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            // The listener consumes every event, so the normal click never fires;
                            // a press without movement is turned into a click here.
                            v.performClick();
                        }
                        break;
                }
                return true;
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content))
                .addView(view, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        mFloat = view;
    }

    public void onDestroyFloatView() {
        // mFloat is cleared at once so a new button can be added, while the removal runs later
        // through the view's own message queue.
        final View view = mFloat;
        mFloat = null;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The view may already have left its parent, for example when its activity was
                    // torn down.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
    }
}
