package com.eltator.mobile.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {
    /** Returns null when the text is not JSON of that type. */
    public static <T> T fromJson(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
