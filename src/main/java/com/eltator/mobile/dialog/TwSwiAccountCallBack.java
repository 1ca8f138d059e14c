package com.eltator.mobile.dialog;

/**
 * Answers of TwSwiAccountLoadingDialog: the switch button was tapped, or the auto-login wait ran out.
 */
public interface TwSwiAccountCallBack {
    void swiAccount();

    void timeOutLogin();
}
