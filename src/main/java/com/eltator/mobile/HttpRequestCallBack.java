package com.eltator.mobile;

/**
 * Receives the raw response body of a TwHttpRequestCenter request.
 */
public interface HttpRequestCallBack {
    void httpRequestCallBackListener(String result);
}
