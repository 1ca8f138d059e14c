/*
 * Loads and shows rewarded ads for one shared instance, reporting each outcome to an AdListener
 * and to analytics events. showRewardAd is the entry point: it drops calls made within 3 seconds
 * of the previous call and sends the Huawei app store to HuaweiApiControl. For every other store
 * it shows a dialog and calls loadRewardAd, whose load callbacks both end in showRewardAdSDK, so a
 * failed load also reaches the listener. The loaded ad, the last paid-event value and the last
 * load error are kept in fields between these callbacks. Paid events are logged to Firebase and
 * added to a revenue total kept in preferences until that total reaches 0.01.
 */
package com.eltator.mobile.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.google.gson.JsonObject;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.huawei.HuaweiApiControl;
import com.eltator.mobile.net.model.TwFireBaseData;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.statistics.util.Util;
import com.eltator.mobile.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Used through getInstance, so every caller shares the ad reference, paid value and error message
 * held in the fields below.
 */
public class AdmobControl {

    private static AdmobControl mInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdmobControl getInstance() {
        if (mInstance == null) {
            mInstance = new AdmobControl();
        }
        return mInstance;
    }

    /**
     * Ad from the latest successful load. It is set to null on load failure, show failure or
     * dismissal, and showRewardAdSDK reports failure while it is null.
     */
    RewardedAd rewardedAd;
    /**
     * Time of the latest isFastClick call, whether or not that call was judged too fast.
     */
    private static long lastClickTime;

    private static String TAG = "eltator";

    /**
     * True only when the stored "openAds" value is exactly "1"; a missing or other value leaves
     * ads off.
     */
    public static boolean openAds = false;

    /**
     * Message of the most recent load failure. Only the load-failure callback assigns it, and
     * while it is empty showRewardAdSDK uses a generic "not ready" message instead.
     */
    private String loadErrorMsg = "";

    /**
     * Reads the openAds flag and starts the Mobile Ads SDK only when the flag is on; otherwise the
     * SDK is not initialized here.
     */
    public void init(Activity activity) {
        openAds = "1".equals(Util.getString(activity, "openAds"));
        if (!openAds) {
            return;
        }

        // Tracks one event per adapter in the status map: "sdk_ad_init_success" for READY and
        // "sdk_ad_init_fail" for any other state. With three adapters, three events are sent.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                try {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    if (!statusMap.isEmpty()) {
                        // Null keys and null statuses are skipped, and any exception thrown in
                        // this loop is swallowed, so some adapters may produce no event.
                        for (Object key : statusMap.keySet()) {
                            if (key == null) {
                                continue;
                            }
                            AdapterStatus adapterStatus = statusMap.get(key);
                            if (adapterStatus == null) {
                                continue;
                            }
                            if (AdapterStatus.State.READY.equals(statusMap.get(key).getInitializationState())) {
                                TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_init_success");
                            } else {
                                TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_init_fail");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    boolean isLoading;

    /**
     * Clears tempAdValue first, so a paid value from an earlier ad cannot be passed along with
     * this ad's reward. Either load outcome then calls showRewardAdSDK, which decides between
     * showing the ad and calling listener.fail.
     */
    private void loadRewardAd(final Activity activity, String admob_reward_adunitid, final AdListener listener) {
        isLoading = true;
        tempAdValue = null;

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adRequest.isTestDevice(activity);
        RewardedAd.load(activity, admob_reward_adunitid, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Closes the dialog opened by showRewardAd. The ad is then cleared, so the
                        // showRewardAdSDK call below takes its null branch and reports "ad:" plus
                        // this message.
                        TwControlCenter.getInstance().cancelDialog();

                        Log.d(TAG, "onAdFailedToLoad:  code:" + loadAdError.getCode() + " msg:" + loadAdError.getMessage());
                        // Kept so that the show attempt below can report why no ad is available.
                        loadErrorMsg = loadAdError.getMessage();
                        rewardedAd = null;
                        isLoading = false;
                        TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_load_fail");
                        showRewardAdSDK(activity, admob_reward_adunitid, listener);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d(TAG, "onAdLoaded");
                        isLoading = false;
                        TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_load_success");

                        // Registered before the ad is shown, so paid events from this impression
                        // are captured for revenue reporting and for the reward callback.
                        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                try{
                                    // Kept so that onUserEarnedReward can pass this value to the
                                    // listener.
                                    tempAdValue = adValue;
                                    // In currency units, not micros: 25000 micros
                                    // gives 0.025.
                                    double revenue = adValue.getValueMicros()/1e6;
                                    String currencyCode = adValue.getCurrencyCode();
                                    int precisionType = adValue.getPrecisionType();
                                    String adUnitId = rewardedAd.getAdUnitId();

                                    // Everything from here to the end of the block runs inside the
                                    // try, so an exception while reading any response field skips
                                    // the Firebase events and the cache update for this paid
                                    // event.
                                    AdapterResponseInfo loadedAdapterResponseInfo = rewardedAd.getResponseInfo()
                                            .getLoadedAdapterResponseInfo();
                                    String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                                    String adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                                    String adSourceInstanceName = loadedAdapterResponseInfo.getAdSourceInstanceName();
                                    String adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();

                                    //precision     UNKNOWN     0
                                    //ESTIMATED         1
                                    //PUBLISHER_PROVIDED 2
                                    //PRECISE    3


                                    Bundle info = rewardedAd.getResponseInfo().getResponseExtras();
                                    // Bundle.getString returns null for a missing key, and the +""
                                    // concatenation below then stores the text "null" in the JSON.
                                    String mediation_group_name = info.getString("mediation_group_name");
                                    String mediation_ab_test_name = info.getString("mediation_ab_test_name");
                                    String mediation_ab_test_variant = info.getString("mediation_ab_test_variant");

                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("price", revenue + "");
                                    jsonObject.addProperty("currencyCode", currencyCode + "");
                                    jsonObject.addProperty("precision", precisionType + "");
                                    jsonObject.addProperty("adUnitId", adUnitId + "");
                                    jsonObject.addProperty("adSourceName", adSourceName + "");
                                    jsonObject.addProperty("adSourceId", adSourceId + "");
                                    jsonObject.addProperty("adSourceInstanceName", adSourceInstanceName + "");
                                    jsonObject.addProperty("adSourceInstanceId", adSourceInstanceId + "");
                                    jsonObject.addProperty("mediationGroupName", mediation_group_name + "");
                                    jsonObject.addProperty("mediationABTestName", mediation_ab_test_name + "");
                                    jsonObject.addProperty("mediationABTestVariant", mediation_ab_test_variant + "");

                                    // Overwritten on each paid event, so it always holds the
                                    // details of the latest impression only.
                                    TwBaseInfo.customData = jsonObject.toString();

                                    //上传到FIREBASE

                                    TwFireBaseData twFireBaseData = new TwFireBaseData();
                                    // Sent as one "Ad_Impression_Revenue" event per paid event,
                                    // carrying that impression's revenue rather than the
                                    // accumulated total.
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("value", revenue);
                                    hashMap.put("currency", currencyCode);
                                    hashMap.put("adUnitId", adUnitId);
                                    hashMap.put("adSourceName", adSourceName);
                                    hashMap.put("adSourceInstanceName", adSourceInstanceName);
                                    hashMap.put("adSourceId", adSourceId);
                                    hashMap.put("adSourceInstanceId", adSourceInstanceId);



                                    String precisionTypeStr = "Invalid";
                                    // Any code other than 0 to 3 leaves the string as "Invalid".
                                    switch(precisionType){

                                        case 0:
                                            precisionTypeStr="UNKNOWN";
                                            break;
                                        case 1:
                                            precisionTypeStr="ESTIMATED";
                                            break;
                                        case 2:
                                            precisionTypeStr="PUBLISHER_PROVIDED";
                                            break;
                                        case 3:
                                            precisionTypeStr="PRECISE";
                                            break;
                                    }
                                    hashMap.put("precisionType", precisionTypeStr);
                                    twFireBaseData.setMap(hashMap);
                                    twFireBaseData.setType("Ad_Impression_Revenue");

                                    FirebaseControl.getInstance().setLogEvent(twFireBaseData);


                                    // The running total is stored as a string under
                                    // "admob_troascache"; a missing or empty value counts as 0.
                                    String troas = ImageUtils.getStringKeyForValue(activity, "admob_troascache");

                                    double previousCahce = 0;
                                    if (!TextUtils.isEmpty(troas)) {
                                        previousCahce = Double.valueOf(troas);
                                    }

                                    double currentCache = previousCahce + revenue;


                                    Log.d(TAG, "currentCache: " + currentCache + " valueMicros: " + revenue + " previousCahce: " + previousCahce);

                                    // Report the accumulated revenue once it reaches 0.01, otherwise keep accumulating
                                    if (currentCache >= 0.01) {
                                        Bundle bundle = new Bundle();
                                        // The value is the accumulated total, while the currency
                                        // and ad source fields describe only the current
                                        // impression.
                                        bundle.putDouble("value", currentCache);
                                        bundle.putString("currency", currencyCode);
                                        bundle.putString("adUnitId", adUnitId);
                                        bundle.putString("precisionType", precisionTypeStr);
                                        bundle.putString("adSourceName", adSourceName);
                                        bundle.putString("adSourceId", adSourceId);
                                        bundle.putString("adSourceInstanceId", adSourceInstanceId);
                                        bundle.putString("adSourceInstanceName", adSourceInstanceName);


                                        FirebaseControl.getInstance().setLogEvent("Total_Ads_Revenue_001", bundle);

                                        ImageUtils.setSharePreferences(activity, "admob_troascache", "0");
                                    } else {
                                        ImageUtils.setSharePreferences(activity, "admob_troascache", currentCache + "");
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });

                        showRewardAdSDK(activity, admob_reward_adunitid, listener);

                    }
                });
    }

    /**
     * Written by the paid-event listener; cleared when a new ad starts loading.
     */
    private AdValue tempAdValue;


    /**
     * The click event is tracked before the null check, so it is sent whether or not an ad is
     * available.
     */
    private void showRewardAdSDK(final Activity activity, String admob_reward_adunitid, final AdListener listener) {
        TwControlCenter.getInstance().sdkTrack(activity, "game_ad_btn_click");
        // Reached after a failed load or whenever no ad is held. The toast is shown and
        // listener.fail gets the stored load error or the generic message.
        if (rewardedAd == null) {
            ToastUtils.toastShow(activity, "No ads watching now");
            Log.d(TAG, TextUtils.isEmpty(loadErrorMsg) ? "The rewarded ad wasn't ready yet." : "ad:" + loadErrorMsg);
            if (listener != null) {
                listener.fail(TextUtils.isEmpty(loadErrorMsg) ? "The rewarded ad wasn't ready yet." : "ad:" + loadErrorMsg);
            }
            return;
        }
        // Set before show, so a failure to show or a dismissal clears the ad and it is not shown
        // twice.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "onAdShowedFullScreenContent");
                // Closes the loading dialog once the ad is on screen.
                TwControlCenter.getInstance().cancelDialog();
                TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_show_success");

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                TwControlCenter.getInstance().cancelDialog();

                if (activity != null) {
                    ToastUtils.toastShow(activity, "No ads watching now");

                    TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_show_fail");
                }
                if (listener != null) {
                    // Falls back to the callback name when the SDK supplies no error object.
                    listener.fail(adError != null ? adError.getMessage() : "onAdFailedToShowFullScreenContent");
                }
                // Set the ad reference to null so the ad is not shown a second time.
                rewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "onAdDismissedFullScreenContent");
                // The listener is not called here; it hears back only through success in the
                // reward callback or through fail.
                rewardedAd = null;
            }
        });

        if (rewardedAd != null) {
            // The reward listener passes success together with the paid value stored by the
            // paid-event listener for this load.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    TwControlCenter.getInstance().sdkTrack(activity, "sdk_ad_watch_complete");
                    // The listener gets success with this ad's paid value, or null if no paid
                    // event has supplied one yet.
                    if(listener!=null){
                        listener.success(tempAdValue, rewardedAd, AdConstans.ADMOB);
                    }

                }
            });
        }


    }


    /**
     * Entry point for showing a rewarded ad. For example, a call made 1 second after the previous
     * one returns without any callback to the listener.
     */
    public void showRewardAd(final Activity activity, String admob_reward_adunitid, AdListener listener) {

        // Because isFastClick records every call, taps made every 2 seconds keep resetting the
        // window, and each of them is dropped.
        if (isFastClick(3000)) {
            return;
        }

        // The Huawei path shows no dialog here and leaves reporting to HuaweiApiControl with the
        // same listener.
        if ("huawei".equals(TwBaseInfo.gAppStore)) {
            HuaweiApiControl.getInstance().showHwRewardAd(activity, admob_reward_adunitid, listener);
        } else {
            TwPlatform.getInstance().showDialog(activity);
            loadRewardAd(activity, admob_reward_adunitid, listener);
        }

    }

    /**
     * Returns true when less than min_click_delay_time milliseconds have passed since the previous
     * call, and always stores the current time. The first call compares against 0, so it returns
     * false unless the delay is larger than the current epoch time.
     */
    public static boolean isFastClick(long min_click_delay_time) {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastClickTime;
        boolean fast = diff < min_click_delay_time;
        lastClickTime = currentTime;
        return fast;
    }

}
