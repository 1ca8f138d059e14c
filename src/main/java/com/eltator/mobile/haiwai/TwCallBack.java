/*
 * Relays SDK outcomes (init, login, logout, account switch, bind, upgrade and payment) from
 * internal components to one game-supplied listener, and drives the payment flow. A lazily created
 * singleton holds the listener and the activity passed to setEltatorCallback. Later payment steps
 * use that stored activity, not the one handed to them. doPay records the pay parameters and picks
 * a channel; showGoogleRecharge then requests an order from the server and passes it to Google
 * Play, Huawei, Onestore or a web pay screen. Failures reach the listener through onPayResult with
 * numeric codes.
 */
package com.eltator.mobile.haiwai;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.eltator.mobile.BindListener;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.activity.LoginGooglePlay;
import com.eltator.mobile.activity.PayActivity;
import com.eltator.mobile.billing.GooglePlay;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.huawei.HuaweiApiControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.InitInfo;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.onestore.OnestoreApiControl;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.UtilCom;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TwCallBack {
	private Activity mActivity;
	private static TwCallBack mInstance;
	/**
	 * Static, while mActivity is per instance; since getInstance only ever hands out one instance,
	 * both behave as process-wide state.
	 */
	private static  TwCallBackListener mCallBack;
	private BindListener bindListener;
	/**
	 * Channel parent ID for Google Play billing in showGoogleRecharge; the switch's default branch
	 * runs the same code.
	 */
	private final String GOOGLE_PAY = "3";
	private AsyncTask<String,Integer,String> payTypeAsyncTask;
	/**
	 * Filled from each successful create-order response, so each new order overwrites the previous
	 * values.
	 */
	String pkey = "",order = "";
	/**
	 * Set by doPay and read by the order callback in showGoogleRecharge, which may also replace
	 * its product ID, so doPay must run before showGoogleRecharge.
	 */
	public TwPayParams twPayParams;
	
	private TwCallBack(){
		
	}
	
	/**
	 * Creates the single instance on the first call and returns it afterwards.
	 */
	public static TwCallBack getInstance(){
		if(mInstance == null){
			mInstance = new TwCallBack();
		}
		return mInstance;
	}

	public TwCallBackListener getCallBackListener(){
		if(mCallBack != null){
			return mCallBack;
		}
		return null;
	}

	public BindListener getBindListener(){
		if(bindListener != null){
			return bindListener;
		}
		return null;
	}
	public void setBindListener(BindListener listener) {
		// A null listener is ignored and any earlier listener stays in place.
		if (listener != null) {
			bindListener = listener;
		}
	}
	
	/**
	 * interface method
	 * @param act:Activity
	 * @param callbackListener
	 */
	public void setEltatorCallback(Activity act,TwCallBackListener callbackListener){
		mActivity = act;
		// As with the bind listener, null does not clear an existing callback; the activity,
		// however, is always replaced.
		if(callbackListener != null){
			mCallBack = callbackListener;
		}
	}
	
	public interface TwCallBackListener{
		void onInitResult(boolean isInit);
		void onLoginResult(TwUserInfo data);
		void onLogoutResult();
		void onPayResult(int status,String msg);
		void onAccountUpgrade(TwUserInfo usInfo);
		void onBindResult(String status);
		void onSwitchAccount();
	}
	
	public void eltatorLogin(final Activity activity){
		TwControlCenter.getInstance().login(activity);
	}

	/**
	 * 切换账号 结果回调
	 * @param activity
	 */
	public void onSwitchAccountResult(Activity activity){
		if(activity == null){
			Log.i("eltator","onSwitchAccountResult activity null");
			return;
		}
		// Posting to the activity's main looper puts the float view teardown and the game callback
		// on the UI thread, whatever thread called this.
		new Handler(activity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if(TwFloatView.getInstance() != null){
					TwFloatView.getInstance().onDestroyFloatView();
				}
				if(mCallBack != null){
					// For every subject except TW_SUBJECT824, isSwitching is raised before
					// onSwitchAccount runs, so the game's handler already sees it set.
					if(!TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())){
						TwBaseInfo.isSwitching = true;
					}
					mCallBack.onSwitchAccount();
					Log.d("eltator","onSwitchAccount callback success");
				}else{
					Log.d("eltator","callback is null");
				}
			}
		});
		
	}

	/**
	 * 初始化回调
	 * @param result
	 */
	public void onInitResult(boolean result) {
		if(mCallBack != null) {
			mCallBack.onInitResult(result);
			Log.d("eltator",result?"onInitResult success":"onInitResult fail");
		}else{
			Log.d("eltator","onInitResult fail  +- is  null");
		}
	}

	/**
	 * 登出
	 * @param activity
	 */
	public void logout(Activity activity) {
		// State is cleared before the listener is told, so onLogoutResult sees an empty user.
		clearLoginStatus();
		if(mCallBack != null){
			mCallBack.onLogoutResult();
		}
	}

	public void clearLoginStatus(){
		try {
			LoginGooglePlay.signOut();
			// Resets the Google login attempt counter so the next login starts from zero.
			GooglePlayControl.getInstance().loginCount = 0;
			TwControlCenter.getInstance().removeLoginSuccessTip();
			//清除token、uid、username、thirdUid、关闭悬浮窗
			if(mCallBack != null){
				TwUserInfo.getInstance().setThirdUid(null);
				TwUserInfo.getInstance().setToken(null);
				TwUserInfo.getInstance().setUid(null);
				TwUserInfo.getInstance().setUserName(null);
				if(TwFloatView.getInstance() != null)
					TwFloatView.getInstance().onDestroyFloatView();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Login result
	 * @return void    
	 */
	public void onLoginResult() {
		if(mCallBack != null) {
			Log.d("eltator","onLoginResult success");
			// Hands over the TwUserInfo singleton itself, so the game reads the live shared
			// object.
			mCallBack.onLoginResult(TwUserInfo.getInstance());
			TwControlCenter.getInstance().showLoginSuccessTip();
		}else{
			Log.d("eltator","onLoginResult fail callback is null");
		}
	}
	
	/**
	 * Binding result
	 * @param status   
	 * @return void    
	 */
	public void onBindResult(String status) {
		if(mCallBack != null) {
			mCallBack.onBindResult(status);
		}else{
			Log.d("eltator","onLoginResult fail callback is null");
		}
	}
	/**
	 * onAccountUpgradeResult
	 * @return void    
	 */
	public void onAccountUpgradeResult() {
		if(mCallBack != null) {
			mCallBack.onAccountUpgrade(TwUserInfo.getInstance());
		}
	}
	
	/**
	 * 
	 * jump pay activity
	 * @param activity
	 */
	public void jumpPayActivity(Activity activity,String orderId){ 
		// Marks order fetching as ended and sets the control type to the same request code used to
		// launch PayActivity.
		TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
		TwPlatform.CTRL_TYPE = TwPlatform.REQ_CODE_WEB_PAY;
		Intent intent = new Intent(activity,PayActivity.class);  
		// The orderID extra is added only for a non-empty order; otherwise PayActivity starts
		// without it.
		if(!TextUtils.isEmpty(orderId)) {
			intent.putExtra("orderID", orderId);
		}
        activity.startActivityForResult(intent,TwPlatform.REQ_CODE_WEB_PAY);
	}

	/**
	 * Starts a payment with the configured pay channels
	 * @param activity
	 * @param params
	 */
	public void doPay(final Activity activity,final TwPayParams params) {
		// A consume pass runs on every pay attempt, before any channel is chosen.
		GooglePlay.getInstance().consumeAsyncInApp();
		TwControlCenter.getInstance().sdkTrack(activity,"sdk_pay_use_port");
		twPayParams = params;
		List<InitInfo.DataBean.ChannelDataBean> payChannelList = TwBaseInfo.payChannelList;
		Log.iDebug("dopay1");
		// Example: with one configured channel, its id and pay_classify_id go into the params and
		// the order is created at once. With two or more, the chooser opens on the stored
		// activity. With none or a null list, fetching is marked ended and a toast asks for
		// configuration.
		if(payChannelList != null && payChannelList.size() > 0){
			if(payChannelList.size() == 1){
				Log.iDebug("pay enter");
				twPayParams.setChannel(payChannelList.get(0).getId());
				twPayParams.setChannelParentId(payChannelList.get(0).getPay_classify_id());
				showGoogleRecharge(activity);
			}else{
				TwControlCenter.getInstance().enterChooseRechargeCenter(mActivity,payChannelList);
			}
		}else{
			TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
			ToastUtils.toastShow(activity,"please config pay channel");
		}
	}
	
	/**
	 * 根据不同支付显示不同入口
	 * @param activity
	 */
	public void showGoogleRecharge(final Activity activity) {
		TwControlCenter.getInstance().sdkTrack(activity,"sdk_pay_create_order");
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// For the huawei store this check always passes; otherwise a failed check skips
				// the order request and reports code 100003.
				if(checkPlayServices()){
					TwHttpRequestCenter.getInstance().doGetOrderId(twPayParams, new HttpRequestCallBack() {
						@Override
						public void httpRequestCallBackListener(String response) {
							TwControlCenter.getInstance().sdkTrack(activity,"sdk_pay_create_order_success");
							try {
								JSONObject job = new JSONObject(response);
								// A successful response has code 200 and a data field holding a
								// JSON string, which is parsed a second time.
								if(job.getInt("code") == 200){
									JSONObject objData = new JSONObject(job.getString("data"));
								    order = objData.optString("orderID"); // code == 200，data > orderid 取出订单号
									pkey = objData.optString("pkey");
									String productId = objData.optString("productid");
									// The server's product ID replaces the caller's only when it
									// is non-empty.
									if(!TextUtils.isEmpty(productId)){
										twPayParams.setProductId(productId);
									}
									TwBaseInfo.price = twPayParams.getPrice();
									TwPlatform.PAY_STUTE = TwPlatform.PAY_BEGIN;
									// Under TW_SUBJECT824 the app store picks the billing route;
									// under any other subject the channel parent ID picks it.
									if(TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())){
										TwPlatform.PAY_STUTE = TwPlatform.PAY_BEGIN;
										//华为支付
										if("huawei".equals(TwBaseInfo.gAppStore)){
											TwPlatform.CTRL_TYPE = TwPlatform.CTRL_HUAWEI_PAY;
											HuaweiApiControl.getInstance().invokeQueryIsReady(mActivity,twPayParams.getProductId(),order);
										//onestore支付
										}else if("onestore".equals(TwBaseInfo.gAppStore)){
											OnestoreApiControl.getInstance().buyProduct(twPayParams.getProductId(),order);
										}else{
											TwPlatform.CTRL_TYPE = TwPlatform.CTRL_PAY;
											GooglePlay.getInstance().buyInApp(mActivity, order, twPayParams);
										}
									}else{ // 不同支付跳转
										String channelParentId = twPayParams.getChannelParentId();
										// Example: "4" opens the web pay activity, "5" goes to
										// Huawei, "6" with channel "8" on the onestore store goes
										// to Onestore, and "3" or any unlisted value goes to
										// Google Play.
										switch (channelParentId){
											case GOOGLE_PAY:
											default:
												TwPlatform.CTRL_TYPE = TwPlatform.CTRL_PAY;
												GooglePlay.getInstance().buyInApp(mActivity, order, twPayParams);
												break;
											case "4":
												jumpPayActivity(mActivity, order);
												break;
											case "5":
												TwPlatform.CTRL_TYPE = TwPlatform.CTRL_HUAWEI_PAY;
												HuaweiApiControl.getInstance().invokeQueryIsReady(mActivity, twPayParams.getProductId(), order);
												break;
											case "6":
												switch (twPayParams.getChannel()){
													case "8"://onestore支付
														if("onestore".equals(TwBaseInfo.gAppStore)) {
															OnestoreApiControl.getInstance().buyProduct(twPayParams.getProductId(), order);
														}
														break;
												}
												break;
										}
									}
								}else{
									// A non-200 code reports 100001 to the listener and then shows
									// the server's message in a toast.
									TwPlatform.CTRL_TYPE = 6;
									if(TwCallBack.getInstance().getCallBackListener() !=null){
										TwCallBack.getInstance().getCallBackListener().onPayResult(100001,SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
									}
									ToastUtils.toastShow(mActivity,job.getString("message"));
								}
							} catch (JSONException e) {
								// A missing field or malformed JSON in the response reports
								// 100004.
								TwPlatform.CTRL_TYPE = 6;
								if(TwCallBack.getInstance().getCallBackListener() !=null){
									TwCallBack.getInstance().getCallBackListener().onPayResult(100004,SDKPayCode.SDK_DATA_FORMAT_ERROR_TEXT);
								}
								e.printStackTrace();
							}
						}
					});
				}else{
					//gplay不可用
					TwPlatform.CTRL_TYPE = 6;
					// The unavailable case is reported with code 100003 and the network error
					// text.
					if(TwCallBack.getInstance().getCallBackListener() !=null){
						TwCallBack.getInstance().getCallBackListener().onPayResult(100003,SDKPayCode.NETWORK_ERROR_TEXT);
					}
				}
			}
		});
		
	}

	/**
	 * check google play service availability
	 * @return
	 */
	public boolean checkPlayServices() {
		// The huawei store skips both Google checks.
		if("huawei".equals(TwBaseInfo.gAppStore)){
			return true;
		}
		// When the Google service flag is off, a message is shown and GETORDER_STATU is set to GETORDER_END
		// before returning false.
		if(!LoginGooglePlay.googleserviceFlag){
			TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
			UtilCom.showMessage(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis")), UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip")));
			return false;
		}
		// This check uses the activity stored by setEltatorCallback.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
		// Any status other than SUCCESS shows the same message as the flag check but, unlike it,
		// leaves GETORDER_STATU unchanged.
		if(status!= ConnectionResult.SUCCESS){
			UtilCom.showMessage(UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis")), UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip")));
			return false;
		}
		return true;
	}
}
