/*
 * Shows a CustomDialog of a given width filled with the tw_stored_records_dialog layout, reached
 * through a lazily created shared instance from getDefault.
 */
package com.eltator.mobile.dialog;

import android.content.Context;

import com.eltator.mobile.custom.CustomDialog;
import com.eltator.mobile.utils.AppInfoUtils;

public class TwStoredRecordsDialog {

    private CustomDialog customDialog;

    private float mWidth;

    private static TwStoredRecordsDialog defaultInstance;

    private Context mContext;

    /**
     * Each call builds a new CustomDialog and replaces the stored reference. show runs before
     * addView, and the method returns this so calls can be chained.
     */
    public TwStoredRecordsDialog showDia(Context context, float width) {
        mContext = context;
        mWidth = width;
        customDialog = new CustomDialog(context, width);
        customDialog.show();
        customDialog.addView(AppInfoUtils.getStaticId(context, "tw_stored_records_dialog", "layout"));
        initView();
        return this;
    }

    public static TwStoredRecordsDialog getDefault() {

        // The inner check stops two threads that both passed the outer check from each creating an
        // instance.
        if (defaultInstance == null) {
            synchronized (TwStoredRecordsDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwStoredRecordsDialog();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * This relies on mContext, which only showDia sets.
     */
    private int getId(String idName) {
        return AppInfoUtils.getStaticId(mContext, idName, "id");
    }

    private void initView() {
    }
}
