/*
 * Builds and sends the SDK's account, binding, payment, logging and review requests through one
 * shared instance. Each method fills an HttpParamsCommon, passes it through signErrorParams and
 * sends it as a POST or GET with TwHttpUtils. Raw result strings go to the caller's
 * HttpRequestCallBack, and most callbacks also close the progress dialog through TwControlCenter.
 * Most onSignError overrides call the same method again with the same arguments, so the request is
 * rebuilt and goes through signErrorParams once more. Shared state includes the login and
 * host-rotation counters on the instance, the static signErrorTime and goolePromoLoading fields,
 * and TwPlatform.GETORDER_STATU.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.SurveyListener;
import com.eltator.mobile.billing.GoogleBillingUtil;
import com.eltator.mobile.custom.BindNoticeDialog;
import com.eltator.mobile.custom.CommonTipDialog;
import com.eltator.mobile.dialog.SwitchDialog;
import com.eltator.mobile.haiwai.AppsFlyerControl;
import com.eltator.mobile.haiwai.FirebaseControl;
import com.eltator.mobile.haiwai.GooglePlayControl;
import com.eltator.mobile.haiwai.TwCallBack;
import com.eltator.mobile.net.http.CommomCallBack;
import com.eltator.mobile.net.http.TwHttpRequest;
import com.eltator.mobile.net.http.TwHttpUtils;
import com.eltator.mobile.net.model.TwPayParams;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.net.status.TwUserInfo;
import com.eltator.mobile.net.utilss.MD5;
import com.eltator.mobile.net.utilss.TWEncryptUtils;
import com.eltator.mobile.statistics.util.ToastUtils;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.SDKPayCode;
import com.eltator.mobile.utils.TwSPUtils;
import com.eltator.mobile.utils.UtilCom;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Obtained through getInstance. The counters below live on the instance, so they only behave as
 * described while every caller goes through that one object.
 */
public class TwHttpRequestCenter {
	/**
	 * Created lazily on the first getInstance call and returned on every later call.
	 */
	private static TwHttpRequestCenter instance;
	/**
	 * Time in milliseconds of the last doFastreg attempt, 0 until the first one.
	 * isTwFastRequestVisitorTime overwrites it on every check, whether or not the call was judged
	 * too fast.
	 */
	private long twLastRequestVisitorTime;
	/**
	 * When positive, the next signErrorParams call passes it to replaceSignParams and then resets
	 * it to 0. It is public and static, and this class itself only ever writes 0 to it.
	 */
	public static long signErrorTime;
	/**
	 * Counts doFastreg attempts since the last reset. Every callback resets it to 0, so it is
	 * normally 1 while a single attempt is in flight, and onFailure reports only in that case.
	 */
	private int loginCount = 0;
	/**
	 * Index into the host list used for init retries after ret 10011. A successful response from
	 * INIT_URL resets it to 0.
	 */
	private int checkCount = 0;

	public static TwHttpRequestCenter getInstance() {
		if (instance == null) {
			instance = new TwHttpRequestCenter();
		}
		return instance;
	}

	/**
	 * Posts uname, pwd and type to REGISTER_URL. On failure it only closes the dialog, so the
	 * caller's callback hears nothing. On success it forwards the result but does not close the
	 * dialog itself.
	 */
	public void doRegister(final String uname, final String pwd, final String type, final HttpRequestCallBack httpRequestCallBack) {
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createRegistParams();
		httpParamsCommon.addParam("uname", uname);
		httpParamsCommon.addParam("pwd", pwd);
		httpParamsCommon.addParam("type", type);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.REGISTER_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
			@Override
			public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
				super.onSucceed(result, url, twHttpRequest);
				Log.e("doRegister", result);
				if (result != null) {
					httpRequestCallBack.httpRequestCallBackListener(result);
				}
			}

			@Override
			public void onSignError(long time) {
				// Rebuilds the parameters from the same arguments, so the new request passes
				// through signErrorParams again before it is sent.
				doRegister(uname, pwd, type, httpRequestCallBack);
			}

			@Override
			public void onFailure(int ret, String msg) {
				super.onFailure(ret, msg);
				TwControlCenter.getInstance().cancelDialog();
			}
		});
	}

	/**
	 * Must run after all parameters are added and just before sending, because it may replace the
	 * sign parameters. For example, with signErrorTime at 1500 it calls replaceSignParams(1500)
	 * and sets the field to 0, so the request after that one uses its normal sign again.
	 */
	public void signErrorParams(HttpParamsCommon httpParamsCommon){
		if(TwHttpRequestCenter.signErrorTime > 0){
			httpParamsCommon.replaceSignParams(TwHttpRequestCenter.signErrorTime);
		}
		// Reset even when the value was 0 or negative, so a negative value is dropped rather than
		// applied.
		TwHttpRequestCenter.signErrorTime = 0;
	}

	/**
	 * Posts account login to USER_LOGIN_URL. On success it may schedule the bind notice, clears
	 * isLoginError and forwards the raw result. On failure it sets isLoginError and closes the
	 * dialog without calling the caller.
	 */
	public void doLogin(final String uname, final String pwd, final HttpRequestCallBack httpRequestCallBack) {
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("uname", uname);
		httpParamsCommon.addParam("pwd", pwd);
		// The type is "2" when the password string is exactly 32 characters long and "1"
		// otherwise; for example, an 8-character password sends "1".
		httpParamsCommon.addParam("type", pwd.length() == 32 ? "2" : "1");
		httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
		httpParamsCommon.addParam("model", UtilCom.getPhoneModel());
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.USER_LOGIN_URL).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						// The dialog is closed before the result is checked, so it closes even
						// when the result is null.
						TwControlCenter.getInstance().cancelDialog();
						Log.e("doRegister", result);
						if (result != null) {
							// The bind notice is considered only for the TW_DHC_SUBJECT subject
							// and only while the stored show_bind_notice flag is false.
							if (TwPlatform.getInstance().getSdkSubject().equals(TwPlatform.TW_DHC_SUBJECT)
									&& !ImageUtils.getStringKeyForBoolValue(UtilCom.getInfo().getActivity(), "show_bind_notice")) {
								// The check is posted to a Handler bound to the current thread's
								// Looper, so it runs after this callback returns and does not
								// delay the caller's callback.
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										try {
											JSONObject jsonObject = new JSONObject(result);
											if (!jsonObject.isNull("code") && "200".equals(jsonObject.getString("code"))) {
												JSONObject jsondata = new JSONObject(jsonObject.getString("data"));
												// Only a "200" response whose data.type is "2" and
												// whose upgrade is not "1" counts. For example, a
												// stored count of 1 becomes 2 and the dialog shows,
												// while a count of 0 becomes 1 and nothing shows.
												if ("2".equals(jsondata.optString("type")) && !"1".equals(jsondata.optString("upgrade"))) {
													int count = ImageUtils.getIntKeyForValue(UtilCom.getInfo().getActivity(), "bind_notice_count");
													count++;
													ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "bind_notice_count", count);
													// While SwitchDialog is showing, the notice is
													// skipped, but the count saved just above still
													// grows.
													if (!SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).isShowing() && count >= 2) {
														BindNoticeDialog bindNoticeDialog = new BindNoticeDialog(UtilCom.getInfo().getActivity());
														bindNoticeDialog.show();
													}
												}
											}
										} catch (Exception e) {
											com.eltator.mobile.log.Log.d("eltator","error msg: "+ e.getMessage());
										}
									}
								});
							}
							// Cleared only when a result arrived. onFailure sets the same flag to
							// true, so it reflects the latest login outcome.
							TwBaseInfo.isLoginError = false;
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
					}

					@Override
					public void onSignError(long time) {
						doLogin(uname, pwd, httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwBaseInfo.isLoginError = true;
						TwControlCenter.getInstance().cancelDialog();
					}
				});

	}

	/**
	 * Sends caller-built parameters with GET to the caller's URL. On a sign error the same
	 * HttpParamsCommon object is sent again and passes through signErrorParams a second time, so
	 * the caller must hand over a complete parameter set.
	 */
	public void doBindGift(final HttpParamsCommon httpParamsCommon, final String mLbUrl, final HttpRequestCallBack httpRequestCallBack) {
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().get().url(mLbUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
			@Override
			public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
				super.onSucceed(result, url, twHttpRequest);
				if (result != null) {
					httpRequestCallBack.httpRequestCallBackListener(result);
				}
				TwControlCenter.getInstance().cancelDialog();
			}

			@Override
			public void onSignError(long time) {
				doBindGift(httpParamsCommon, mLbUrl, httpRequestCallBack);
			}

			@Override
			public void onFailure(int ret, String msg) {
				super.onFailure(ret, msg);
				TwControlCenter.getInstance().cancelDialog();
			}
		});
	}

	/**
	 * Follows the same GET flow as doBindGift against the caller's URL. The result is forwarded
	 * and the dialog is closed whether the request succeeds or fails.
	 */
	public void doDeleteAccount(final HttpParamsCommon httpParamsCommon, final String mLbUrl, final HttpRequestCallBack httpRequestCallBack) {
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().get().url(mLbUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
			@Override
			public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
				super.onSucceed(result, url, twHttpRequest);
				if (result != null) {
					httpRequestCallBack.httpRequestCallBackListener(result);
				}
				TwControlCenter.getInstance().cancelDialog();
			}

			@Override
			public void onSignError(long time) {
				doDeleteAccount(httpParamsCommon, mLbUrl, httpRequestCallBack);
			}

			@Override
			public void onFailure(int ret, String msg) {
				super.onFailure(ret, msg);
				TwControlCenter.getInstance().cancelDialog();
			}
		});
	}

	/**
	 * Returns true when the previous call was less than time milliseconds ago, and always records
	 * now as the last time. For example, with last 10000, now 11500 and a limit of 2000, 1500 <
	 * 2000 gives true and last becomes 11500, so taps every 1.5 seconds stay blocked. Math.abs
	 * also counts a clock moved backwards by its distance.
	 */
	private boolean isTwFastRequestVisitorTime(long time) {
		long currentTime = System.currentTimeMillis();
		boolean isFast = Math.abs(currentTime - this.twLastRequestVisitorTime) < time;

		this.twLastRequestVisitorTime = currentTime;

		return isFast;
	}

	/**
	 * 快速注册
	 */
	public void doFastreg(final HttpRequestCallBack httpRequestCallBack) {
		// A second call within 2 seconds is dropped silently, and the caller's callback is never
		// invoked for it.
		if (this.isTwFastRequestVisitorTime(2000)) {
			return;
		}
		// Incremented before sending. Each callback resets it, so onFailure can tell the first
		// attempt since the last reset apart from any later one.
		loginCount++;
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createRegistParams();
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.FAST_REGISTER_URL).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						// Unlike doLogin, fast registration raises the bind-notice count on every
						// success without reading the response. Exceptions inside the posted task
						// are ignored.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								try {
									if (TwPlatform.getInstance().getSdkSubject().equals(TwPlatform.TW_DHC_SUBJECT)
											&& !ImageUtils.getStringKeyForBoolValue(UtilCom.getInfo().getActivity(), "show_bind_notice")) {
										int count = ImageUtils.getIntKeyForValue(UtilCom.getInfo().getActivity(), "bind_notice_count");
										count++;
										ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "bind_notice_count", count);
										if (!SwitchDialog.getInstance(UtilCom.getInfo().getActivity()).isShowing() && count >= 2) {
											BindNoticeDialog bindNoticeDialog = new BindNoticeDialog(UtilCom.getInfo().getActivity());
											bindNoticeDialog.show();
										}
									}
								} catch (Exception e) {
								}
							}
						});
						loginCount = 0;
						Log.e("doRegister", result);
						if (result != null) {
							TwBaseInfo.isLoginError = false;
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
						// The dialog is closed after the result is forwarded, including when the
						// result was null.
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {
						loginCount = 0;
						twLastRequestVisitorTime = 0; // the retry is not a repeated tap
						doFastreg(httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwBaseInfo.isLoginError = true;
						TwControlCenter.getInstance().cancelDialog();
						// Reports only when loginCount is exactly 1.
						if (loginCount == 1) {
							// Messages marking a disabled account are neither tracked nor
							// reported. This return also skips the reset below, so loginCount
							// keeps its value and the next call raises it to 2.
							if (msg.contains("Forbidden") || msg.contains("账号已禁用") || msg.contains("prohibited")) {
								return;
							}
							// A message containing "[10001]" also records the sdk_register_tr_fail
							// event before the exception report.
							if (msg.contains("[10001]")) {
								TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_tr_fail");
							}
							TwControlCenter.getInstance().updateExceptionToServer("fastregisterlogin ret is " + ret + " msg is " + msg, "exception");
						}
						loginCount = 0;
					}
				});
	}

	/**
	 * Posts only uname, beyond the common parameters, to USER_INFO_URL, the same endpoint that
	 * requestUserInfo and requestUserSuveyInfo use. The caller parses the result.
	 */
	public void doForgetPwAccount(final String uname, final HttpRequestCallBack httpRequestCallBack) {
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("uname", uname);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.USER_INFO_URL).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						Log.e("doRegister", result);
						if (result != null) {
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {
						doForgetPwAccount(uname, httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwControlCenter.getInstance().cancelDialog();
					}
				});
	}

	/**
	 * 第三方登录
	 */
	public void doThirdLogin(final String result, final String channelID, final HttpRequestCallBack httpRequestCallBack) {
		// The sign is the lowercase MD5 of the appid, channelid and extension pairs joined with no
		// separators, followed by the app key. It hashes the raw result even when the extension is
		// sent URL-encoded. For example, appid A, channel 2, extension X and key K hash
		// "appid=Achannelid=2extension=XK".
		String sign = TWEncryptUtils.md5("appid=" + TwBaseInfo.gAppId + "channelid=" + channelID + "extension=" + result + TwBaseInfo.gAppKey)
				.toLowerCase();
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		// Time is sent in whole seconds, not milliseconds.
		httpParamsCommon.addParam("time", System.currentTimeMillis() / 1000 + "");
		httpParamsCommon.addParam("os", "android");
		httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
		httpParamsCommon.addParam("channelid", channelID);
		// Only channel "10" sends the extension URL-encoded as UTF-8. If encoding throws, encoded
		// stays empty and the raw value is sent instead.
		if ("10".equals(channelID)) {
			String encoded = "";
			try {
				encoded = URLEncoder.encode(result, "UTF-8");
			} catch (Exception ex) {

			}
			httpParamsCommon.addParam("extension", TextUtils.isEmpty(encoded) ? result : encoded);
		} else {
			httpParamsCommon.addParam("extension", result);
		}
		httpParamsCommon.addParam("sign", sign);
		httpParamsCommon.addParam("model", UtilCom.getPhoneModel());
		httpParamsCommon.addParam("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
		httpParamsCommon.addParam("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
		httpParamsCommon.addParam("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
		httpParamsCommon.addParam("uuid", UtilCom.getOnlyDevice());
		httpParamsCommon.addParam("mac", UtilCom.getOnlyDevice() + "");
		httpParamsCommon.addParam("devicebrand", UtilCom.getPhoneMANUFACTURER());
		httpParamsCommon.addParam("systemversion", UtilCom.getOSVersion());
		httpParamsCommon.addParam("mnos", UtilCom.getOSVersion());
		httpParamsCommon.addParam("sdk_version_code", TwBaseInfo.gsdkVersion);
		// app_version_code is added only when an activity is available to read the version from.
		if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null)
			httpParamsCommon.addParam("app_version_code", UtilCom.getVersionName(UtilCom.getInfo().getActivity()));
		httpParamsCommon.addParam("track_appsflyer", AppsFlyerControl.getInstance().getTrack_appsflyerId());
		httpParamsCommon.addParam("app_instance_id", FirebaseControl.getInstance().getAppInstanceId());
		httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
		// uid and uname are added only when a user is already known, so a login with no current
		// user omits both.
		if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid()))
			httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
		if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUserName()))
			httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());

		// A createAccount of "1" selects THIRD_LOGIN_URL. Any other value, null included, selects
		// THIRD_ACCOUNT_BIND_LOGIN, and that choice also decides which tracking events onFailure
		// records.
		final String requestUrl = "1".equals(TwBaseInfo.createAccount) ? BaseService.THIRD_LOGIN_URL : BaseService.THIRD_ACCOUNT_BIND_LOGIN;
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(requestUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
			@Override
			public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
				// Success clears isLoginError and forwards the result but does not close the
				// dialog.
				super.onSucceed(result, url, twHttpRequest);
				Log.e("doFacebooikLogin", result);
				if (result != null) {
					TwBaseInfo.isLoginError = false;
					httpRequestCallBack.httpRequestCallBackListener(result);
				}
			}

			@Override
			public void onSignError(long time) {
				doThirdLogin(result, channelID, httpRequestCallBack);
			}

			@Override
			public void onFailure(int ret, String msg) {
				// isLoginError is set before the base failure handler runs.
				TwBaseInfo.isLoginError = true;
				super.onFailure(ret, msg);
				TwControlCenter.getInstance()
						.updateExceptionToServer("extlogin ret is " + ret + " msg is " + msg + " url is " + requestUrl + " channelId is " + channelID,
								"exception");
				// The message is shown as a toast only when the game has registered a callback
				// listener.
				if (TwCallBack.getInstance().getCallBackListener() != null) {
					ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "" + msg);
				}
				// Bind failures are tracked for channels "2" and "4" whatever the message. Login
				// failures are tracked only when the message contains "[10001]", for channels "2",
				// "4", "7" and "8". Any other channel records no event.
				if (requestUrl.equals(BaseService.THIRD_ACCOUNT_BIND_LOGIN)) {
					if ("2".equals(channelID)) {
						TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_fb_fail");
					} else if ("4".equals(channelID)) {
						TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_gg_fail");
					}
				} else if (!TextUtils.isEmpty(msg) && msg.contains("[10001]")) {
					if ("2".equals(channelID)) {
						TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_fb_fail");
					} else if ("4".equals(channelID)) {
						TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_gg_fail");
					} else if ("7".equals(channelID)) {
						TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_twi_fail");
					} else if ("8".equals(channelID)) {
						TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_discord_fail");
					}
				}
			}
		});
	}

	/**
	 * 找回密码
	 */

	public void doForgetPwMailReset(final String newpwd, final HttpRequestCallBack httpRequestCallBack) {
		// Adds only newpwd to the common parameters and posts to RESET_PWD. The dialog is closed
		// on both success and failure.
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("newpwd", newpwd);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.RESET_PWD).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						Log.e("doForgetPwMailReset", result);
						if (result != null) {
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {
						doForgetPwMailReset(newpwd, httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwControlCenter.getInstance().cancelDialog();
					}
				});
	}

	/**
	 * 修改密码
	 */

	public void doChangePsdPwd(final String uname, final String pwd, final String newpwd, final HttpRequestCallBack httpRequestCallBack) {
		// Posts uname, the current pwd and newpwd to UPDATE_PWD_URL. A sign error resends all
		// three unchanged.
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("uname", uname);
		httpParamsCommon.addParam("pwd", pwd);
		httpParamsCommon.addParam("newpwd", newpwd);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.UPDATE_PWD_URL).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						Log.v("doChangePsdPwd", result);
						if (result != null) {
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {
						doChangePsdPwd(uname, pwd, newpwd, httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwControlCenter.getInstance().cancelDialog();
					}
				});
	}

	/**
	 * 绑定邮箱的验证码
	 */

	public void doBindEmailCode(final String uname, final String mail, final HttpRequestCallBack httpRequestCallBack) {
		// Posts uname and mail to BIND_EMAIL_CODE_URL and forwards the raw result. A sign error
		// resends with the same arguments.
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("uname", uname);
		httpParamsCommon.addParam("mail", mail);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.BIND_EMAIL_CODE_URL).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						Log.v("doBindEmailCode", result);
						if (result != null) {
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {
						doBindEmailCode(uname, mail, httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwControlCenter.getInstance().cancelDialog();
					}
				});
	}

	/**
	 * 绑定邮箱
	 */

	public void doBindEmail(final String code, final HttpRequestCallBack httpRequestCallBack) {
		// Adds only the code to the common parameters and posts to BIND_EMAIL_URL.
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("code", code);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.BIND_EMAIL_URL).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						Log.v("doBindEmail", result);
						if (result != null) {
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {
						doBindEmail(code, httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwControlCenter.getInstance().cancelDialog();
					}
				});
	}

	/**
	 * 绑定手机的验证码
	 */
	public void doBindMobileCode(final String uname, final String phone, final String country, final HttpRequestCallBack httpRequestCallBack) {
		// Posts uname, phone and country to BINDPHONE_CODE_URL. Success forwards the result
		// without logging it.
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("uname", uname);
		httpParamsCommon.addParam("phone", phone);
		httpParamsCommon.addParam("country", country);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.BINDPHONE_CODE_URL).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						if (result != null) {
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {
						doBindMobileCode(uname, phone, country, httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwControlCenter.getInstance().cancelDialog();
					}
				});
	}

	/**
	 * 绑定手机
	 */
	public void doBindMobile(final String code, final HttpRequestCallBack httpRequestCallBack) {
		// Adds only the code to the common parameters and posts to BIND_PHONE_URL.
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("code", code);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.BIND_PHONE_URL).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						Log.v("doBindMobile", result);
						if (result != null) {
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {
						doBindMobile(code, httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwControlCenter.getInstance().cancelDialog();
					}
				});
	}

	/**
	 * 通用请求
	 */
	public void doRequestCommon(final HttpParamsCommon httpParamsCommon, final String mLbUrl, final HttpRequestCallBack httpRequestCallBack) {
		// Generic POST that requestUserInfo and requestUserSuveyInfo also go through. Besides
		// forwarding results, it holds the failure rules for the pay URLs, the init URL and the
		// AppsFlyer log URL.
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(mLbUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
			@Override
			public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
				super.onSucceed(result, url, twHttpRequest);
				if (result != null) {
					httpRequestCallBack.httpRequestCallBackListener(result);
					// Compares the URL reported by the callback with INIT_URL. After a successful
					// init, the next init failure starts host rotation from the first entry again.
					if (BaseService.INIT_URL.equals(url)) {
						checkCount = 0;
					}
				}
				TwControlCenter.getInstance().cancelDialog();
			}

			@Override
			public void onSignError(long time) {
				doRequestCommon(httpParamsCommon, mLbUrl, httpRequestCallBack);
			}

			@Override
			public void onFailure(int ret, String msg) {
				// Failures of APPSFLYER_DATA_LOG return here before the base handler, the event
				// tracking and the dialog close.
				if (mLbUrl.equals(BaseService.APPSFLYER_DATA_LOG)) {
					return;
				}
				super.onFailure(ret, msg);
				dealFailEventDataReport(mLbUrl, msg);
				// For the three pay URLs the game listener is told 100001, and the caller also
				// gets a JSON string so its own callback runs. For example, ret 500 with msg
				// "timeout" gives {"code":500,"message":"timeout"}.
				if (mLbUrl.equals(BaseService.GOOGLE_PAY_URL) || mLbUrl.equals(BaseService.ONESTORE_PAY_URL) || mLbUrl.equals(BaseService.HUAWEI_PAY_URL)) {
					if (TwCallBack.getInstance().getCallBackListener() != null) {
						TwCallBack.getInstance().getCallBackListener().onPayResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
					}
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("code", ret);
						jsonObject.put("message", msg + "");
						httpRequestCallBack.httpRequestCallBackListener(jsonObject.toString());
					} catch (Exception e) {
					}
				}
				// Every init failure calls onInitResult(false). Only ret 10011 moves on to another
				// host.
				if (httpParamsCommon != null
						&& BaseService.INIT_URL.equals(mLbUrl)) {
					TwCallBack.getInstance().onInitResult(false);
					com.eltator.mobile.log.Log.d("eltator","init ret  = "+ret);
					// Hosts come from the stored domain list when it is non-empty and from
					// backHost otherwise. With stored hosts a and b, the first 10011 sets
					// COMMON_URL to a, retries and moves checkCount from 0 to 1. The second uses b
					// and moves it to 2. The third finds 2 < 2 false and does not retry, yet
					// checkCount still rises to 3.
					if(ret == 10011){
						// switch to the next known host and retry init
						try {
							ArrayList<String> hosts = TwSPUtils.getDomainInfo(TwBaseInfo.gContext.getApplicationContext());
							if(TwBaseInfo.gContext != null && !hosts.isEmpty()){
								if(checkCount < hosts.size()){
									BaseService.COMMON_URL = hosts.get(checkCount);
									// initApi is called after COMMON_URL changes and before the
									// retry reads BaseService.INIT_URL.
									BaseService.initApi();
									doRequestCommon(httpParamsCommon,BaseService.INIT_URL,httpRequestCallBack);
								}
							}else {
								if(checkCount < BaseService.backHost.length){
									BaseService.COMMON_URL = BaseService.backHost[checkCount];
									BaseService.initApi();
									doRequestCommon(httpParamsCommon,BaseService.INIT_URL,httpRequestCallBack);
								}
							}
							// Incremented right after the retry is queued and before its answer
							// arrives, so a failed retry reads the next index.
							checkCount++;
						}catch (Exception e){
							com.eltator.mobile.log.Log.d("eltator",e.getMessage()+"-- url="+mLbUrl);
						}
					}
				}
				// Reached for every URL except APPSFLYER_DATA_LOG, after the pay and init handling
				// above.
				TwControlCenter.getInstance().cancelDialog();
			}
		});
	}

	/**
	 * Records sdk_init_fail only for an INIT_URL failure. Nothing is recorded when the URL is
	 * empty or no current activity exists.
	 */
	public void dealFailEventDataReport(String lbType, String msg) {
		if (TextUtils.isEmpty(lbType) || UtilCom.getInfo() == null || UtilCom.getInfo().getActivity() == null) {
			return;
		}
		if (lbType.equals(BaseService.INIT_URL)) {
			TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_init_fail");
		}
	}

	/**
	 * 通用日志上报
	 */
	public void doUploadSDKLog(final HttpParamsCommon httpParamsCommon, final String mLbUrl, final HttpRequestCallBack httpRequestCallBack) {
		// Sends the log with GET. A failure is only written to the local log: no base handler
		// runs, the caller's callback is not called, and this method never closes the dialog.
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().get().url(mLbUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
			@Override
			public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
				super.onSucceed(result, url, twHttpRequest);
				if (result != null) {
					httpRequestCallBack.httpRequestCallBackListener(result);
				}
			}

			@Override
			public void onSignError(long time) {
				doUploadSDKLog(httpParamsCommon, mLbUrl, httpRequestCallBack);
			}

			@Override
			public void onFailure(int ret, String msg) {
				com.eltator.mobile.log.Log.d("eltator", "日志上报失败ret=" + ret + " msg=" + msg);
			}
		});
	}

	/**
	 * 上传谷歌安装日志
	 */

	public void doGoogleInstallLog(final HttpParamsCommon httpParamsCommon, final String mLbUrl, final HttpRequestCallBack httpRequestCallBack) {
		// A failure only closes the dialog. The base failure handler and the caller's callback are
		// both skipped.
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().get().url(mLbUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
			@Override
			public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
				super.onSucceed(result, url, twHttpRequest);
				if (result != null) {
					httpRequestCallBack.httpRequestCallBackListener(result);
				}
				TwControlCenter.getInstance().cancelDialog();
			}

			@Override
			public void onSignError(long time) {
				doGoogleInstallLog(httpParamsCommon, mLbUrl, httpRequestCallBack);
			}

			@Override
			public void onFailure(int ret, String msg) {
				TwControlCenter.getInstance().cancelDialog();
			}
		});
	}

	/**
	 * 上传异常日志
	 */

	public void doExceptionLog(final HttpParamsCommon httpParamsCommon, final String mlbUrl, final HttpRequestCallBack httpRequestCallBack) {
		// Handles failure the same way as doGoogleInstallLog: the dialog is closed and nothing
		// else happens.
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().get().url(mlbUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
			@Override
			public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
				super.onSucceed(result, url, twHttpRequest);
				if (result != null) {
					httpRequestCallBack.httpRequestCallBackListener(result);
				}
				TwControlCenter.getInstance().cancelDialog();
			}

			@Override
			public void onSignError(long time) {
				doExceptionLog(httpParamsCommon, mlbUrl, httpRequestCallBack);
			}

			@Override
			public void onFailure(int ret, String msg) {
				TwControlCenter.getInstance().cancelDialog();
			}
		});
	}

	/**
	 * doAccountUpgrade 账号升级
	 */

	public void doAccountUpgrade(final String uname, final String pwd, final String uid, final HttpRequestCallBack httpRequestCallBack) {
		// Posts uname, pwd and uid to UPDATE_ACCOUNT_URL. The dialog is closed on both success and
		// failure.
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("uname", uname);
		httpParamsCommon.addParam("pwd", pwd);
		httpParamsCommon.addParam("uid", uid);

		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.UPDATE_ACCOUNT_URL).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						if (result != null) {
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {
						doAccountUpgrade(uname, pwd, uid, httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwControlCenter.getInstance().cancelDialog();
					}
				});
	}

	/**
	 * 充值平台标识
	 */
	public void doChargePlatformFlag(final HttpRequestCallBack httpRequestCallBack) {
		// Time is in seconds. The sign is the MD5 of appid, time and the literal platform "3"
		// joined together; for example, appid 100 and time 12345 hash "100123453".
		long time = System.currentTimeMillis() / 1000;
		String sign = MD5.getMD5String(TwBaseInfo.gAppId + time + "3");
		String username = TwUserInfo.getInstance().getUserName();
		String agent_id = CommonFunctionUtils.getAgentId();
		String site_id = CommonFunctionUtils.getPlaceId();
		// mExtraData must be set before this call, because its role level is read directly.
		String level = TwPlatform.getInstance().mExtraData.getRoleLevel() + "";
		// createCommonParams is not called, so only the eight parameters added below are sent.
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.addParam("sign", sign);
		httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
		httpParamsCommon.addParam("platform", "3");
		httpParamsCommon.addParam("time", time + "");
		httpParamsCommon.addParam("uname", username);
		httpParamsCommon.addParam("agent_id", agent_id);
		httpParamsCommon.addParam("site_id", site_id);
		httpParamsCommon.addParam("level", level);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.PAY_STATUE).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						if (result != null) {
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
					}

					@Override
					public void onSignError(long time) {
						doChargePlatformFlag(httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						// On failure the order status is set to GETORDER_END and the game listener receives
						// 100001. The caller's callback is not invoked.
						TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
						// toastNewWork receives the raw ret and msg before the game listener is
						// notified.
						TwControlCenter.getInstance().toastNewWork(ret, msg);
						if (TwCallBack.getInstance().getCallBackListener() != null) {
							TwCallBack.getInstance().getCallBackListener().onPayResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
						}
					}
				});
	}

	/**
	 * Returns "" for null params, and also if any put throws, because cp_Data is assigned only
	 * after all ten keys are in place.
	 */
	public String getCp_Data(TwPayParams payParams) {
		String cp_Data = "";
		if (payParams == null) {
			return "";
		}
		try {
			JSONObject jo = new JSONObject();
			jo.put("serverID", payParams.getServerId());
			jo.put("serverName", payParams.getServerName());
			jo.put("roleID", payParams.getRoleId());
			jo.put("roleName", payParams.getRoleName());
			jo.put("roleLevel", payParams.getRoleLevel());
			jo.put("cp_orderid", payParams.getCpOrderId());
			jo.put("productID", payParams.getProductId());
			jo.put("ext1", payParams.getExt1());
			jo.put("ext2", payParams.getExt2());
			jo.put("ext3", payParams.getExt3());
			cp_Data = jo.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return cp_Data;
	}

	/**
	 * Builds cp_data from the server and role values saved with TwSPUtils instead of from pay
	 * parameters. It returns "" when no activity is available. serverID is turned into a string
	 * with + "", while the other three values are put as TwSPUtils returns them.
	 */
	public String getCpData() {
		String cp_Data = "";
		if (UtilCom.getInfo() == null || UtilCom.getInfo().getActivity() == null) {
			return cp_Data;
		}
		try {
			JSONObject jo = new JSONObject();
			jo.put("serverID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverId", "") + "");
			jo.put("serverName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverName", ""));
			jo.put("roleID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", ""));
			jo.put("roleName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleName", ""));
			cp_Data = jo.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return cp_Data;
	}

	/**
	 * The JSON holds advertising and device identifiers. adjust_id is always empty, and uuid and
	 * mac both carry getOnlyDevice. Any Throwable, such as one from a missing activity, leaves the
	 * method returning "".
	 */
	public String getDevice_Data(TwPayParams payParams) {
		String device_Data = "";
		try {
			String gp_id = GooglePlayControl.getInstance().getGAid();
			String android_id = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());

			JSONObject jo = new JSONObject();
			jo.put("adjust_id", "");
			jo.put("appsflyer_id", AppsFlyerControl.getInstance().getTrack_appsflyerId());
			jo.put("imei", TextUtils.isEmpty(UtilCom.getIMEI()) ? "" : UtilCom.getIMEI());
			jo.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
			jo.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
			jo.put("uuid", UtilCom.getOnlyDevice() + "");
			jo.put("mac", UtilCom.getOnlyDevice() + "");
			jo.put("gps_adid", gp_id);
			jo.put("android_id", android_id);

			device_Data = jo.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return device_Data;
	}

	/**
	 * 获取服务端订单号
	 */
	public void doGetOrderId(final TwPayParams payParams, final HttpRequestCallBack httpRequestCallBack) {
		// cp_data and device_data are each sent as a single form field holding a JSON string.
		final String cp_data = getCp_Data(payParams);
		final String device_data = getDevice_Data(payParams);
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
		httpParamsCommon.addParam("username", TwUserInfo.getInstance().getUserName());
		httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
		httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
		httpParamsCommon.addParam("os", "3");
		httpParamsCommon.addParam("channelid", payParams.getChannel());
		httpParamsCommon.addParam("cp_data", cp_data);
		httpParamsCommon.addParam("device_data", device_data);
		httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.CREAT_ORDER_URL).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						// The status is set to GETORDER_END before the result is forwarded.
						TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
						if (result != null) {
							httpRequestCallBack.httpRequestCallBackListener(result);
						}
					}

					@Override
					public void onSignError(long time) {
						doGetOrderId(payParams, httpRequestCallBack);
					}

					@Override
					public void onFailure(int ret, String msg) {
						// The game listener gets 100001 and sdk_pay_create_order_fail is tracked
						// before the base failure handler runs. The caller's callback is not
						// invoked.
						if (TwCallBack.getInstance().getCallBackListener() != null) {
							TwCallBack.getInstance().getCallBackListener().onPayResult(100001, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
						}
						TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;
						TwControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_create_order_fail");
						super.onFailure(ret, msg);
					}
				});
		// Set as soon as the request is queued, and again in both callbacks, so it is GETORDER_END regardless
		// of the outcome.
		TwPlatform.GETORDER_STATU = TwPlatform.GETORDER_END;

	}

	/**
	 * 获取 未读消息
	 */
	public void unreadMessage(final String mLbUrl, final HttpRequestCallBack httpRequestCallBack) {
		// Returns without sending when no uid is known. The parameters built before that check are
		// dropped.
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
			return;
		}
		httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(mLbUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
			@Override
			public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
				super.onSucceed(result, url, twHttpRequest);
				if (result != null) {
					httpRequestCallBack.httpRequestCallBackListener(result);
				}
				TwControlCenter.getInstance().cancelDialog();
			}

			@Override
			public void onSignError(long time) {
				unreadMessage(mLbUrl, httpRequestCallBack);
			}

			@Override
			public void onFailure(int ret, String msg) {
				super.onFailure(ret, msg);
				TwControlCenter.getInstance().cancelDialog();
			}
		});
	}

	public void getHistoryAccount() {

	}

	/**
	 * Checks whether the stored account is disabled. It uses the name saved under
	 * "eltator_account", not the current user object.
	 */
	public void requestUserInfo(final Activity activity) {
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		// The name comes from the saved preferences, so the check works even before the current
		// user object is filled in.
		String username = ImageUtils.getStringKeyForValue(activity, "eltator_account");
		httpParamsCommon.addParam("uname", username);
		// Goes through doRequestCommon, so failures follow that method's rules and this callback
		// sees only successful results.
		getInstance().doRequestCommon(httpParamsCommon, BaseService.USER_INFO_URL, new HttpRequestCallBack() {
			@Override
			public void httpRequestCallBackListener(final String result) {
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject jsonObject = new JSONObject(result);
						// getInt also accepts "200" sent as a string, so both numeric and string
						// codes pass.
						if (!jsonObject.isNull("code") && jsonObject.getInt("code") == 200) {
							JSONObject data = new JSONObject(jsonObject.getString("data"));
							String state = data.getString("state");
							// A state of "0" shows a dialog with no cancel button. Its only action
							// clears the login, blanks the saved account and password, and opens
							// account switching.
							if ("0".equals(state)) {
								final CommonTipDialog dialog = CommonTipDialog.getInstance(activity);
								dialog.setCancleVisible(View.GONE);
								dialog.setCotent(activity.getResources().getString(UtilCom.getIdByName("string", "tw_forbidden_login_text")));
								dialog.setListner(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialog.dismiss();
										TwCallBack.getInstance().clearLoginStatus();
										ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_account", "");
										ImageUtils.setSharePreferences(TwControlCenter.getInstance().mContext2, "eltator_password", "");
										TwPlatform.getInstance().switchAccount(activity);
									}
								});
								dialog.show();
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reads done_survey for the current user name: "1" means true, anything else false. A response
	 * without done_survey throws inside the try, so neither TwBaseInfo.done_survey nor the
	 * listener is updated.
	 */
	public void requestUserSuveyInfo(final SurveyListener listener) {
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		String username = TwUserInfo.getInstance().getUserName();
		httpParamsCommon.addParam("uname", username);
		getInstance().doRequestCommon(httpParamsCommon, BaseService.USER_INFO_URL, new HttpRequestCallBack() {
			@Override
			public void httpRequestCallBackListener(final String result) {
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject jsonObject = new JSONObject(result);
						if (!jsonObject.isNull("code") && jsonObject.getInt("code") == 200) {
							JSONObject data = new JSONObject(jsonObject.getString("data"));
							String done_survey = data.getString("done_survey");
							TwBaseInfo.done_survey = "1".equals(done_survey);
							if (listener != null) {
								listener.surveyResult("1".equals(done_survey));
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * True while a pre-registration upload is in flight. goolePromo refuses any second upload
	 * until one of its callbacks or its catch block clears the flag.
	 */
	public static boolean goolePromoLoading = false;

	/**
	 * google预注册订单上传
	 * @param inapp_purchase_data
	 * @param inapp_data_signature
	 * @param purchase_token
	 */
	public void goolePromo(String inapp_purchase_data, String inapp_data_signature, String purchase_token) {
		// Without a logged-in user name, nothing is sent and the flag stays as it was.
		if (TextUtils.isEmpty(TwUserInfo.getInstance().getUserName())) {
			return;
		}
		if (goolePromoLoading) {
			return;
		}
		// Set before any work that can throw, so the catch below must clear it again.
		goolePromoLoading = true;
		try {
			long time = System.currentTimeMillis() / 1000;
			String encode = URLEncoder.encode(inapp_data_signature, "utf-8");
			// The sign is the MD5 of time, app key, purchase data and the raw signature, while the
			// signature itself is sent URL-encoded.
			String sign = MD5.getMD5String(time + TwBaseInfo.gAppKey + inapp_purchase_data + inapp_data_signature);
			// Copied into a final local so the anonymous callback can consume the purchase later.
			final String purcharseToken = purchase_token;
			HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
			httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
			httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
			httpParamsCommon.addParam("os", "3");
			httpParamsCommon.addParam("inapp_purchase_data", inapp_purchase_data);
			httpParamsCommon.addParam("inapp_data_signature", encode);
			httpParamsCommon.addParam("time", time + "");
			httpParamsCommon.addParam("sign", sign);
			httpParamsCommon.addParam("username", TwUserInfo.getInstance().getUserName() + "");
			httpParamsCommon.addParam("cp_data", getCpData());
			// getCpData uses the stored role values, and getDevice_Data is called with null
			// because it does not need pay parameters.
			httpParamsCommon.addParam("device_data", getDevice_Data(null));
			signErrorParams(httpParamsCommon);
			TwHttpUtils.getInstance().post().url(BaseService.GOOGLE_PRE_REG_URL).addMapParams(httpParamsCommon.getParams()).build()
					.execute(new CommomCallBack() {
						@Override
						public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
							super.onSucceed(result, url, twHttpRequest);
							// Cleared on any answer, so a later call can send it again.
							goolePromoLoading = false;
							try {
								if (!TextUtils.isEmpty(result)) {
									JSONObject jsonObject = new JSONObject(result);
									// The purchase is consumed only on code "200", so it stays
									// unconsumed if the server did not accept it.
									if (!jsonObject.isNull("code") && "200".equals(jsonObject.getString("code"))) {
										GoogleBillingUtil.getInstance().consumeAsync(UtilCom.getInfo().getActivity(), purcharseToken, null);
									}
								}

							} catch (Exception ex) {
							}
						}

						@Override
						public void onFailure(int ret, String msg) {
							goolePromoLoading = false;
							com.eltator.mobile.log.Log.d("goolePromo ret: " + ret + " msg: " + msg);
						}

						// A sign error reaches onFailure above, which clears goolePromoLoading; it is not retried.
						@Override
						public void onSignError(long time) {

						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
			goolePromoLoading = false;
			com.eltator.mobile.log.Log.d("eltator", "goolePromo exception= " + ex.getMessage());
		}

	}

	/**
	 * 请求评论弹窗
	 *
	 * @param roleId
	 * @param serverId
	 * @param roleLevel
	 */


	public void requestComment(final String roleId, final String serverId, final String roleLevel) {
		// Assumes UtilCom.getInfo() is non-null. Only a null activity leads to an early return.
		if (UtilCom.getInfo().getActivity() == null) {
			return;
		}
		// Missing role data only shows a toast. The request is still sent with the empty values.
		if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleLevel)) {
			ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "please submit roleId,serverId and roleLevel");
		}
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		// No uid means nothing is sent, after the parameters were already built.
		if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
			return;
		}
		httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
		httpParamsCommon.addParam("role_id", roleId);
		httpParamsCommon.addParam("server_id", serverId);
		httpParamsCommon.addParam("level", roleLevel);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.REQUEST_COMMENT_DIALOG).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						// The parsed code and show values are not acted on. Only the dialog close
						// below takes effect.
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject jsonObject = new JSONObject(result);
								if (!jsonObject.isNull("code")) {
									String code = jsonObject.getString("code");
									String show = jsonObject.getJSONObject("data").optString("show");
								}

							}
						} catch (Exception ex) {
						}
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onFailure(int ret, String msg) {
						super.onFailure(ret, msg);
						TwControlCenter.getInstance().cancelDialog();
					}

					// Sign errors are not retried for this request.
					@Override
					public void onSignError(long time) {

					}
				});
	}

	/**
	 * 提交评论
	 *
	 * @param roleId
	 * @param serverId
	 * @param roleLevel
	 * @param isJump
	 */
	public void subimitComment(final String roleId, final String serverId, final String roleLevel, final String isJump) {
		// Uses the same checks and parameters as requestComment, plus is_jump. The response is
		// ignored, and a failure only closes the dialog without running the base handler.
		if (UtilCom.getInfo().getActivity() == null) {
			return;
		}
		if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleLevel)) {
			ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "please submit roleId,serverId and roleLevel");
		}
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
			return;
		}
		httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
		httpParamsCommon.addParam("role_id", roleId);
		httpParamsCommon.addParam("server_id", serverId);
		httpParamsCommon.addParam("level", roleLevel);
		httpParamsCommon.addParam("is_jump", isJump);
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.SUBMIT_COMMONT).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {
					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onFailure(int ret, String msg) {

						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {

					}
				});
	}


	/**
	 * 查询订单状态
	 *
	 * @param orderidArray
	 * @param httpRequestCallBack
	 */
	public void queryOrderStatus(final String orderidArray, final HttpRequestCallBack httpRequestCallBack) {
		// An empty order id string sends nothing and never calls the callback.
		if (TextUtils.isEmpty(orderidArray)) {
			return;
		}
		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		// orderid is added before createCommonParams, whereas every other method here calls
		// createCommonParams first.
		httpParamsCommon.addParam("orderid", orderidArray);
		httpParamsCommon.createCommonParams();
		signErrorParams(httpParamsCommon);
		TwHttpUtils.getInstance().post().url(BaseService.ORDER_QUERY).addMapParams(httpParamsCommon.getParams()).build()
				.execute(new CommomCallBack() {


					@Override
					public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
						super.onSucceed(result, url, twHttpRequest);
						// The result is forwarded without a null check, so the callback must
						// handle null.
						httpRequestCallBack.httpRequestCallBackListener(result);
						TwControlCenter.getInstance().cancelDialog();

					}

					@Override
					public void onFailure(int ret, String msg) {
						// A failure calls neither the base handler nor the caller's callback, so
						// the caller cannot tell it apart from no answer.
						TwControlCenter.getInstance().cancelDialog();
					}

					@Override
					public void onSignError(long time) {
						queryOrderStatus(orderidArray, httpRequestCallBack);

					}
				});

	}


}
