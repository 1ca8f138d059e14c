package com.eltator.mobile.net.utilss.json;

import com.eltator.mobile.utils.JsonUtils;

import java.lang.reflect.Type;

public class JsonUtility {
    /** Parses json into an object of the given type. */
    public static Object createStrongObjectFromJSON(Type type, String json) {
        return JsonUtils.fromJson(json, type);
    }
}
