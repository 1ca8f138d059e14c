package com.eltator.mobile.net.http;

/**
 * Entry of the request chain: post()/get() → url → addMapParams → build → execute.
 */
public class TwHttpUtils {
    private static TwHttpUtils instance;

    public static synchronized TwHttpUtils getInstance() {
        if (instance == null) {
            instance = new TwHttpUtils();
        }
        return instance;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public GetBuilder get() {
        return new GetBuilder();
    }
}
