/*
 * Names the ad platforms passed to AdListener.success as its adPlat argument.
 */
package com.eltator.mobile.ads;

public class AdConstans {

    public static final String ADMOB = "ADMOB";
    public static final String HUAWEI = "HUAWEI";
    public static final String FACEBOOK = "FACEBOOK";

}
