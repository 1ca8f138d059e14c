package com.eltator.mobile.net.http;

import com.eltator.mobile.okhttp3.OkHttpManger;

import java.util.Map;

/**
 * One request: url, its parameters and their text for logs. Posted as a form unless a subclass
 * builds another method.
 */
public class TwHttpRequest {
    String url;
    Map<String, String> params;
    String mParameters;

    public TwHttpRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers) {
        this.url = url;
        this.params = params;
        this.mParameters = mParameters;
    }

    public TwHttpRequest(ParamsBean paramsBean) {
        this(paramsBean.url, null, paramsBean.params, paramsBean.mParameters, null);
    }

    public RequestCall build() {
        return new RequestCall(this, OkHttpManger.PostMethod);
    }
}
