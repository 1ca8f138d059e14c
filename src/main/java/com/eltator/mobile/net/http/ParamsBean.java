package com.eltator.mobile.net.http;

import java.util.Map;

/**
 * What a builder hands to a request.
 */
public class ParamsBean {
    String url;
    Map<String, String> params;
    String mParameters;

    ParamsBean(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.mParameters = String.valueOf(params);
    }
}
