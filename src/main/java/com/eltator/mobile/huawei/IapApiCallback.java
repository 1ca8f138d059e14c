/*
 * Callback that delivers one HwProductInfoResult from a product details query.
 */
package com.eltator.mobile.huawei;

/**
 * Result of HuaweiPlayControl.queryProductDetailsAsync.
 */
public interface IapApiCallback {
    void onResult(HwProductInfoResult result);
}
