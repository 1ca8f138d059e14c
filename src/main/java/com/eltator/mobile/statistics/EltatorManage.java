/*
 * Checks a payment report before sending it. The amount must parse as a number; otherwise a toast
 * is shown and nothing is sent. The device must also report a network; otherwise the call just
 * returns. Only then is Util.statisticsPay started on a new thread, because it blocks on its
 * request.
 */
package com.eltator.mobile.statistics;

import android.content.Context;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;

public class EltatorManage {

    private static EltatorManage mInstance;

    private EltatorManage(){

    }

    public static EltatorManage getInstance(){
        if(mInstance == null){
            mInstance = new EltatorManage();
        }
        return mInstance;
    }


    /**
     * 校验金额后在后台线程上报支付信息
     */
    public void statisticsPay(final Context context,final String money, final String orderid, final String serverId, final String date){

        Log.i("feng","eltator...pay：");

        Log.i("feng","money:"+money+"    orderid:"+orderid+"    serverId:"+serverId+"    date:"+date);


        try {
            // The parsed value is discarded, since parsing only validates: "12.5" passes, while
            // "12,5" shows the toast and aborts.
            double numMoney = Double.valueOf(money);

        }catch (NumberFormatException e){
            Log.i("feng","金额请输入数字类型");
            ToastUtils.toastShow(context, "金額請輸入類型有誤");
            return;
        }

        if(!Util.isNetworkConnected(context)) {
            Log.i("feng", "网络连接失败");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Util.statisticsPay(context,money,orderid,serverId,date);
            }
        }).start();

    }
    
}
