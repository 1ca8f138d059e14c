/*
 * Wraps Firebase Analytics. initFireBase must run first, because the Firebase calls here are
 * skipped while mFirebaseAnalytics is null. Initialization also grants analytics-storage consent
 * and starts the asynchronous fetch of the app instance id, which is cached in a static field;
 * registerEvnet and purchaseEvent send only once that id is known. Custom events from
 * TwFireBaseData become a Bundle with device, user and package fields added. They are logged to
 * Firebase and also synced to the server through TwControlCenter, even when Firebase is not
 * initialized.
 */
package com.eltator.mobile.haiwai;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwFireBaseData;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class FirebaseControl {


    private static FirebaseControl instance;

    public static FirebaseControl getInstance() {
        if (instance == null) {
            instance = new FirebaseControl();
        }
        return instance;
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    public void initFireBase(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Log.d("eltator", "firebase  init...");
        // Called here so the instance id fetch starts as soon as Analytics exists; the returned
        // value is ignored because the id arrives later through the listener.
        getAppInstanceId();
    }

    /**
     * Static so the id outlives any single call; empty means not fetched yet, which is what
     * registerEvnet and purchaseEvent test.
     */
    private static String firebaseInstanceId = "";
    /**
     * Limits the empty-id exception report to one for this instance.
     */
    private boolean isUploadAppinstanceIdEmpty = false;

    /**
     * Sets analytics-storage consent to GRANTED on every call, then returns the cached id at once,
     * so a call made before the task finishes yields an empty string while the listener fills the
     * field later; once the id is cached, no new task starts.
     */
    public String getAppInstanceId() {
        if (mFirebaseAnalytics != null) {
            HashMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> parameters = new HashMap<>();
            parameters.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
                    FirebaseAnalytics.ConsentStatus.GRANTED);
            mFirebaseAnalytics.setConsent(parameters);
            if (TextUtils.isEmpty(firebaseInstanceId)) {
                mFirebaseAnalytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed task leaves the field empty, so a later call starts another
                        // fetch; only the server report is limited to one.
                        if (task.isSuccessful()) {
                            firebaseInstanceId = task.getResult();
                        } else {
                            // report the missing instance id to the server only once
                            if (!isUploadAppinstanceIdEmpty) {
                                TwControlCenter.getInstance().updateExceptionToServer("firebase appinstanceid is empty", "exception");
                                isUploadAppinstanceIdEmpty = true;
                            }

                        }
                    }
                });
            }
        } else {
            Log.d("eltator", "firebase is not init");
        }
        return firebaseInstanceId == null ? "" : firebaseInstanceId;
    }


    /**
     * An empty uid is ignored rather than clearing the Firebase user id, and any throwable from
     * the SDK is swallowed.
     */
    public void setUserId(String uid) {
        try {
            if (mFirebaseAnalytics != null) {
                if (!TextUtils.isEmpty(uid)) {
                    mFirebaseAnalytics.setUserId(uid);
                }
            }
        } catch (Throwable e) {
        }
    }

    public void setUserProperty(String key, String value) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    public void setLogEvent(String key, Bundle bundle) {
        // firebase事件上传
        if (mFirebaseAnalytics != null) {
            // Events with a null bundle are dropped instead of being logged without parameters.
            if (bundle != null) {
                Log.d("eltator", "firebase type is " + key);
                mFirebaseAnalytics.logEvent(key, bundle);
            }
        }
    }

    public void setLogEvent(TwFireBaseData customEntity) {
        // firebase事件上传
        try {
            // An event without a type is dropped before anything is built.
            if (TextUtils.isEmpty(customEntity.getType())) {
                return;
            }
            HashMap map = customEntity.getMap();
            Bundle bundle = new Bundle();
            if (map != null) {
                Set keys = map.keySet();
                for (Object key : keys) {
                    if (key != null && key instanceof String && map != null && map.get(key) != null) {
                        // "value" is sent as a number, everything else as text
                        if (key.equals("value")){
                            if (map.get(key) != null && !TextUtils.isEmpty(map.get(key).toString())){
                                if (map.get(key) instanceof Double){
                                    bundle.putDouble(key.toString(), (Double) map.get(key));
                                }else if (map.get(key) instanceof String){
                                    bundle.putDouble(key.toString(), Double.valueOf(map.get(key).toString()));
                                }
                            }
                        }else {
                            // Every other String key with a non-null value is stored as its
                            // toString text.
                            bundle.putString(key.toString(), map.get(key).toString());
                        }
                    }
                }
            }
            // These fields are added after the map, so they replace map entries with the same
            // keys.
            bundle.putString("imei", UtilCom.getOnlyDevice());
            if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())){
                bundle.putString("uid", TwUserInfo.getInstance().getUid());
            }
            if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null)
                bundle.putString("packageName", UtilCom.getPackageName(UtilCom.getInfo().getActivity()));
            if (mFirebaseAnalytics != null) {
                Log.d("eltator", "firebase type is " + customEntity.getType());
                mFirebaseAnalytics.logEvent(customEntity.getType(), bundle);
            }
            // Server sync runs even when mFirebaseAnalytics is null, and it sends the original map
            // rather than the enriched bundle.
            TwControlCenter.getInstance().syncDataToServer(customEntity.getType(), "firebase", customEntity.getMap());
        } catch (Exception ex) {
            // 格式不不对就不上传了
            Log.d("eltator", "格式错误： " + ex.getMessage());
        }

    }

    public void registerEvnet(HashMap hashMap) {

        // Nothing is sent until the instance id has arrived; once it is known, the registration
        // goes through setLogEvent and so also reaches the server.
        if (!TextUtils.isEmpty(firebaseInstanceId)) {
            Log.d("eltator", "firebase type is complete_registration");

            TwFireBaseData twFireBaseData = new TwFireBaseData();
            twFireBaseData.setType("complete_registration");
            twFireBaseData.setMap(hashMap);

            getInstance().setLogEvent(twFireBaseData);
        }

    }

    /**
     * Reads money and orderid from the nested data object and logs a USD purchase, with value and
     * price set to the same amount; a missing money gives NaN through optDouble. A missing data
     * object throws JSONException, which is swallowed, so nothing is logged. This event goes only
     * to Firebase, not to the server.
     */
    public void purchaseEvent(JSONObject jsonObject) {
        try {
            if (!TextUtils.isEmpty(firebaseInstanceId)) {
                Log.d("eltator", "firebase type is purchase");

                String device = UtilCom.getOnlyDevice();
                //FirebaseAnalytics 上报
                Bundle param = new Bundle();
                param.putString("currency", "USD");
                param.putDouble("value", jsonObject.getJSONObject("data").optDouble("money"));
                param.putDouble("price", jsonObject.getJSONObject("data").optDouble("money"));
                param.putString("transaction_id", jsonObject.getJSONObject("data").optString("orderid") + "");
                param.putString("order_id", jsonObject.getJSONObject("data").optString("orderid") + "");
                param.putString("imei", device);

                getInstance().setLogEvent("purchase", param);
            }
        } catch (Exception e) {
        }
    }

}
