package com.eltator.mobile.custom;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eltator.mobile.utils.UtilCom;

/**
 * Plain container dialog: its width is the given share of the screen width, and its content is
 * the layout passed to addView.
 */
public class CustomDialog extends android.app.Dialog {

    private FrameLayout container;

    public CustomDialog(Context context, float width) {
        super(context, UtilCom.getIdByName(context, "style", "tw_LoginDialog"));
        container = new FrameLayout(context);
        setContentView(container);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        getWindow().setLayout((int) (dm.widthPixels * width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addView(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, container, true);
    }
}
