package com.eltator.mobile.net.net;

/**
 * HTTP status and body of one call.
 */
public class HttpCallResult {
    public int state;
    public String result;
}
