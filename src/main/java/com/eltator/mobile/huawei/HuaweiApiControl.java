/*
 * Forwards calls to Huawei sign-in, payment, OAID and ad helpers that are reached only by
 * reflection. Each method loads HuaweiPlayControl or AdControl by name, calls its static
 * getInstance, then invokes a public method with the given arguments. Most methods return at once
 * unless TwBaseInfo.gAppStore is exactly "huawei"; invokeOnActivityResult, invokeQueryPurchases
 * and queryProductDetailsAsync have no such check. Because the helpers are named only as strings,
 * a missing class or a changed signature shows up at run time as an exception that is logged and
 * printed, not as a build error. Only invokeOaidMethod reports such a failure to its caller.
 */
package com.eltator.mobile.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.eltator.mobile.ads.AdListener;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.status.TwBaseInfo;

import java.lang.reflect.Method;
import java.util.List;

public class HuaweiApiControl {
    /**
     * Public and static, so it can also be read or set directly, outside getInstance.
     */
    public static  HuaweiApiControl instance =  null;
    public static HuaweiApiControl getInstance(){
        if(instance == null){
            instance = new HuaweiApiControl();
        }
        return  instance;
    }
    /**
     * Outside the huawei store this returns without calling the callback at all. On failure,
     * onFail gets the message with "" appended, so a null message arrives as the text "null".
     */
    public void invokeOaidMethod(Activity mActivity, OaidCallback oaidCallback){
        if(!"huawei".equals(TwBaseInfo.gAppStore)) return;
        try {

            // The class name must match exactly; Class.forName throws when the class is absent,
            // which lands in the catch.
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.HuaweiPlayControl");
            // getInstance is looked up among the class's declared methods and invoked with a null
            // receiver, which works for a static method. The target method is then found with
            // getMethod, so it must be public and take exactly these parameter types.
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("getOaid", Activity.class, OaidCallback.class);
            method1.invoke(instance, mActivity,oaidCallback);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
            oaidCallback.onFail(e.getMessage()+"");
        }
    }

    /**
     * Same gate and lookup pattern, calling initHuawei with the activity.
     */
    public void invokeInit(Activity activity) {
        if(!"huawei".equals(TwBaseInfo.gAppStore)) return;
        try {
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.HuaweiPlayControl");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("initHuawei", Activity.class);
            method1.invoke(instance, activity);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
        }
    }

    /**
     * Same pattern, calling signIn with the activity.
     */
    public void invokeSignIn(Activity activity) {
        if(!"huawei".equals(TwBaseInfo.gAppStore)) return;
        try {
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.HuaweiPlayControl");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("signIn", Activity.class);
            method1.invoke(instance, activity);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
        }
    }

    /**
     * Passes the activity and the Intent unchanged to handleSignInResult.
     */
    public void invokeSignResult(Activity activity, Intent data) {
        if(!"huawei".equals(TwBaseInfo.gAppStore)) return;
        try {
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.HuaweiPlayControl");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("handleSignInResult", Activity.class, Intent.class);
            method1.invoke(instance, activity, data);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
        }
    }

    /**
     * The order string is passed unchanged to createPurchase; a reflection failure is only logged,
     * with nothing reported to the caller.
     */
    public void invokeCreatePurchase(Activity activity, String orderStr) {
        if(!"huawei".equals(TwBaseInfo.gAppStore)) return;
        try {
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.HuaweiPlayControl");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("createPurchase", Activity.class, String.class);
            method1.invoke(instance, activity, orderStr);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
        }
    }

    /**
     * Unlike the gated methods, this attempts the reflection call for every store; when the class
     * cannot be loaded, the exception is only logged.
     */
    public void invokeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.HuaweiPlayControl");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
            // The int arguments are boxed for invoke, and reflection unboxes them to match the
            // int.class parameters.
            method1.invoke(instance, activity, requestCode, resultCode,data);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
        }
    }

    /**
     * requestId and productNo are passed unchanged to queryIsReady.
     */
    public void invokeQueryIsReady(Activity activity, String requestId, String productNo) {
        if(!"huawei".equals(TwBaseInfo.gAppStore)) return;
        try {
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.HuaweiPlayControl");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("queryIsReady",Activity.class, String.class, String.class);
            method1.invoke(instance, activity, requestId, productNo);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
        }
    }



    /**
     * Also runs for every store; the token is passed unchanged to queryPurchases.
     */
    public void invokeQueryPurchases(Activity mActivity, String token) {
        try {
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.HuaweiPlayControl");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("queryPurchases",Activity.class, String.class);
            method1.invoke(instance, mActivity, token);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
        }
    }

    /**
     * The List.class lookup matches a parameter declared as List of any element type, since
     * generics are erased. If reflection fails, the callback is not called from here.
     */
    public void queryProductDetailsAsync(Activity mActivity, List<String> productIds, IapApiCallback callback) {
        try {
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.HuaweiPlayControl");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("queryProductDetailsAsync",Activity.class, List.class, IapApiCallback.class);
            method1.invoke(instance, mActivity, productIds, callback);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
        }
    }


    /**
     * The ad helpers use AdControl instead of HuaweiPlayControl but follow the same store gate and
     * lookup pattern.
     */
    public void adInit(Application application) {
        if(!"huawei".equals(TwBaseInfo.gAppStore)) return;
        try {
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.AdControl");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("adInit", Application.class);
            method1.invoke(instance, application);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
        }
    }

    /**
     * The AdListener is handed to AdControl; if reflection fails, the listener receives nothing
     * from here.
     */
    public void showHwRewardAd(Activity mActivity, String adId, AdListener adListener) {
        if(!"huawei".equals(TwBaseInfo.gAppStore)) return;
        try {
            Class<?> clazz = Class.forName("com.eltator.mobile.huawei.AdControl");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object instance = method.invoke(null);
            Method method1 = clazz.getMethod("showHwRewardAd", Activity.class, String.class, AdListener.class);
            method1.invoke(instance, mActivity, adId, adListener);
        } catch (Exception e) {
            Log.i(e.getMessage()+"");
            e.printStackTrace();
        }
    }
}
