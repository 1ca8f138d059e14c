/*
 * Shows a window-sized activity with up to two pages, a HighOpinionFragment and a ShareFragment,
 * both built from a JSON payload. onCreate fixes the orientation, loads the layout and sizes the
 * window from the display edges, then calls initView. initView parses the intent's "msg" extra,
 * decides from the payload whether the first page exists, wires the tab buttons to the pager and
 * installs an adapter whose page count is barNum. initView also creates the Facebook
 * CallbackManager that onActivityResult forwards every result to, so initView must run before any
 * result arrives.
 */
package com.eltator.mobile.dialog.fb;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.facebook.CallbackManager;
import com.eltator.mobile.haiwai.FaceBookControl;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFragmentA extends FragmentActivity {

    /**
     * Tab buttons: highopinion selects pager page 0 and share selects page 1; each click paints
     * the pressed button tw_light_blue and the other tw_bg_blue_color2.
     */
    RelativeLayout tw_btn_highopinion, tw_btn_share;

    /**
     * Returned by the adapter's getCount; it drops from 2 to 1 when the payload has no "1" entry,
     * and page 0 then becomes the share page.
     */
    private int barNum = 2;//tab数
    private ViewPagerSlide vp;
    /**
     * Both bundles are rebuilt each time the adapter creates a page, so they only hold the
     * arguments of the latest page built.
     */
    private Bundle bundle_share;
    private Bundle bundle_highOpinion;
    private ImageView tw_close_id = null;
    public CallbackManager mCallbackManager;
    private String gift_name;//礼物活动名称
    /**
     * Set true only when the parsed "msg" object has a "1" key that is not JSON null.
     */
    private Boolean ishavaGiftFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(TwBaseInfo.screenOrientation);
        setContentView(UtilCom.getIdByName(this, "layout", "facebookgroup_layout"));
        Display d = this.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Both sizes scale the same display edge, so in either known orientation the window keeps
        // a 9:7 ratio; for an edge of 1080 px this gives 972 by 756.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            p.width = (int) (d.getHeight() * 0.9);    //宽度设置为屏幕高度的0.9
            p.height = (int) (d.getHeight() * 0.7);
            this.getWindow().setAttributes(p);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕宽度的0.9
            p.height = (int) (d.getWidth() * 0.7);
            this.getWindow().setAttributes(p);
        } else {
            //未知
            p.height = (int) (d.getHeight() * 0.7);    //高度设置为屏幕的0.7
            p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
            this.getWindow().setAttributes(p);
        }
        // Runs after setContentView because initView looks up views in that layout.
        initView();
    }

    private void initView() {
        //Facebook分享
        mCallbackManager = FaceBookControl.initCallbackManager(this);
        //获取传递过来的信息
        String msg = getIntent().getStringExtra("msg");
        try {
            /*活动返回信息*/
            String str = "{\"ret\":1,\"msg\":{\"2\":{\"gift_name\":\"\\u5206\\u4eab\\u79ae\\u5305\",\"game_id\":\"2\",\"image_url\":\"http:\\/\\/d.hiphotos.baidu.com\\/image\\/pic\\/item\\/91ef76c6a7efce1b5ef04082a251f3deb58f659b.jpg\",\"introduction\":\"123123\",\"share_title\":\"123213\",\"share_content\":\"123123123\",\"cp_gift\":\"1\",\"ext\":\"\",\"starttime\":\"2018-12-14 11:36:31\",\"endtime\":\"2018-12-14 11:36:46\",\"share_type\":\"0\",\"gift_type\":\"2\"},\"1\":{\"gift_name\":\"\\u597d\\u8bc4\\u793c\\u5305\",\"game_id\":\"2\",\"image_url\":\"http:\\/\\/d.hiphotos.baidu.com\\/image\\/pic\\/item\\/91ef76c6a7efce1b5ef04082a251f3deb58f659b.jpg\",\"introduction\":\"4564561111\",\"ios_url\":\"http:\\/\\/d.hiphotos.baidu.com\\/image\\/pic\\/item\\/91ef76c6a7efce1b5ef04082a251f3deb58f659b.jpg\",\"android_url\":\"http:\\/\\/d.hiphotos.baidu.com\\/image\\/pic\\/item\\/91ef76c6a7efce1b5ef04082a251f3deb58f659b.jpg\",\"cp_gift\":\"1\",\"ext\":\"\",\"starttime\":\"2018-12-11 19:27:04\",\"endtime\":\"2018-12-11 19:27:06\",\"android_switch\":\"1\",\"ios_switch\":\"1\",\"gift_type\":\"1\"}}}";
            // The intent's "msg" is used when given, else the sample above. Only the "msg" object
            // is kept. Its key "1" feeds the first page and key "2" the share page. If "msg" is
            // missing, getJSONObject throws and the whole tab setup below is skipped.
            JSONObject json = new JSONObject(msg != null ? msg : str).getJSONObject("msg");
            if (json != null && !json.isNull("1")) {
                ishavaGiftFragment = true;
            }
            tw_btn_highopinion = (RelativeLayout) findViewById(UtilCom.getIdByName("id", "tw_btn_highopinion"));
            tw_btn_share = (RelativeLayout) findViewById(UtilCom.getIdByName("id", "tw_btn_share"));
            // vp is only assigned further down, but the click handlers cannot run until initView
            // has returned.
            tw_btn_highopinion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(0);
                    tw_btn_highopinion.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "tw_light_blue")));
                    if (tw_btn_share != null) {
                        tw_btn_share.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "tw_bg_blue_color2")));
                    }
                }
            });
            tw_btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(1);
                    tw_btn_share.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "tw_light_blue")));
                    if (tw_btn_highopinion != null) {
                        tw_btn_highopinion.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "tw_bg_blue_color2")));
                    }
                }
            });
            // With no first page, the highopinion tab is hidden, the pager shrinks to one page and
            // share is highlighted as the only tab.
            if (!ishavaGiftFragment) {
                tw_btn_highopinion.setVisibility(View.GONE);
                barNum = 1;
                tw_btn_share.setBackgroundColor(getResources().getColor(UtilCom.getIdByName("color", "tw_light_blue")));
            }
            vp = (ViewPagerSlide) findViewById(UtilCom.getIdByName("id", "vp"));
            // getItem copies the raw JSON text under "1" or "2" into the new fragment's arguments;
            // getCount returns only 1 or 2, so the only positions are 0 and 1.
            vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int i) {
                    Fragment f = null;
                    switch (i) {
                        case 0:
                            // Example: a payload with only "2" gives barNum 1, so position 0
                            // builds a ShareFragment holding "2"; with both keys, position 0 is
                            // HighOpinionFragment and position 1 is ShareFragment.
                            if (barNum == 1) {
                                f = new ShareFragment();
                                bundle_share = new Bundle();
                                if (bundle_share != null && json != null && !json.isNull("2")) {
                                    try {
                                        bundle_share.putString("2", json.getString("2"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                f.setArguments(bundle_share);
                            } else {
                                f = new HighOpinionFragment();
                                bundle_highOpinion = new Bundle();
                                if (bundle_highOpinion != null && json != null && !json.isNull("1")) {
                                    try {
                                        bundle_highOpinion.putString("1", json.getString("1"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                f.setArguments(bundle_highOpinion);
                            }
                            break;
                        case 1:
                            f = new ShareFragment();
                            bundle_share = new Bundle();
                            if (bundle_share != null && json != null && !json.isNull("2")) {
                                try {
                                    bundle_share.putString("2", json.getString("2"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            f.setArguments(bundle_share);
                            break;
                    }
                    return f;
                }

                @Override
                public int getCount() {
                    return barNum;
                }
            });
            vp.setSlide(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set up outside the try, so the close button still finishes the activity when parsing
        // fails; it is skipped if the layout lacks it.
        tw_close_id = (ImageView) findViewById(UtilCom.getIdByName("id", "tw_close_id"));
        if (tw_close_id != null) {
            tw_close_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results to the Facebook CallbackManager created in initView.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
