/*
 * GET request that forwards its URL, tag, parameters and headers to TwHttpRequest, and when built
 * pairs itself with OkHttpManger.GetMethod in a RequestCall.
 */
package com.eltator.mobile.net.http;

import com.eltator.mobile.okhttp3.OkHttpManger;

import java.util.Map;

public class GetRequest extends TwHttpRequest {
    public GetRequest(String url, Object tag,
                      Map<String, String> params, String mParameters,
                      Map<String, String> headers) {
        super(url, tag, params, mParameters, headers);
    }

    @Override
    public RequestCall build() {

        return new RequestCall(this, OkHttpManger.GetMethod);
    }
}
