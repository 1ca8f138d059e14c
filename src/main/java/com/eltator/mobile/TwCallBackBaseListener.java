package com.eltator.mobile;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the login/pay/callback listeners: a Handler on the main looper, so messages sent from
 * any thread are handled on the UI thread.
 */
public abstract class TwCallBackBaseListener extends Handler {
    public TwCallBackBaseListener() {
        super(Looper.getMainLooper());
    }
}
