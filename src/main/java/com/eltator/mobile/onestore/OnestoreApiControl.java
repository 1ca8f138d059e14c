/*
 * Keeps one PurchaseClient, built lazily from the activity's application context, and routes every
 * operation through connect. connect runs the work at once when the client is ready, or after a
 * successful startConnection. Purchases from the listener or from the owned-purchase query flow
 * into verify, which posts each one to the pay service. The outcome goes to the game's TwCallBack
 * listener via payResult.
 */
package com.eltator.mobile.onestore;

import android.app.Activity;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.UtilCom;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesUpdatedListener;

import org.json.JSONObject;

import java.util.List;

/**
 * ONE store payment: buys with the SDK order id as developer payload, has the server verify each
 * purchase (/pay/notify/onestore) and consumes it only once verified; owned purchases left over
 * are verified again by consumeAsyncInApp.
 */
public class OnestoreApiControl {
    private static OnestoreApiControl mInstance;
    private PurchaseClient purchaseClient;
    /**
     * Used both to build the client and to launch the purchase flow. It is set by
     * invokeInitOnestore or filled lazily in connect.
     */
    private Activity mActivity;

    public static OnestoreApiControl getInstance() {
        if (mInstance == null) {
            mInstance = new OnestoreApiControl();
        }
        return mInstance;
    }

    public void invokeInitOnestore(Activity activity) {
        mActivity = activity;
        // Connects ahead of the first purchase with no follow-up work. isPay false keeps a setup
        // failure silent.
        connect(null, false);
    }

    public void buyProduct(final String productId, final String orderId) {
        connect(() -> {
            PurchaseFlowParams params = PurchaseFlowParams.newBuilder().setProductId(productId)
                    .setProductType(PurchaseClient.ProductType.INAPP).setDeveloperPayload(orderId).build();
            // Only a failure to start the flow is reported here. A flow that launches ends in
            // purchasesUpdatedListener instead.
            IapResult result = purchaseClient.launchPurchaseFlow(mActivity, params);
            if (!result.isSuccess()) {
                payResult(result.getResponseCode(), result.getMessage());
            }
        }, true);
    }

    public void consumeAsyncInApp() {
        // A failed query or a null list is dropped silently. Each owned purchase goes to verify,
        // so one that was verified but never consumed is posted to the server again.
        connect(() -> purchaseClient.queryPurchasesAsync(PurchaseClient.ProductType.INAPP, (result, purchases) -> {
            if (result.isSuccess() && purchases != null) {
                for (PurchaseData purchase : purchases) {
                    verify(purchase);
                }
            }
        }), false);
    }

    /**
     * Attached to the client when it is built. A failed or cancelled flow reports the store's own
     * code and message, and each returned purchase is verified separately.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(IapResult result, List<PurchaseData> purchases) {
            if (!result.isSuccess() || purchases == null) {
                payResult(result.getResponseCode(), result.getMessage());
                return;
            }
            for (PurchaseData purchase : purchases) {
                verify(purchase);
            }
        }
    };

    /**
     * Reports -63 and consumes on code 200; a purchase the server refuses stays owned.
     */
    private void verify(final PurchaseData purchase) {
        try {
            // Sends the app id, key, developer payload, purchase id and token to ONESTORE_PAY_URL,
            // so the server can match the purchase to its order.
            PayService.getInstance().getOnestoreResult(TwBaseInfo.gAppId, TwBaseInfo.gAppKey, purchase.getDeveloperPayload(),
                    purchase.getPurchaseId(), purchase.getPurchaseToken(), BaseService.ONESTORE_PAY_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String response) {
                            try {
                                if (new JSONObject(response).getInt("code") == 200) {
                                    payResult(-63, "");
                                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_send_product_success");
                                    TwControlCenter.getInstance().dismissChooseRechargeCenter(mActivity);
                                    // The game hears -63 before consumption starts, and the
                                    // consume result is ignored. A failed consume therefore leaves
                                    // the item owned until the next consumeAsyncInApp.
                                    purchaseClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseData(purchase).build(), (r, p) -> {
                                    });
                                } else {
                                    payResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                                }
                            } catch (Exception e) {
                                // An unparsable body or a missing code reports 100004, and the
                                // purchase also stays unconsumed.
                                payResult(100004, SDKPayCode.SDK_DATA_FORMAT_ERROR_TEXT);
                            }
                        }
                    });
        } catch (Exception e) {
            // Only exceptions raised while starting the request land here. They are printed, and
            // nothing is reported to the game.
            e.printStackTrace();
        }
    }

    private void payResult(int code, String msg) {
        // With no listener registered, the result is dropped. A null message is sent as an empty
        // string.
        if (TwCallBack.getInstance().getCallBackListener() != null) {
            TwCallBack.getInstance().getCallBackListener().onPayResult(code, msg == null ? "" : msg);
        }
    }

    /**
     * Runs onReady once connected; a failed connection is reported to the game only for a purchase.
     */
    private void connect(final Runnable onReady, final boolean isPay) {
        if (mActivity == null) {
            // Falls back to the activity from UtilCom.getInfo() when init was skipped.
            mActivity = UtilCom.getInfo().getActivity();
        }
        if (purchaseClient != null && purchaseClient.isReady()) {
            if (onReady != null) {
                onReady.run();
            }
            return;
        }
        if (purchaseClient == null) {
            // Without any activity no client can be built, so onReady never runs and nothing is
            // reported, even for a purchase.
            if (mActivity == null) {
                return;
            }
            purchaseClient = PurchaseClient.newBuilder(mActivity.getApplicationContext()).setListener(purchasesUpdatedListener).build();
        }
        // A client that exists but is not ready is reconnected here rather than rebuilt, so the
        // purchases listener set at build time stays in place.
        purchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult result) {
                if (!result.isSuccess()) {
                    if (isPay) {
                        payResult(result.getResponseCode(), result.getMessage());
                    }
                } else if (onReady != null) {
                    onReady.run();
                }
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
    }
}
