package com.eltator.mobile.net.http;

/**
 * Builds a GET whose parameters go into the query: url(..).addMapParams(..).build().
 */
public class GetBuilder extends PostFormBuilder {
    @Override
    public RequestCall build() {
        return new GetRequest(url, null, params, String.valueOf(params), null).build();
    }
}
