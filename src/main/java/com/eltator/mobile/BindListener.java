/*
 * Callback that hands a phone-binding outcome back as a single result string.
 */
package com.eltator.mobile;

/**
 * 手机绑定接口回调
 */
 public interface BindListener {
    void bindResult(String result);
}
