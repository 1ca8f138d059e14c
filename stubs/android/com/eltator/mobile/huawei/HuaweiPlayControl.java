// Stand-in for the optional Huawei module (HMS store, account sign-in, OAID): the OAID is derived from the device; every purchase answers unpaid (the user cancelled).
package com.eltator.mobile.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.eltator.mobile.haiwai.TwCallBack;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

public class HuaweiPlayControl {
    // Huawei's order status code for a purchase the user cancelled.
    private static final int ORDER_STATE_CANCEL = 60000;
    private static HuaweiPlayControl instance;

    public static HuaweiPlayControl getInstance() {
        if (instance == null) {
            instance = new HuaweiPlayControl();
        }
        return instance;
    }

    public void getOaid(Activity activity, final OaidCallback callback) {
        final String oaid = StandIns.deviceId(activity, "oaid");
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccuss(oaid, false));
    }

    public void initHuawei(Activity activity) {
    }

    // Nothing in the SDK takes a Huawei account, so sign-in has nothing to hand on.
    public void signIn(Activity activity) {
    }

    public void handleSignInResult(Activity activity, Intent data) {
    }

    public void queryIsReady(Activity activity, String productId, String orderId) {
        cancelled();
    }

    public void createPurchase(Activity activity, String orderStr) {
        cancelled();
    }

    // The stand-in opens no Huawei screen, so no result of its own comes back.
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    // Nothing was ever bought, so there is no purchase to redeliver.
    public void queryPurchases(Activity activity, String token) {
    }

    public void queryProductDetailsAsync(Activity activity, List<String> productIds, final IapApiCallback callback) {
        final HwProductInfoResult result = new HwProductInfoResult();
        result.setErrMsg("");
        result.setProductInfoList(new ArrayList<HwProductInfo>());
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    private void cancelled() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TwCallBack.getInstance().getCallBackListener() != null) {
                TwCallBack.getInstance().getCallBackListener().onPayResult(ORDER_STATE_CANCEL, "user cancel");
            }
        });
    }
}
