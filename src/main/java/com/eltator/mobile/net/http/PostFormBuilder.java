/*
 * Collects a URL and parameters fluently, then wraps them in a ParamsBean for a PostFormRequest.
 * Repeated addMapParams calls merge into one map, with later values overwriting earlier keys. A
 * null map is ignored.
 */
package com.eltator.mobile.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a form POST: url(..).addMapParams(..).build().
 */
public class PostFormBuilder {
    String url;
    Map<String, String> params = new HashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addMapParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        return new PostFormRequest(new ParamsBean(url, params), null).build();
    }

    /** A file part of a form. */
    public static class FileInput {
    }
}
