/*
 * Builds and sends the signed server calls for store purchase verification and pre-registration
 * rewards through TwHttpRequestCenter, using a single shared PayService instance. Each request
 * MD5-signs a string that begins with the current Unix time in seconds and includes the app key,
 * then sends the time and the digest along with the store data. The Google purchase path is
 * throttled by isFastRequest, which keeps a timestamp shared across the process. getCpData and
 * getDevice_Data pack the saved role details and device identifiers into JSON strings, and these
 * become request fields.
 */
package com.eltator.mobile.net.service;

import android.text.TextUtils;

import com.eltator.mobile.HttpParamsCommon;
import com.eltator.mobile.HttpRequestCallBack;
import com.eltator.mobile.TwHttpRequestCenter;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PayService extends BaseService {
	/**
	 * Holds the time of the most recent isFastRequest call, in milliseconds, shared by every
	 * caller.
	 */
	private static long lastClickTime = 0;
	private static PayService mInstance;

	private PayService() {
	}

	public static PayService getInstance() {
		if (null == mInstance) {
			mInstance = new PayService();
		}

		return mInstance;
	}

	/**
	 * Returns true when less than millisec has passed since the previous call. It records the
	 * current time on every call, including rejected ones. With a 2000 ms window, calls at 0, 1500
	 * and 3000 ms after a first call give false, true and true, because the gap from 1500 to 3000
	 * is only 1500 ms. The initial value 0 makes the first call return false.
	 */
	public static boolean isFastRequest(long millisec) {
		long currentTime = System.currentTimeMillis();
		boolean flag = (currentTime - lastClickTime) < millisec;

		lastClickTime = currentTime;
		return flag;
	}

	public void getGoogleResult(String appid, String appkey, String orderId, String inapp_purchase_data, String inapp_data_signature, String googleReceiverUrl, HttpRequestCallBack httpRequestCallBack) throws Exception {
		//防御快速下单
		if (PayService.isFastRequest(2 * 1000)) {
			Log.d("fast request");
			return;
		}
		HttpParamsCommon httpParams = new HttpParamsCommon();
		httpParams.createCommonParams();

		long time = System.currentTimeMillis() / 1000;
		// Only the sent copy of the signature is URL-encoded. The signed string uses the raw
		// signature, so the server must decode it before checking the digest.
		String new_signature = URLEncoder.encode(inapp_data_signature, "utf-8");
		// The sign string joins seconds, orderId, appkey, purchase data and raw signature, in that
		// order. For example, time 1700, order "A1" and key "k" start the string with "1700A1k".
		String sign = time + orderId + appkey + inapp_purchase_data + inapp_data_signature;
		String md5Key = MD5.getMD5String(sign);

		httpParams.addParam("appid", appid);
		httpParams.addParam("orderid", orderId + "");
		httpParams.addParam("inapp_purchase_data", inapp_purchase_data);
		httpParams.addParam("inapp_data_signature", new_signature);
		httpParams.addParam("time", time + "");
		httpParams.addParam("sign", md5Key);
		httpParams.addParam("lang", UtilCom.getSystemLang());
		TwHttpRequestCenter.getInstance().doRequestCommon(httpParams, googleReceiverUrl, httpRequestCallBack);
	}

	public void getOnestoreResult(String appid, String appkey, String orderId, String purchaseId, String purchaseToken, String onestoreReceiverUrl, HttpRequestCallBack httpRequestCallBack) throws Exception {
		long time = System.currentTimeMillis() / 1000;
		// Unlike getGoogleResult, this path has no throttling and no createCommonParams call.
		// Also, the signed string here contains the URL-encoded token rather than the raw one.
		String new_signature = URLEncoder.encode(purchaseToken, "utf-8");
		String sign = time + orderId + appkey + purchaseId + new_signature;
		String md5Key = MD5.getMD5String(sign);

		HttpParamsCommon paramsCommon = new HttpParamsCommon();
		paramsCommon.addParam("appid", appid);
		paramsCommon.addParam("orderid", orderId + "");
		paramsCommon.addParam("purchaseToken", new_signature);
		paramsCommon.addParam("purchaseId", purchaseId);
		paramsCommon.addParam("time", time + "");
		paramsCommon.addParam("sign", md5Key);
		paramsCommon.addParam("lang", UtilCom.getSystemLang());
		TwHttpRequestCenter.getInstance().doRequestCommon(paramsCommon, onestoreReceiverUrl , httpRequestCallBack);
	}

	public void getPreRegisterResult(String inapp_purchase_data, String inapp_data_signature,String pre_register_google_Url,
			HttpRequestCallBack httpRequestCallBack)throws Exception{
		long time = System.currentTimeMillis() / 1000;
		String new_signature = URLEncoder.encode(inapp_data_signature, "utf-8");
		// The app key and app id come from the global TwBaseInfo rather than from parameters, so
		// they must be set before this is called.
		String sign = time + TwBaseInfo.gAppKey + inapp_purchase_data + inapp_data_signature;
		String md5Key = MD5.getMD5String(sign);

		HttpParamsCommon httpParams = new HttpParamsCommon();
		httpParams.addParam("appid", TwBaseInfo.gAppId);
		httpParams.addParam("uid", TwUserInfo.getInstance().getUid());
		httpParams.addParam("os", "3");
		httpParams.addParam("inapp_purchase_data",inapp_purchase_data);
		httpParams.addParam("inapp_data_signature",new_signature);
		httpParams.addParam("time", time + "");
		httpParams.addParam("sign", md5Key);
		// Appending "" makes a null user name go out as the text "null".
		httpParams.addParam("username", TwUserInfo.getInstance().getUserName() + "");
		httpParams.addParam("cp_data", getCpData());
		httpParams.addParam("device_data", getDevice_Data(null));

		TwHttpRequestCenter.getInstance().doRequestCommon(httpParams, pre_register_google_Url, httpRequestCallBack);
	}

	/**
	 * Returns an empty string when no app info or activity exists, or when building the JSON
	 * fails. Otherwise it reads the saved server and role values, using "" for any value that was
	 * never stored.
	 */
	public String getCpData() {
		TwAppInfo info = UtilCom.getInfo();
		String GameCpData = "";
		if(info != null && UtilCom.getInfo().getActivity() !=null ) {
			try {
				JSONObject cpObjet = new JSONObject();
				// The "" + prefix turns the stored value into a string, whatever type it was saved
				// as.
				cpObjet.put("serverID", "" + TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverId", ""));
				cpObjet.put("serverName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverName", ""));
				cpObjet.put("roleID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", ""));
				cpObjet.put("roleName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleName", ""));
				GameCpData = cpObjet.toString();
			}catch (Throwable e ) {
				e.printStackTrace();
			}
		}
		return GameCpData;
	}

	/**
	 * Any failure, including a null app info when reading the Android id, is caught and yields an
	 * empty string. So callers get "" rather than partial JSON.
	 */
	public String getDevice_Data(final TwPayParams payParams) {
		String device_data = "";
		try {
			final String gaid = GooglePlayControl.getInstance().getGAid();
			final String androidId = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());
			JSONObject device_order_json = new JSONObject();
			device_order_json.put("adjust_id", "");
			device_order_json.put("appsflyer_id", AppsFlyerControl.getInstance().getTrack_appsflyerId());
			// Empty or null identifiers are sent as "", so these keys are always present.
			// adjust_id is always "".
			device_order_json.put("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
			device_order_json.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
			device_order_json.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
			// Both uuid and mac carry the same getOnlyDevice value.
			device_order_json.put("uuid", UtilCom.getOnlyDevice()+"");   //uuid 替换成 唯一值uuid
			device_order_json.put("mac", UtilCom.getOnlyDevice()+"");    //mac 替换成 唯一值uuid
			device_order_json.put("gps_adid", gaid);
			device_order_json.put("android_id", androidId);
			device_data = device_order_json.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return device_data;
	}
}
