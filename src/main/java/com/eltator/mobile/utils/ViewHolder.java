/*
 * Caches a row's child views by id, so that findViewById runs once per id per row.
 */
package com.eltator.mobile.utils;

import android.util.SparseArray;
import android.view.View;

/** Row views of a CommonAdapter item, found once and kept. */
public class ViewHolder {
    private final View mConvertView;
    /**
     * Keyed by view id; get returns null for an id not yet looked up.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id absent from the row caches null, so the search is repeated on the next call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
