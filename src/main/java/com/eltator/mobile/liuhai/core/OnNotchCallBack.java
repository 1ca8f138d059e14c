/*
 * Receives the NotchProperty that NotchTools measures after layout.
 */
package com.eltator.mobile.liuhai.core;

public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
