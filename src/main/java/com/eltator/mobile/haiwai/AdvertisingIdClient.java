package com.eltator.mobile.haiwai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.mobile.utils.UtilCom;

/**
 * Google advertising id: fetched once off the main thread, then served from the cache.
 */
public class AdvertisingIdClient {
    private static volatile String adId = "";

    /**
     * Fetches the id on a worker thread and always calls back on the main thread, with "" when
     * the id can't be had, so that init goes on either way.
     */
    public static void doInitGoogleAdId(final GaidListener listener) {
        final Context context = UtilCom.getInfo().getCtx();
        new Thread() {
            @Override
            public void run() {
                try {
                    String id = UtilCom.getGoogleAdID(context);
                    if (!TextUtils.isEmpty(id) && !"UNKNOWN_ADID".equals(id)) {
                        adId = id;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.getGaid(adId);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The cached id, or "" before doInitGoogleAdId has got one; never blocks.
     */
    public static String doGoogleAdId() {
        return adId;
    }
}
