/*
 * Feeds a ListView from a list of strings that setData supplies by reference. With no list set,
 * the count is 0 and getItem returns null. getView picks the left or right holder check by whether
 * the item equals "2" and inflates yaoqingadapteritem in both cases. addData prepends to the list
 * that setData stored.
 */
package com.eltator.mobile.dialog.fb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.mobile.utils.AppInfoUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

public class YaoqingAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mList;
    private String mUserHead;

    public YaoqingAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so a ListView never calls getView before setData.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {

        if (mList != null) {
            return mList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only positions below getCount reach here, so mList is non-null; a recycled view is kept
        // only when its tag is the holder type for this branch.
        if (mList.get(i).equals("2")) {
            if (view == null || !(view.getTag() instanceof HoldViewlift)) {
                view = mInflater.inflate(UtilCom.getIdByName("layout", "yaoqingadapteritem"), viewGroup, false);
            }
        } else {
            if (view == null || !(view.getTag() instanceof HoldViewRight)) {
                view = mInflater.inflate(UtilCom.getIdByName("layout", "yaoqingadapteritem"), viewGroup, false);
            }
        }
        return view;
    }

    /**
     * Stores the caller's list itself, so later changes to it show after the next refresh.
     */
    public void setData(List<String> list, String userHead) {
        mList = list;
        mUserHead = userHead;
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 into the stored list, so setData must come first with a list that
     * supports addAll.
     */
    public void addData(List list) {
        mList.addAll(0, list);
        notifyDataSetChanged();
    }


    class HoldViewRight {
        TextView rTimeTv;
        TextView rTextView;
        ImageView rImageView;

    }

    class HoldViewlift {
        TextView lTimeTv;
        TextView lTextView;
        ImageView lImageView;
    }

    /**
     * Resolves a view id from its name through AppInfoUtils using the adapter's context.
     */
    private int getId(String id) {
        return AppInfoUtils.getStaticId(mContext, id, "id");
    }
}
