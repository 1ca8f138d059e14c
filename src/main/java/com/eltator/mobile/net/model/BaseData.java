package com.eltator.mobile.net.model;

/**
 * Base of the responses parsed by net.http.Callback: {code, msg}.
 */
public class BaseData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
