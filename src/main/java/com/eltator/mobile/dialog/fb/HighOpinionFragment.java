package com.eltator.mobile.dialog.fb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.utils.image.MyImageView;

/**
 * First tab page, shown only when the activity JSON has a "1" entry.
 */
public class HighOpinionFragment extends Fragment {
    private String introduction;//活动简介
    private String starttime;//活动开始时间
    private String endtime;//活动结束时间
    private String image_url;//礼物图片地址
    private String android_url = "";//去评论地址
    private String share_title;//分享标题
    private String share_content;//分享内容

    TextView tv_id;
    MyImageView gift_img_id;

    Button go_highopinion_btn;

    private Thread thread;
    View root;

    public HighOpinionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in root. When the pager asks for the view again, the same
        // hierarchy is returned and initView runs only once per fragment instance.
        if (root == null) {
            root = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_highopinion_fg"), container, false);
            initView();
        }

        return root;
    }

    private void initView() {


    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
