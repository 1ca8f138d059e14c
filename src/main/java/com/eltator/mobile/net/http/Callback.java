/*
 * Decodes a response body into a typed result using the stored Type. Code 1 goes to onNext. Any
 * other code goes to onError and onErrorData with the server's message. Transport failures pass
 * through the parent's handling before reaching onError.
 */
package com.eltator.mobile.net.http;

import com.eltator.mobile.net.model.BaseData;
import com.eltator.mobile.utils.JsonUtils;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> extends CommomCallBack {

    private Type mType;

    public Type getmType() {
        return mType;
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int errCode, String msg);

    public void onErrorData(int errCode, String msg, String apiUrl, String parameters) {

    }


    public Callback(Type t) {
        mType = t;
    }

    @Override
    public void onSucceed(String data, String url, TwHttpRequest twHttpRequest) {
        try {
            T t = JsonUtils.fromJson(data, mType);
            if (t.getCode() == 1) {
                onNext(t);
            } else {
                onError(t.getCode(), t.getMsg());
                onErrorData(t.getCode(), t.getMsg(),url,twHttpRequest.mParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from parsing, or from onNext itself, lands here as -306; onError is
            // given the request URL, while onErrorData is given the exception message.
            onError(-306, "请求数据失败:" + twHttpRequest.url);
            onErrorData(-306, "请求数据失败:" + e.getMessage(),url,twHttpRequest.mParameters);
        }
    }

    public void onFailure(int code, String errorMsg) {
        super.onFailure(code, errorMsg);
        onError(code, errorMsg);
    }
}
