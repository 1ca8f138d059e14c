/*
 * Shows a dialog that lists payment channels for a recharge and records which one the user picks.
 * onCreate filters the channel list passed in the arguments. onStart sizes the window to the
 * screen's orientation. initView fills a list whose rows show an icon and a name for each channel.
 * Tapping a row writes the channel id and its pay-classify id into TwCallBack's pay params and
 * calls showGoogleRecharge. The back button sets TwPlatform.GETORDER_STATU to GETORDER_END and
 * dismisses.
 */
package com.eltator.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.utils.CommonAdapter;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TwChooseRechargeDialog extends BaseDialogFragment implements View.OnClickListener {
    private CommonAdapter<InitInfo.DataBean.ChannelDataBean> commonAdapter;
    private TextView back_tv;
    private String TAG = TwChooseRechargeDialog.class.getSimpleName();
    private ListView mListView;
    /**
     * Holds the filtered channels in their original order. It is filled once in onCreate and
     * handed to the adapter in initView.
     */
    private List<InitInfo.DataBean.ChannelDataBean> payChannelList = new ArrayList<>();
    private Context mContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set. A missing or empty "payChannelList" entry simply leaves
        // the list empty.
        Bundle bundle = getArguments();
        List<InitInfo.DataBean.ChannelDataBean> channels = (List<InitInfo.DataBean.ChannelDataBean>) bundle.getSerializable("payChannelList");
        if(channels != null && channels.size()>0){
            int type_4_size = 0;
            for (InitInfo.DataBean.ChannelDataBean item : channels) {
                // Ids "1", "2" and "4" are dropped before the classify check, so they never take
                // the single classify-"4" slot. Example: ids 1, 3, 6 (classify 4), 9 (classify 4),
                // 5 give 3, 6, 5.
                if (item.getId().equals("1") || item.getId().equals("2") || item.getId().equals("4")) {
                    continue;
                } else if (item.getPay_classify_id().equals("4")) {
                    // only the first channel of pay classify "4" is listed
                    if (type_4_size == 0) {
                        payChannelList.add(item);
                    }
                    type_4_size = 1;
                } else {
                    payChannelList.add(item);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Landscape uses half the screen width and other orientations use 80%, with the height
        // wrapping its content. For example, 1920x1080 gives 960, and 1080x1920 gives 864. A
        // square screen takes the 80% branch.
        if (dm.widthPixels > dm.heightPixels) {
            int width = (int) (dm.widthPixels * 0.5);
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            int width = (int) (dm.widthPixels * 0.8);
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
    @Override
    public String getLayoutId() {
        return "tw_choose_recharge";
    }

    @Override
    public void initView(View view) {
        back_tv = (TextView) view.findViewById(UtilCom.getIdByName("id", "back_tv"));
        back_tv.setOnClickListener(this);
        mListView = (ListView) view.findViewById(UtilCom.getIdByName("id","tw_pay_list"));

        // mListView must be found first, because initAdapter attaches the adapter to it. setDatas
        // must come after initAdapter, because that is where commonAdapter is created.
        initAdapter();
        commonAdapter.setDatas(payChannelList);
    }

    private void initAdapter(){
        commonAdapter = new CommonAdapter<InitInfo.DataBean.ChannelDataBean>(getActivity(), UtilCom.getIdByName(getActivity(),"layout","tw_choose_recharge_item")) {
            @Override
            public void convert(ViewHolder holder, final InitInfo.DataBean.ChannelDataBean bean, int position, View convertView) {
                ImageView iv = (ImageView) holder.getView(UtilCom.getIdByName("id","tw_item_payimg"));
                // Picks the icon by channel id. Ids "3", "7" and "8" have their own drawables, and
                // every other id gets the generic one.
                switch (bean.getId()) {
                    case "3":
                        iv.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_pay_google"));
                        break;
                    case "7":
                        iv.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_pay_kakao"));
                        break;
                    case "8":
                        iv.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_pay_onestore"));
                        break;
                    default:
                        iv.setBackgroundResource(UtilCom.getIdByName("drawable", "tw_pay_h5"));
                        break;
                }
                TextView pay_txt = (TextView) holder.getView(UtilCom.getIdByName("id","tw_item_paytxt"));
                if (bean.getId().equals("5")) {
                    // Id "5" shows a fixed string resource through setText's resource-id overload
                    // instead of the server-supplied name.
                    pay_txt.setText(UtilCom.getIdByName("string", "tw_choose_recharge_gw"));

                } else {
                    pay_txt.setText(bean.getName());
                }
                holder.setOnClickListener(UtilCom.getIdByName("id","tw_ll_pay"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every row ends in the same showGoogleRecharge call, so the channel is
                        // told apart only by the id and parent id written into the shared pay
                        // params just before it.
                        TwCallBack.getInstance().twPayParams.setChannel(bean.getId());
                        TwCallBack.getInstance().twPayParams.setChannelParentId(bean.getPay_classify_id());
                        TwCallBack.getInstance().showGoogleRecharge(getActivity());
                    }
                });
            }
        };
        mListView.setAdapter(commonAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == back_tv) {
            TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
            dismiss();
        }
    }
}
