/*
 * Fills the first pager page from the JSON text passed under argument key "1". The view is
 * inflated once and kept in root, so later onCreateView calls return the same widgets without
 * rebuilding listeners. initView reads image_url, introduction and android_url, starts a
 * background thread that hands image_url to MyImageView.setImageURL, then wires the review button
 * and the tv_id notice.
 */
package com.eltator.mobile.dialog.fb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.utils.image.MyImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First tab page, shown only when the activity JSON has a "1" entry. It reads that entry from argument key "1" as a
 * JSON string; its button opens android_url (where to review) in the browser.
 */
public class HighOpinionFragment extends Fragment {
    private String introduction;//活动简介
    private String starttime;//活动开始时间
    private String endtime;//活动结束时间
    private String image_url;//礼物图片地址
    /**
     * Starts as an empty string, so the browser jump gets "" rather than null when the payload has
     * no android_url.
     */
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

        // initView runs only on the first inflate, so listeners and the image thread are not
        // repeated when the view is recreated.
        if (root == null) {
            root = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_highopinion_fg"), container, false);
            initView();
        }

        return root;
    }

    private void initView() {
        gift_img_id = root.findViewById(UtilCom.getIdByName("id", "gift_img_id"));
        Bundle bundle = getArguments();
        // The fields this page uses are set only when their keys are present and non-null.
        if (bundle != null) {
            String msg = bundle.getString("1");
            try {
                // A missing or empty argument skips parsing and the image thread, but the buttons
                // below are still wired.
                if (!TextUtils.isEmpty(msg)) {
                    JSONObject json = new JSONObject(msg);
                    if (!json.isNull("image_url")) {
                        image_url = json.getString("image_url");
                    }
                    if (!json.isNull("introduction")) {
                        introduction = json.getString("introduction");
                    }
                    if (!json.isNull("android_url")) {
                        android_url = json.getString("android_url");
                    }
                    // A new thread starts on each successful parse; it calls setImageURL only when
                    // image_url is non-empty.
                    thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            if (!TextUtils.isEmpty(image_url)) {
                                gift_img_id.setImageURL(image_url);
                            }
                        }
                    };
                    thread.start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        go_highopinion_btn = (Button) root.findViewById(UtilCom.getIdByName("id", "go_highopinion_btn"));
        go_highopinion_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilCom.jumpSystmBrowser(android_url, getActivity());
            }
        });
        tv_id = root.findViewById(UtilCom.getIdByName("id", "tv_id"));
        tv_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice title comes from the tw_huodong_shuoming string resource of the
                // activity that UtilCom.getInfo() holds.
                String title = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_huodong_shuoming"));
                // The placeholder is stored in the field, so later clicks reuse it without
                // checking again.
                if (TextUtils.isEmpty(introduction)) {
                    introduction = "暂无说明";
                }
                TwControlCenter.getInstance().showNotice(HighOpinionFragment.this.getActivity(), title, introduction);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
