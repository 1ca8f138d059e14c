package com.eltator.mobile.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.eltator.mobile.utils.UtilCom;

/**
 * Base of the SDK's fragment screens: inflates the layout named by getLayoutId() into a scroll view (unless it holds
 * a list), hands it to initView and then applies setCancle (not cancelable unless a subclass overrides it).
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    protected void setCancle() {
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, UtilCom.getIdByName(getActivity(), "style", "tw_LoginDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The layout keeps its own size inside a scroll view that fills the window and scrolls what is taller.
        // A layout holding a list is left out of it: the list scrolls itself, and in a scroll view it shows one row.
        ScrollView root = new ScrollView(mContext);
        root.setFillViewport(true);
        View view = inflater.inflate(UtilCom.getIdByName(mContext, "layout", getLayoutId()), root, false);
        boolean list = holdsList(view);
        if (!list) {
            root.addView(view);
        }
        initView(view);
        setCancle();
        return list ? view : root;
    }

    private static boolean holdsList(View view) {
        if (view instanceof AbsListView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsList(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
