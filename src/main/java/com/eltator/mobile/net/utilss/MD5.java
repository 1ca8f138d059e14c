/*
 * Returns the MD5 digest of text by delegating to Util.MD5Calc.
 */
package com.eltator.mobile.net.utilss;

import com.eltator.mobile.statistics.util.Util;

public class MD5 {
    /** 32 lowercase hex characters. */
    public static String getMD5String(String text) {
        return Util.MD5Calc(text);
    }
}
