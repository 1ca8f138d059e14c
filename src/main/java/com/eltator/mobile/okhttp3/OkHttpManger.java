/*
 * Builds a GET or a form POST from a parameter map and sends it asynchronously on one shared
 * OkHttpClient. Every outcome is relayed to the main thread through one Handler. Build errors and
 * transport failures report code -1, non-2xx answers report their HTTP status, and only 2xx bodies
 * reach onResponse. The single-argument onFail is never called from here.
 */
package com.eltator.mobile.okhttp3;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the SDK's requests with OkHttp and hands the answers to the main thread.
 */
public class OkHttpManger {
    public static final int GetMethod = 0;
    public static final int PostMethod = 1;
    private static OkHttpManger instance;
    /**
     * One client for all calls, so the connection pool and dispatcher threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback below runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpManger getInstance() {
        if (instance == null) {
            instance = new OkHttpManger();
        }
        return instance;
    }

    /**
     * GetMethod puts params in the query, otherwise they are posted as a form; null values are left
     * out. mParameters is their text for logs only.
     */
    public void postAsynBackString(String url, int method, String mParameters, Map<String, String> params, final CommonCallBack callBack) {
        Request request;
        // A malformed URL makes HttpUrl.get or Request.Builder.url throw, and a null params map
        // throws on entrySet. Either way, the caller gets an immediate -1 failure without a
        // network call.
        try {
            if (method == GetMethod) {
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Null values are skipped; for example, {a=1, b=null} sends only a=1.
                    if (e.getValue() != null) {
                        query.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
                request = new Request.Builder().url(query.build()).build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        form.add(e.getKey(), e.getValue());
                    }
                }
                request = new Request.Builder().url(url).post(form.build()).build();
            }
        } catch (Exception e) {
            fail(callBack, e, -1);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // The body is read fully on OkHttp's background thread. The finally block
                    // closes the response on every path, including the early return after a read
                    // failure.
                    body = response.body().string();
                } catch (IOException e) {
                    fail(callBack, e, -1);
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(body);
                        }
                    });
                } else {
                    // The error body becomes the exception message; for example, status 500 with
                    // body "err" gives onFail(IOException("err"), 500).
                    fail(callBack, new IOException(body), response.code());
                }
            }
        });
    }

    /**
     * Posts the failure to the main thread so that callers never see it on the network thread.
     */
    private void fail(final CommonCallBack callBack, final Exception e, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(e, code);
            }
        });
    }
}
