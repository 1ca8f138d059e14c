package com.eltator.mobile.net.model;

import java.util.HashMap;

/**
 * An AppsFlyer event sent by H5: {afType, afMap}.
 */
public class TwAFExtraData {
    private String afType;
    private HashMap afMap;

    public String getAfType() {
        return afType;
    }

    public HashMap getAfMap() {
        return afMap;
    }
}
