/*
 * Sends one TwHttpRequest through OkHttpManger and turns the outcome into CommomCallBack calls.
 * execute stores the callback and calls doGetData, which shows a toast and stops when the activity
 * reports no network, and otherwise sends the request asynchronously. Responses go to onAfter.
 * Failure messages are parsed as JSON to choose a code and message for onFailure. The timeout
 * fields are only held and returned by their accessors.
 */
package com.eltator.mobile.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.net.net.HttpCallResult;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.okhttp3.CommonCallBack;
import com.eltator.mobile.okhttp3.OkHttpManger;
import com.eltator.mobile.utils.UtilCom;

import org.json.JSONObject;

public class RequestCall implements DialogInterface.OnCancelListener {
    private TwHttpRequest twHttpRequest;
    private int method;
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;
    private CommomCallBack callback;
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    /**
     * The offline check needs an activity; with none, the request is sent anyway.
     */
    public void doGetData() {
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null
                && !CommonFunctionUtils.isNetWorkAvailable(UtilCom.getInfo().getActivity())) {
            TwControlCenter.getInstance().toastNewWork(-1, "");
            return;
        }
        callWithOkHttp();
    }

    private void callWithOkHttp() {
        // method is the OkHttpManger constant chosen by the request type, such as GetMethod from
        // GetRequest.
        OkHttpManger.getInstance().postAsynBackString(twHttpRequest.url, method, twHttpRequest.mParameters, twHttpRequest.params, new CommonCallBack() {
            @Override
            public void onResponse(String result) {
                // Skipped for the two log-upload endpoints; only parameter keys are logged, never
                // their values.
                if (!twHttpRequest.url.equals(BaseService.SDK_NEW_LOG) && !twHttpRequest.url.equals(BaseService.SDK_EXCEPTION_LOG)) {
                    Log.e("eltator", "params : " + twHttpRequest.params.keySet());
                }
                // A RequestCall run through execute() with no earlier callback drops the response
                // after logging it.
                if (callback != null) {
                    callback.onAfter(result, twHttpRequest.url, twHttpRequest);
                }
                if (!twHttpRequest.url.equals(BaseService.SDK_NEW_LOG) && !twHttpRequest.url.equals(BaseService.SDK_EXCEPTION_LOG)) {
                    Log.i("eltator", twHttpRequest.url + "\n" + result);
                }
            }

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onFail(Exception e, int errorCode) {
                // A JSON body with a message passes that message and errorCode. JSON without a
                // message gives -1 with tw_net_error. A missing exception message gives 10011 with
                // tw_net_error plus the code and message.
                try {
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        Log.e("eltator", "fail params : " + twHttpRequest.params.keySet());
                        Log.i("eltator", twHttpRequest.url + "\n" + e.getMessage());
                        // A message that is not a JSON object throws here and ends in the catch as
                        // 10011.
                        JSONObject json_obj = new JSONObject(e.getMessage());
                        // Example: {"code":"500","message":"x"} from an ordinary endpoint is
                        // uploaded as an exception, then reaches onFailure(errorCode, "x"); the
                        // two log endpoints are never uploaded.
                        if ("500".equals(json_obj.optString("code")) && !twHttpRequest.url.equals(BaseService.SDK_EXCEPTION_LOG) && !twHttpRequest.url.equals(BaseService.SDK_NEW_LOG)) {
                            TwControlCenter.getInstance().updateExceptionToServer(twHttpRequest.url + "\n" + e.getMessage(), "exception");
                        }
                        if (!TextUtils.isEmpty(json_obj.optString("message"))) {
                            if (callback != null) {
                                callback.onFailure(errorCode, json_obj.optString("message"));
                            }
                        } else {
                            // The string lookup needs an activity, so without one the callback
                            // hears nothing of the failure.
                            if (callback != null && UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                                callback.onFailure(-1, UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error")));
                            }
                        }
                    } else {
                        if (callback != null && UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                            callback.onFailure(10011, UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error")) + " code:" + errorCode + " msg:" + ((e == null) ? " is null" : ("get " + e.getMessage())));
                        }
                    }
                } catch (Exception error) {
                    if (callback != null && UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                        callback.onFailure(10011, UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error")) + " code:" + errorCode + " msg catch=" + ((e != null) ? ("get " + e.getMessage()) : " is null"));
                    }
                }

            }
        });

    }

    public RequestCall(TwHttpRequest twHttpRequest, int method) {
        this.twHttpRequest = twHttpRequest;
        this.method = method;
    }




    /**
     * Replaces any earlier callback; execute() without arguments keeps the last one set.
     */
    public void execute(CommomCallBack callback) {
        this.callback = callback;
        doGetData();
    }

    public void execute() {
        doGetData();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

}
