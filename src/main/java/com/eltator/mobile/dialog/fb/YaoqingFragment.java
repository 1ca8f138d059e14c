/*
 * Inflates a fresh view on every onCreateView, unlike the cached pages, and fills its ListView
 * with ten generated strings through YaoqingAdapter.
 */
package com.eltator.mobile.dialog.fb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.eltator.mobile.net.model.TypeListBean;
import com.eltator.mobile.utils.UtilCom;

import java.util.ArrayList;
import java.util.List;

public class YaoqingFragment extends Fragment {


    private View view;
    private ListView listview_id = null;
    private YaoqingAdapter yaoqingAdapter;


    public YaoqingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_yaoqing_fg"), container, false);
        initView();
        return view;
    }

    private void initView() {
        listview_id = (ListView) view.findViewById(UtilCom.getIdByName("id", "listview_id"));
        /*测试数据添加*/
        TypeListBean mListBean = new TypeListBean();
        List<String> typeItemBeanList = new ArrayList();
        for (int i = 0; i < 10; i++) {
            // Items run from "nameid=0" to "nameid=9"; none equals "2", so every row takes
            // getView's else branch.
            typeItemBeanList.add("nameid=" + i);
        }
        // The adapter's context is the activity from UtilCom.getInfo(), not this fragment's host.
        yaoqingAdapter = new YaoqingAdapter(UtilCom.getInfo().getActivity());
        //加载用户头像
        yaoqingAdapter.setData(typeItemBeanList, "abcd");
        listview_id.setAdapter(yaoqingAdapter);
    }


}
