package com.eltator.mobile.okhttp3;

/**
 * Answer of OkHttpManger, delivered on the main thread.
 */
public interface CommonCallBack {
    /** A 2xx answer: its body. */
    void onResponse(String result);

    void onFail(Exception e);

    /** No answer (errorCode -1, the cause) or a non-2xx one (its status, the body as message). */
    void onFail(Exception e, int errorCode);
}
