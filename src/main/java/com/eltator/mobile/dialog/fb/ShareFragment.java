/*
 * Fills the share page from the JSON text passed under argument key "2", following the same flow
 * as the first page. The view is inflated once and cached in root. initView copies the image,
 * introduction, time and share fields, loads the image on a background thread, and wires the share
 * button and the tv_id notice. The share button passes share_url, share_title and share_content,
 * together with the hosting activity, to TwPlatform.twFBsharelink.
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
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.utils.image.MyImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends Fragment {

    TextView tv_id;
    MyImageView gift_img_id;
    private String image_url;
    private String introduction;//内容
    private String starttime;
    private String endtime;
    private Thread thread;
    private String share_title;
    private String share_content;
    private String share_url;

    Button tw_btn_share;
    View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only on the first inflate, so a recreated view keeps its listeners without
        // duplicates.
        if (root == null) {
            root = inflater.inflate(UtilCom.getIdByName("layout", "facebookgroup_share_fg"), container, false);
            initView();
        }
        return root;
    }

    private void initView() {
        gift_img_id = root.findViewById(UtilCom.getIdByName("id", "gift_img_id"));
        Bundle bundle = getArguments();
        if (bundle != null) {
            String msg = bundle.getString("2");
            try {
                // An empty or absent argument leaves every field null and starts no image thread;
                // both buttons are still wired.
                if (!TextUtils.isEmpty(msg)) {
                    JSONObject json = new JSONObject(msg);
                    if (!json.isNull("image_url")) {
                        image_url = json.getString("image_url");
                    }
                    if (!json.isNull("introduction")) {
                        introduction = json.getString("introduction");
                    }
                    if (!json.isNull("starttime")) {
                        starttime = json.getString("starttime");
                    }
                    if (!json.isNull("endtime")) {
                        endtime = json.getString("endtime");
                    }
                    if (!json.isNull("share_title")) {
                        share_title = json.getString("share_title");
                    }
                    if (!json.isNull("share_content")) {
                        share_content = json.getString("share_content");
                    }
                    // Keys that are missing or JSON null leave their field null, and null share
                    // values go to twFBsharelink unchanged.
                    if (!json.isNull("share_url")) {
                        share_url = json.getString("share_url");
                    }
                    // The thread only hands a non-empty image_url to setImageURL, which keeps the
                    // image request off the main thread.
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
        tw_btn_share = (Button) root.findViewById(UtilCom.getIdByName("id", "tw_btn_share"));
        tw_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so it sends whatever initView stored, including
                // nulls.
                TwPlatform.getInstance().twFBsharelink(getActivity(), share_url, share_title, share_content);
            }
        });
        tv_id = root.findViewById(UtilCom.getIdByName("id", "tv_id"));
        tv_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_huodong_shuoming"));
                // The placeholder text is written back into introduction, so it is shown again on
                // later clicks.
                if (TextUtils.isEmpty(introduction)) {
                    introduction = "暂无说明";
                }
                TwControlCenter.getInstance().showNotice(ShareFragment.this.getActivity(), title, introduction);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
