package com.eltator.mobile.utils;

/** Messages that go with the pay failure codes sent to the game through onPayResult. */
public class SDKPayCode {
    public static final String SDK_INTERNAL_ERROR_TEXT = "sdk internal error";
    public static final String SDK_NO_USER_ERROR_TEXT = "user not logged in";
    public static final String NETWORK_ERROR_TEXT = "network error";
    public static final String SDK_DATA_FORMAT_ERROR_TEXT = "data format error";
}
