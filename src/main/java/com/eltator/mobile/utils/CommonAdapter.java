/*
 * Adapts a list to one inflated item layout per row. getView inflates a row only when there is
 * none to reuse and keeps a ViewHolder in the row's tag, so a recycled row brings its cached child
 * views back. Binding is left to convert, which receives that holder, the item and its position.
 * setDatas swaps the list and asks the view to redraw.
 */
package com.eltator.mobile.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** List adapter over one item layout; subclasses fill each row in convert. */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayoutId;
    /**
     * Null until setDatas; getCount then reports 0, so no row is asked for.
     */
    private List<T> mDatas;

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions throw; the list view asks only for positions below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            // The tag carries the holder, so the cast on recycled rows holds only for rows this
            // adapter inflated.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position, convertView);
        return convertView;
    }

    public abstract void convert(ViewHolder holder, T bean, int position, View convertView);
}
