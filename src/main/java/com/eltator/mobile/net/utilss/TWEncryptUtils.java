/*
 * A second entry point to the same Util.MD5Calc digest.
 */
package com.eltator.mobile.net.utilss;

import com.eltator.mobile.statistics.util.Util;

public class TWEncryptUtils {
    public static String md5(String text) {
        return Util.MD5Calc(text);
    }
}
