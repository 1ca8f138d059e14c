/*
 * Keeps a persistent queue of Google purchases still to be verified and replays them through
 * PayService. Orders enter through addListOrderDeduplication, which reads the list from
 * preferences on first use (getOrders) and writes the whole list back after each change (save).
 * startBudan takes the current user's orders and posts one send per INTERVAL on the main looper.
 * Each reply is checked by send, which calls remove for a code 200. The orders list is shared by
 * the synchronized add, remove and snapshot steps, and the running flag stops a second replay pass
 * while one is still scheduled.
 */
package com.eltator.mobile.orderSyn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.service.PayService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.utils.TwSPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 补单: Google purchases whose server verification failed, kept across restarts and sent again to
 * /pay/notify/google one at a time. An order leaves the queue once the server answers code 200.
 */
public class Budan {
    private static final String TAG = "eltator";
    /**
     * Preferences key whose value is a JSON array of objects with uid, order, signedData and
     * signature.
     */
    private static final String SP_KEY = "eltator_budan_orders";
    // PayService.getGoogleResult drops any call within 2 s of the previous one.
    private static final long INTERVAL = 2100;
    /**
     * Created on the first getInstance call; getInstance itself takes no lock.
     */
    private static Budan mInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first getOrders call that finds a context; after that, it is the one
     * in-memory list that add, remove and save all use.
     */
    private List<ResultOrder> orders;
    /**
     * Set under the lock when sends are scheduled, and cleared by the last posted runnable.
     */
    private boolean running = false;

    public static Budan getInstance() {
        if (mInstance == null) {
            mInstance = new Budan();
        }
        return mInstance;
    }

    /**
     * Queues the order unless one with the same order id is queued already.
     */
    public synchronized void addListOrderDeduplication(ResultOrder resultOrder) {
        // Orders without an id are ignored, because both the duplicate check and remove match on
        // the id.
        if (resultOrder == null || TextUtils.isEmpty(resultOrder.getOrder())) {
            return;
        }
        List<ResultOrder> list = getOrders();
        // Matches by order id only, so a second add with the same id but new signed data changes
        // nothing.
        for (ResultOrder o : list) {
            if (resultOrder.getOrder().equals(o.getOrder())) {
                return;
            }
        }
        list.add(resultOrder);
        // Persisted at once, so the order outlives a restart even if no replay runs.
        save();
    }

    /**
     * Sends the current user's queued orders, one every INTERVAL.
     */
    public void startBudan() {
        // Copied under the lock, so the delayed sends work from a fixed list even if orders are
        // added or removed in the meantime.
        final List<ResultOrder> pending = new ArrayList<>();
        synchronized (this) {
            if (running) {
                return;
            }
            String uid = TwUserInfo.getInstance().getUid();
            for (ResultOrder o : getOrders()) {
                // An order with no uid is sent for whoever is logged in; any other order is sent
                // only for its own user.
                if (TextUtils.isEmpty(o.getUid()) || o.getUid().equals(uid)) {
                    pending.add(o);
                }
            }
            // Returning here leaves running false, so a later call can still start a pass.
            if (pending.isEmpty()) {
                return;
            }
            running = true;
        }
        for (int i = 0; i < pending.size(); i++) {
            final ResultOrder order = pending.get(i);
            // Each send is posted i * INTERVAL ms after now. With three orders, sends go at 0,
            // 2100 and 4200 ms, and running turns false right after the third send is issued,
            // before its reply arrives.
            final boolean last = i == pending.size() - 1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    send(order);
                    if (last) {
                        running = false;
                    }
                }
            }, i * INTERVAL);
        }
    }

    private void send(final ResultOrder order) {
        try {
            PayService.getInstance().getGoogleResult(TwBaseInfo.gAppId, TwBaseInfo.gAppKey, order.getOrder(),
                    order.getSignedData(), order.getSignature(), BaseService.GOOGLE_PAY_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                // Any other code, or no reply, leaves the order queued for the
                                // next startBudan.
                                if (new JSONObject(result).getInt("code") == 200) {
                                    remove(order.getOrder());
                                }
                            } catch (Exception e) {
                                // A reply that is not JSON or has no code field is logged, and the
                                // order stays queued.
                                Log.d(TAG, "budan reply unreadable " + order.getOrder());
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception while issuing the request is logged, and the order stays queued.
            Log.d(TAG, "budan send failed " + order.getOrder() + " " + e.getMessage());
        }
    }

    private synchronized void remove(String orderId) {
        List<ResultOrder> list = getOrders();
        // Walks backwards so that removing index i does not skip the next entry; every entry with
        // the id is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (orderId.equals(list.get(i).getOrder())) {
                list.remove(i);
            }
        }
        save();
    }

    private Context context() {
        // Null until TwBaseInfo.gContext is set, and while it is null getOrders does not load and
        // save does nothing.
        return TwBaseInfo.gContext == null ? null : TwBaseInfo.gContext.getApplicationContext();
    }

    /**
     * The queue, read from the preferences the first time a context is there.
     */
    private List<ResultOrder> getOrders() {
        Context context = context();
        if (orders == null) {
            // Hands back a new empty list and leaves orders null, so the load is tried again on a
            // later call.
            if (context == null) {
                return new ArrayList<>();
            }
            orders = new ArrayList<>();
            try {
                String saved = String.valueOf(TwSPUtils.get(context, SP_KEY, ""));
                // An empty stored value is parsed as an empty array.
                JSONArray array = new JSONArray(TextUtils.isEmpty(saved) ? "[]" : saved);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    // save drops null fields, because JSONObject.put with null removes the key.
                    // optString with a null fallback then reads those fields back as null.
                    orders.add(new ResultOrder(o.optString("uid", null), o.optString("order", null),
                            o.optString("signedData", null), o.optString("signature", null)));
                }
            } catch (Exception e) {
                // An unreadable entry stops the load but keeps the entries read before it; orders
                // is already non-null, so the load is not retried.
                Log.d(TAG, "budan list unreadable " + e.getMessage());
            }
        }
        return orders;
    }

    private void save() {
        Context context = context();
        if (context == null || orders == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (ResultOrder o : orders) {
                JSONObject json = new JSONObject();
                json.put("uid", o.getUid());
                json.put("order", o.getOrder());
                json.put("signedData", o.getSignedData());
                json.put("signature", o.getSignature());
                array.put(json);
            }
            // Rewrites the full list each time, stored as the array's text.
            TwSPUtils.put(context, SP_KEY, array.toString());
        } catch (Exception e) {
            Log.d(TAG, "budan save failed " + e.getMessage());
        }
    }
}
