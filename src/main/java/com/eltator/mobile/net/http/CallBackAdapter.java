/*
 * Lets Callback subclasses handle only onNext, because server errors reaching onError are ignored
 * here.
 */
package com.eltator.mobile.net.http;

import com.eltator.mobile.net.model.BaseData;

import java.lang.reflect.Type;

public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type t) {
        super(t);
    }

    @Override
    protected void onError(int errCode, String msg) {

    }

}
