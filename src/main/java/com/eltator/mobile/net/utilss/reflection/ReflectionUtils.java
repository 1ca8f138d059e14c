package com.eltator.mobile.net.utilss.reflection;

import java.lang.reflect.Type;

public class ReflectionUtils {
    /** The type descriptor that JsonUtility parses into. */
    public static Type discoverType(Class<?> clazz) {
        return clazz;
    }
}
