/*
 * Runs in-app purchases through GoogleBillingUtil and sends each completed purchase to the pay
 * server for checking, and also reports the Play install referrer once per install. One shared
 * instance holds the current order id, product id and an order-to-product map. buyInApp fills
 * these, and the billing listener clears them. initGoogle must run first with a non-null activity,
 * because it builds the billing helper, registers the listener and loads the product list from
 * resources. A successful purchase starts an OrderTask. On a 200 reply the purchase token is
 * consumed; on any other reply the order is added to Budan's list.
 */
package com.eltator.mobile.billing;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.orderSyn.Budan;
import com.eltator.mobile.orderSyn.ResultOrder;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GooglePlay {
    private final String TAG = "eltator";
    private static GooglePlay mInstance = null;

    /**
     * Built in initGoogle and null until then, so buyInApp, consumeAsyncInApp and onDestroy each
     * check it before use.
     */
    private GoogleBillingUtil googleBillingUtil;
    /*保存订单*/
    public String mOrderID = "";
    /**
     * Product id from the most recent buyInApp call whose params were non-null.
     */
    public String SKU_GAS = "";
    /*内购商品配置表*/
    private String[] inAppSKUS;

    /**
     * buyInApp refuses to start while this is false. It sets it false on entry and back to true on
     * each of its early returns.
     */
    public boolean isFinish = true;

    /**
     * Maps the SDK order id to its product id. A repeated order id overwrites the earlier product
     * id.
     */
    public Map<String, String> order_productMap = new HashMap<>();
    /**
     * Last activity given to initGoogle, even when that was null; later used by consumeAsyncInApp,
     * OrderTask and installReferrerConnect.
     */
    public Activity mActivity;


    public static GooglePlay getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePlay();
        }
        return mInstance;
    }

    /**
     * The activity is stored before the null check, so calling with null also clears mActivity and
     * leaves the billing helper unbuilt.
     */
    public void initGoogle(Activity activity) {

        mActivity = activity;
        if (activity == null) {
            return;
        }
        TwControlCenter.getInstance().uploadLog("initGoogle");
        googleBillingUtil = GoogleBillingUtil.getInstance().addOnGoogleBillingListener(mActivity, new OnMyGoogleBillingListener()).build(mActivity);
        // When the resource is missing, getStringByName returns an empty array, so setSkus is
        // given zero in-app products and no subscriptions.
        inAppSKUS = getStringByName(mActivity, "array", "google_play_inapp");
        GoogleBillingUtil.setSkus(inAppSKUS, new String[0]);
    }

    /**
     * 获取内购配置项目表
     */
    public String[] getStringByName(Activity context, String deftype, String str) {
        // Starts as an empty array so that any failure returns empty rather than null. For
        // example, getIdentifier returns 0 for an unknown name and getStringArray(0) then throws,
        // which the catch swallows.
        String[] strarr = new String[0];
        Resources r = null;
        try {

            r = context.getResources();
            int id = r.getIdentifier(str, deftype, context.getPackageName());
            Log.v("google_play_inapp", "id=" + id + "  name=" + str);
            strarr = r.getStringArray(id);
        } catch (Throwable e) {
        }
        return strarr;
    }

    /**
     * If the public map was set to null, it is recreated here, so the map is non-null after any
     * call; only the first branch logs.
     */
    public void addMap(String order, String productId) {
        if (order_productMap != null) {
            order_productMap.put(order, productId);
            Log.v("eltator", "addMap productId" + productId + " order=" + order + "order_productMap.size=" + order_productMap.size());
        } else {
            order_productMap = new HashMap<String, String>();
            order_productMap.put(order, productId);
        }
    }

    /**
     * No-op for a null order; otherwise it removes the entry if present and logs either way.
     */
    public void removeOrder(String order) {
        if (order != null && order_productMap != null) {
            if (order_productMap.containsKey(order)) {
                order_productMap.remove(order);
                Log.v("eltator", "removeOrder order=" + order);
            } else {
                Log.v("eltator", "removeOrder containsKey no have  order=" + order);
            }
        }
    }

    /**
     * Removes the entry for the current mOrderID but leaves mOrderID itself unchanged.
     */
    public void removeOrder() {
        if (order_productMap != null && !TextUtils.isEmpty(mOrderID)) {
            if (order_productMap.containsKey(mOrderID)) {
                order_productMap.remove(mOrderID);
                Log.v("eltator", "removeOrder order=" + mOrderID);
            } else {
                Log.v("eltator", "removeOrder containsKey no have  order=" + mOrderID);
            }
        }
    }

    /**
     * Returns an empty string, never null, when the order is unknown.
     */
    public String getOrder_productid(String order) {
        if (order_productMap != null && order_productMap.containsKey(order)) {
            String productId = order_productMap.get(order);
            return productId;
        }
        return "";
    }

    /**
     * 储存内购配置项目表
     *
     * @param inAppSKUSTemp
     */
    public void setInAppSKUS(String[] inAppSKUSTemp) {
        // A null argument keeps the previous list and only logs; otherwise the new list replaces
        // it and is registered again as in-app products.
        if (inAppSKUSTemp != null) {
            inAppSKUS = inAppSKUSTemp;
            GoogleBillingUtil.setSkus(inAppSKUSTemp, new String[0]);
            TwControlCenter.getInstance().uploadLog("setInAppSKUS inAppSKUSTemp length=" + inAppSKUSTemp.length);
        } else {
            TwControlCenter.getInstance().uploadLog("setInAppSKUS inAppSKUSTemp null");
        }
    }

    /**
     * 判断是否有订单没处理完的
     */
    public boolean isHaveOrder() {
        // mOrderID is set before buyInApp's checks, so this also returns true after an attempt
        // that returned early.
        return !TextUtils.isEmpty(mOrderID);
    }


    /**
     * 统一内购付费购买方法
     *
     * @param activity
     * @param orderId  订单号
     * @param mTemp    付费参数
     */
    public void buyInApp(Activity activity, String orderId, TwPayParams mTemp) {
        if (!isFinish) {
            TwControlCenter.getInstance().uploadLog("buyInApp orderId=" + orderId + "isFinish false");
            Log.v(TAG, "*buyInApp isFinish false *");
            return;
        }
        // The flag is claimed and the order id recorded before params are validated, so later
        // failures must restore isFinish themselves.
        isFinish = false;
        mOrderID = orderId;
        Log.v(TAG, "buyInApp productId=" + orderId);
        if (mTemp == null) {
            Log.v(TAG, "buyInApp productId= null");
            TwControlCenter.getInstance().uploadLog("buyInApp productId= null");
            isFinish = true;
            return;
        }

        SKU_GAS = mTemp.getProductId();

        // Calls initGoogle with the given activity so a later call can proceed, but this purchase
        // is not retried. A null activity here also clears mActivity.
        if (googleBillingUtil == null || activity == null) {
            Log.v(TAG, "buyInApp googleBillingUtil || mActivity  null");
            TwControlCenter.getInstance().uploadLog("buyInApp googleBillingUtil || mActivity  null");
            initGoogle(activity);
            isFinish = true;
            return;
        }

        // When the Google service flag from LoginGooglePlay is false, the user sees the tw_tip_dis
        // / tw_google_fail_tip message and no purchase starts.
        if (!LoginGooglePlay.googleserviceFlag) {
            String title = activity.getString(UtilCom.getIdByName(activity, "string", "tw_tip_dis"));
            String msg = activity.getString(UtilCom.getIdByName(activity, "string", "tw_google_fail_tip"));
            UtilCom.showMessage(title, msg);
            Log.v(TAG, "buyInApp LoginGooglePlay.googleserviceFlag false");
            TwControlCenter.getInstance().uploadLog("buyInApp LoginGooglePlay.googleserviceFlag false");
            isFinish = true;
            return;
        }
        // The entry is added before launching, so removeOrder finds it when the purchase callback
        // arrives.
        addMap(orderId, mTemp.getProductId());
        googleBillingUtil.purchaseInApp(activity, mTemp.getProductId(), orderId);

    }

    /**
     * 内购未完全消耗，清除内购状态
     */
    public void consumeAsyncInApp() {
        // Needs a finished initGoogle; asks the helper to consume purchases for every configured
        // in-app product.
        if (inAppSKUS != null && googleBillingUtil != null && mActivity != null) {
            googleBillingUtil.consumeAsyncInApp(mActivity, inAppSKUS);
        } else {
            Log.v(TAG, "consumeAsyncInApp null");
            TwControlCenter.getInstance().uploadLog("consumeAsyncInApp null");
        }
    }

    /**
     * google内购支付监听类
     */
    private class OnMyGoogleBillingListener extends OnGoogleBillingListener {
        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> queryGoodsInfo, boolean calledByMySelf) {
            super.onQuerySuccess(skuType, queryGoodsInfo, calledByMySelf);
            if (skuType == BillingClient.SkuType.INAPP) {
                // Only logs the price of the first returned product; nothing is stored.
                if (queryGoodsInfo.size() > 0) {
                    SkuDetails orderGoodsInfo = queryGoodsInfo.get(0);

                    Log.v(TAG, String.format("发起内购:%s", orderGoodsInfo.getPrice()));
                }
            } else if (skuType == BillingClient.SkuType.SUBS) {
                if (queryGoodsInfo.size() > 0) {
                    SkuDetails orderSubsInfo = queryGoodsInfo.get(0);

                    Log.v(TAG, String.format("发起订阅:%s", orderSubsInfo.getPrice()));
                }
            }
        }

        @Override
        public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, Purchase purchase, int responseCode, String debugMsg, boolean calledByMySelf) {
            super.onFail(tag, purchase, responseCode, debugMsg, calledByMySelf);
            // Tags are compared by name. Only purchase and acknowledge failures reach the game
            // callback, with the raw response code and the message or "". The "sdk_pay_fail" event
            // is tracked only when a callback listener is registered. All other tags are just
            // logged.
            if (GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE.name().equals(tag.name()) || GoogleBillingUtil.GoogleBillingListenerTag.AcKnowledgePurchase.name().equals(tag.name())) {
                if (TwCallBack.getInstance().getCallBackListener() != null) {
                    TwCallBack.getInstance().getCallBackListener().onPayResult(responseCode, TextUtils.isEmpty(debugMsg) ? "" : debugMsg);
                    TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_fail");
                }

                Log.d(TAG, "google pay fail  tag:" + tag.name());
            } else {
                Log.d(TAG, "onFail responseCode:" + responseCode + " tag:" + tag.name());
            }
        }

        @Override
        public boolean onPurchaseSuccess(Purchase pItem, boolean calledByMySelf) {
            super.onPurchaseSuccess(pItem, calledByMySelf);
            // Returns false for a null purchase or a non-purchased state. It returns true only
            // after the purchase has been handed to an OrderTask.
            if (pItem == null) {
                TwControlCenter.getInstance().uploadLog("onPurchaseSuccess purchase null mOrderID=" + mOrderID);
                return false;
            }
            // State 1 is the purchased state. Other states return here without touching
            // order_productMap.
            if (pItem.getPurchaseState() != 1) {
                Log.d(TAG, "purchase state is = " + pItem.getPurchaseState());
                TwControlCenter.getInstance().uploadLog("onPurchaseSuccess purchase state is =" + pItem.getPurchaseState());

                return false;
            }
            try {
                String signedData = pItem.getOriginalJson();
                String signature = pItem.getSignature();

                // An empty profile id makes OrderTask use mOrderID instead. For example, profile
                // id "" with mOrderID "A1" sends order "A1".
                String obfuscatedProfileId = pItem.getAccountIdentifiers().getObfuscatedProfileId();

                TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_success");
                // OrderTask gets mActivity from initGoogle, not the activity that started the
                // purchase.
                OrderTask orderTask = new OrderTask(mActivity, TextUtils.isEmpty(obfuscatedProfileId) ? mOrderID : obfuscatedProfileId, signedData, signature, pItem.getPurchaseToken(), pItem.getOrderId());
                orderTask.execute();
                // An empty mOrderID is reported to the server as an info-level exception together
                // with the signed data and signature.
                if (TextUtils.isEmpty(mOrderID)) {
                    TwControlCenter.getInstance().updateExceptionToServer("googleplayid empty=" + mOrderID + " signedData=" + signedData + " signature=" + signature, "info");
                }
                // The map entry is removed as soon as OrderTask starts, before the server replies,
                // and is keyed by mOrderID even when the profile id was used.
                removeOrder(mOrderID);
            } catch (Throwable e) {
                removeOrder(mOrderID);
                Log.e(TAG, "内购成功:onPurchaseSuccess 但是处理订单失败 " + e.getMessage());
                TwControlCenter.getInstance().uploadLog("内购成功:onPurchaseSuccess 但是处理订单失败mOrderID=" + mOrderID + e.getMessage());
                return false;
            }

            return true;
        }
    }

    /**
     * Sends one purchase's signed data to GOOGLE_PAY_URL in the background. All outcome handling
     * happens inside the HTTP callback. The task's own result is always "-1", and onPostExecute
     * adds nothing.
     */
    static class OrderTask extends AsyncTask<String, Void, String> {
        private String order, signedData, signature;
        private String url = BaseService.GOOGLE_PAY_URL;

        private Activity mActivity;
        private String TAG = "eltator";
        /**
         * purchaseToken is used only to consume after the server accepts; twGpOrderId appears only
         * in failure tracking.
         */
        private String purchaseToken, twGpOrderId;

        public OrderTask(Activity activity, String order, String signedData, String signature, String purchaseToken, String gasOrderId) {
            this.order = order;
            this.signedData = signedData;
            this.signature = signature;
            this.mActivity = activity;
            this.purchaseToken = purchaseToken;
            this.twGpOrderId = gasOrderId;
        }

        @Override
        protected String doInBackground(String... params) {

            Log.i(TAG, "yanzhegn pay end,change paystute to end");
            // Marks the platform pay state as ended before the server request is made.
            TwPlatform.PAY_STUTE = TwPlatform.PAY_END;
            try {
                PayService.getInstance().getGoogleResult(TwBaseInfo.gAppId, TwBaseInfo.gAppKey,
                        order, signedData, signature, url, new HttpRequestCallBack() {
                            @Override
                            public void httpRequestCallBackListener(String callBackTest) {
                                try {
                                    JSONObject jsonObject = new JSONObject(callBackTest);
                                    // Code 200: notify the game, track success, close the recharge
                                    // center, send a Firebase purchase event when "data" is
                                    // present, then consume.
                                    if (jsonObject.getInt("code") == 200) {
                                        Log.i(TAG, "pay shangbao success");
                                        if (TwCallBack.getInstance().getCallBackListener() != null) {
                                            TwCallBack.getInstance().getCallBackListener().onPayResult(-63, "");//支付成功,游戏服务器处理中
                                            TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_send_product_success");
                                            TwControlCenter.getInstance().dismissChooseRechargeCenter(mActivity);
                                        }
                                        if (mActivity != null && jsonObject.optJSONObject("data") != null) {
                                            FirebaseControl.getInstance().purchaseEvent(jsonObject);
                                        }
                                        // The purchase is consumed only here, after the server
                                        // accepted it. The other paths leave it unconsumed and
                                        // queue it in Budan.
                                        GoogleBillingUtil.getInstance().consumeAsync(mActivity, purchaseToken, null);
                                    } else {
                                        // A reply without "message" makes getString throw, which
                                        // sends control to the catch block; that block queues the
                                        // order too, but reports 100004 instead of 100001.
                                        TwControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), "sdk_pay_send_product_fail", "code:" + jsonObject.getInt("code") + " msg: " + jsonObject.getString("message") + " orderid:" + order + " gpOrderid: " + twGpOrderId);
                                        // The queued ResultOrder uses the current user's uid with
                                        // the same order, signed data and signature sent to the
                                        // server.
                                        ResultOrder resultOrder = new ResultOrder(TwUserInfo.getInstance().getUid(), order, signedData, signature);
                                        Budan.getInstance().addListOrderDeduplication(resultOrder);
                                        if (TwCallBack.getInstance().getCallBackListener() != null) {
                                            TwCallBack.getInstance().getCallBackListener().onPayResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                                        }
                                    }
                                } catch (Throwable ex) {
                                    // Reached when the reply is not JSON, has no "code", or a
                                    // later step throws. The order is still queued and the game
                                    // gets 100004.
                                    TwControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), "sdk_pay_send_product_fail", "msg: " + ex.getMessage());
                                    Log.d(TAG, "getGoogleResult catch excetion " + order);
                                    ResultOrder resultOrder = new ResultOrder(TwUserInfo.getInstance().getUid(), order, signedData, signature);
                                    Budan.getInstance().addListOrderDeduplication(resultOrder);
                                    if (TwCallBack.getInstance().getCallBackListener() != null) {
                                        TwCallBack.getInstance().getCallBackListener().onPayResult(100004, SDKPayCode.SDK_DATA_FORMAT_ERROR_TEXT);
                                    }
                                    ex.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown by getGoogleResult itself are only printed: no Budan entry and
                // no game callback.
                e.printStackTrace();
            }
            return "-1";
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
        }
    }

    public void onDestroy(Activity activity) {
        if (googleBillingUtil != null) {
            googleBillingUtil.onDestroy(activity);
        }
    }

    /**
     * 补偿订单: responseCode 为 -3 -1 2 3 6 且购买状态为已购买时加入补单列表
     */
    public void saveBudanOrder(int responseCode, Purchase purchase) {
        // A null purchase returns at once. Otherwise the account id, profile id and original JSON
        // are uploaded to the log before the code is checked.
        Log.d(TAG, "purcharse:" + purchase);
        if (purchase == null) {
            return;
        }

        TwControlCenter.getInstance().uploadLog("补单" +
                " uid:" + purchase.getAccountIdentifiers().getObfuscatedAccountId() +
                " orderId: " + purchase.getAccountIdentifiers().getObfuscatedProfileId() +
                " OriginalJson: " + purchase.getOriginalJson() +
                " responseCode: " + responseCode);
        // Only these response codes combined with purchased state 1 create a ResultOrder, using
        // the account id as uid and the profile id as order. For example, code 6 with state 1 is
        // queued, while code 0 is only logged.
        if (responseCode == -3 || responseCode == -1 || responseCode == 2 || responseCode == 3 ||
                responseCode == 6) {
            if (purchase.getPurchaseState() == 1) {
                ResultOrder resultOrder = new ResultOrder(purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                        purchase.getAccountIdentifiers().getObfuscatedProfileId(),
                        purchase.getOriginalJson(), purchase.getSignature());
                Budan.getInstance().addListOrderDeduplication(resultOrder);
            }
        }
    }

    /**
     * Shared by installReferrerConnect and installReferrerDisconnect, and replaced by each new
     * connect.
     */
    static InstallReferrerClient referrerClient;

    public void installReferrerConnect() {
        if (mActivity == null) {
            return;
        }
        // Skips the upload once the "google_install_log" preference is true. A missing or
        // non-Boolean value lets it proceed.
        Object ob = TwSPUtils.get(mActivity, "google_install_log", false);
        if (ob instanceof Boolean) {
            Boolean isUpload = (boolean) ob;
            if (isUpload) {
                return;
            }
        }

        referrerClient = InstallReferrerClient.newBuilder(this.mActivity).build();
        if (referrerClient == null) {
            return;
        }
        // The connection is asynchronous, and its result arrives in
        // onInstallReferrerSetupFinished.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            HttpParamsCommon params = new HttpParamsCommon();
                            params.createCommonParams();

                            // A null referrer or install version becomes ""; the numeric and
                            // boolean fields are sent as strings.
                            params.addParam("install_referrer", response.getInstallReferrer() == null ? "" : response.getInstallReferrer());
                            params.addParam("referrer_click_timestamp_seconds", response.getReferrerClickTimestampSeconds() + "");
                            params.addParam("install_begin_timestamp_seconds", response.getInstallBeginTimestampSeconds() + "");
                            params.addParam("google_play_instant", response.getGooglePlayInstantParam() + "");
                            params.addParam("referrer_click_timestamp_server_seconds", response.getReferrerClickTimestampServerSeconds() + "");
                            params.addParam("install_begin_timestamp_server_seconds", response.getInstallBeginTimestampServerSeconds() + "");
                            params.addParam("install_version", response.getInstallVersion() == null ? "" : response.getInstallVersion());

                            // Whatever text reaches the callback, the preference is set to true
                            // and the client disconnects, so later calls skip the upload.
                            TwHttpRequestCenter.getInstance().doGoogleInstallLog(params, BaseService.GOOGLE_INSTALL_LOG,
                                    new HttpRequestCallBack() {
                                        @Override
                                        public void httpRequestCallBackListener(String result) {
                                            // Uses the application context from TwBaseInfo rather
                                            // than mActivity.
                                            TwSPUtils.put(TwBaseInfo.gContext.getApplicationContext(),
                                                    "google_install_log", true);
                                            installReferrerDisconnect();
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            installReferrerDisconnect();
                        }
                        break;
                    // For this code and the next, the client disconnects without setting the
                    // preference. A response code matching no case does nothing.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        installReferrerDisconnect();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        installReferrerDisconnect();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Only logs; no reconnect is attempted.
                Log.d("eltator", "referrerClient onInstallReferrerServiceDisconnected " + referrerClient.isReady());
            }
        });
    }

    /**
     * Ends the connection but leaves referrerClient set.
     */
    public void installReferrerDisconnect() {
        if (referrerClient != null) {
            referrerClient.endConnection();
        }
    }
}
