/*
 * Holds the server addresses for the SDK's account, payment, logging and gift requests as mutable
 * static strings, plus a check that turns failed HTTP results into exceptions. The subject
 * returned by TwPlatform.getInstance().getSdkSubject() is read once, when the class is first
 * loaded, and it picks the base host, the log hosts and the fallback host list. Most endpoint
 * fields are COMMON_URL plus a fixed path. initApi rebuilds them from whatever COMMON_URL holds at
 * the time of the call. Subclasses use transformsException to check an HttpCallResult, and
 * encryptUDID to get the device id before sending requests.
 */
package com.eltator.mobile.net.service;

import android.text.TextUtils;

import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.net.context.ApplicationContext;
import com.eltator.mobile.net.exception.NetworkException;
import com.eltator.mobile.net.exception.TimeoutException;
import com.eltator.mobile.net.net.HttpCallResult;
import com.eltator.mobile.net.net.HttpUtility;
import com.eltator.mobile.utils.UtilCom;

public class BaseService extends HttpUtility {

	public static String QH_COMMON_URL = "https://sdkapi-cdn.publisher-a.example";
	public static String QH_COMMON_LOG_URL = "https://logs.publisher-a.example/t-sdk";
	public static String QH_GOOGLE_INSTALL_LOG_URL = "https://logs.publisher-a.example/t-referrer";
	public static String TW_COMMON_URL = "https://ai.publisher-b.example";
	public static String TW_COMMON_LOG_URL = "https://logs.publisher-b.example/t-sdk";
	public static String TW_GOOGLE_INSTALL_DHC_LOG_URL = "https://logs.publisher-c.example/t-referrer";
	public static String TW_GOOGLE_INSTALL_LOG_URL = "https://logs.publisher-b.example/t-referrer";
	/**
	 * Any of the three subjects TW_DHC_SUBJECT, TW_SUBJECT or TW_SUBJECT824 selects TW_COMMON_URL,
	 * and every other subject, including an unset one, selects QH_COMMON_URL. Because this runs in
	 * the static initializer, the subject must already be set when BaseService is first touched,
	 * or the other host is fixed for good.
	 */
	public static String COMMON_URL = (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
					|| TwPlatform.TW_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
					|| TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()))
			? TW_COMMON_URL : QH_COMMON_URL;

	public static String SDK_NEW_LOG = (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
			|| TwPlatform.TW_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
			|| TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()) ? TW_COMMON_LOG_URL : QH_COMMON_LOG_URL);

	/**
	 * This is a three-way choice, unlike COMMON_URL: TW_DHC_SUBJECT gets its own install-log host,
	 * TW_SUBJECT and TW_SUBJECT824 share TW_GOOGLE_INSTALL_LOG_URL, and every other subject falls
	 * back to the QH host.
	 */
	public static String GOOGLE_INSTALL_LOG =  TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) ? TW_GOOGLE_INSTALL_DHC_LOG_URL : (TwPlatform.TW_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
			|| TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())? TW_GOOGLE_INSTALL_LOG_URL : QH_GOOGLE_INSTALL_LOG_URL);

	//上报异常堆栈url
	public static String TW_DHC_EXCEPTION_LOG_URL = "https://logs.publisher-c.example/t-bug";
	public static String TW_EXCEPTION_LOG_URL = "https://logs.publisher-b.example/t-bug";

	public static String QH_EXCEPTION_LOG_URL = "https://logs.publisher-a.example/t-bug";

	/**
	 * Uses the same three-way split as GOOGLE_INSTALL_LOG. initApi does not rebuild this field,
	 * SDK_NEW_LOG or GOOGLE_INSTALL_LOG, so they keep their load-time value.
	 */
	public static String SDK_EXCEPTION_LOG = TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject()) ? TW_DHC_EXCEPTION_LOG_URL : (TwPlatform.TW_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
			|| TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject())? TW_EXCEPTION_LOG_URL : QH_EXCEPTION_LOG_URL);

	//服务器时间(签名错误重试)
	public static String SERVER_TIME_URL = "https://www.sdk-host.example/t.php";
	//支付统计
	public static String STATISTICS_PAY_URL = "https://www.eltator.com";

	public static String URLTYPE = "";

	/**
	 * Only stores the value; nothing else in the shown code reads URLTYPE.
	 */
	public static void setUrlType(String ucType) {
		URLTYPE = ucType;
	}

	/**
	 * Static fields are set in the order they are written, so this and every later
	 * COMMON_URL-based field takes the COMMON_URL value chosen above. If COMMON_URL is reassigned
	 * later, these fields keep the old prefix until initApi runs.
	 */
	public static String PAY_STATUE = COMMON_URL + "/pay/state/index";

	//appsflyer地址
	public static String APPSFLYER_DATA_LOG = COMMON_URL + "/log/push/appsflyer";

	public static String CREAT_ORDER_URL = COMMON_URL + "/pay/order/create";
	public static String RESET_PWD = COMMON_URL + "/user/info/reset-password";
	public static String PAY_SELECT_URL = COMMON_URL + "/pay/other/index";
	public static String GOOGLE_PAY_URL = COMMON_URL + "/pay/notify/google";
	public static String HUAWEI_PAY_URL = COMMON_URL + "/pay/notify/huawei";
	public static String ONESTORE_PAY_URL = COMMON_URL + "/pay/notify/onestore";

	public static String INIT_URL = COMMON_URL + "/user/init/index";

	//注册
	public static String REGISTER_URL = COMMON_URL + "/user/auth/register";
	//快速注册
	public static String FAST_REGISTER_URL = COMMON_URL + "/user/auth/fast-register";
	//登录
	public static String USER_LOGIN_URL = COMMON_URL + "/user/auth/login";
	//登出
	public static String USER_LOGOUT_URL = COMMON_URL + "/user/auth/logout";
	public static String USER_DESTORY_ACCOUNT_URL = COMMON_URL + "/user/auth/cancel";

	//三方登陆
	public static String THIRD_LOGIN_URL = COMMON_URL + "/user/auth/ext-login";
	//用户中心
	public static String USER_INFO_URL = COMMON_URL + "/user/info/index";
	//修改账号
	public static String UPDATE_ACCOUNT_URL  = COMMON_URL + "/user/info/update-account";
	//修改密码
	public static String UPDATE_PWD_URL = COMMON_URL + "/user/info/update-password";
	//修改密码,获取验证码
	public static String BINDPHONE_CODE_URL = COMMON_URL + "/user/info/update-password";
	//绑定手机
	public static String BIND_PHONE_URL = COMMON_URL + "/user/info/bind-phone";
	//绑定邮箱，获取安全码
	public static String BIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/bind-email-code";
	//绑定邮箱
	public static String BIND_EMAIL_URL = COMMON_URL + "/user/info/bind-email";
	//解绑验证验证码获取
	public static String UNBIND_PHONE_CODE_URL = COMMON_URL + "/user/info/unbind-phone-code";
	//解绑验证
	public static String UNBIND_PHONE_URL =  COMMON_URL + "/user/info/unbind-phone";
	//解绑邮箱验证码获取
	public static String UNBIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/unbind-email-code";
	//解绑邮箱获取
	public static String UNBIND_EMAIL_URL = COMMON_URL + "/user/info/unbind-email";

	//重置绑定手机获取验证码
	public static String RESET_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-phone-code";
	//重置绑定手机验证验证码
	public static String RESET_CHECK_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-check-phone-code";
	//重置绑定邮箱获取验证码
	public static String RESET_EMAIL_CODE_URL = COMMON_URL + "/user/info/reset-email-code";
	//重置绑定邮箱验证验证码
	public static String RESET_CHECK_EMAIL_CODE = COMMON_URL + "/user/info/reset-check-email-code";
	public static String SERVICE_EMAIL = COMMON_URL + "/client/help/email";

	//第三方账号绑定登陆
	public static String THIRD_ACCOUNT_BIND_LOGIN = COMMON_URL  + "/user/auth/ext-upgrade";
	//tips查询
	public static String UPGRADE_TIPS = COMMON_URL + "/user/info/upgrade-tips";
	//未读消息
	public static String UNREAD_MESSAGE = COMMON_URL + "/client/issue/unread";

	//服务器地址back
	public static String[] qhBackHost = {
			"https://sdkapi-cdn.publisher-a.example/",
			"https://sdkapi-cdn.publisher-d.example/",
			"https://dt.publisher-e.example/",
	};
	public static String[] twBackHost = {
			"https://sdkapi-cdn.publisher-c.example/",
			"https://sdkapi-cdn.publisher-f.example/",
			"https://sdkapi-cdn.publisher-g.example/",
	};
	/**
	 * Picks the fallback host list with the same three-subject test as COMMON_URL. Each entry ends
	 * with a slash, unlike COMMON_URL.
	 */
	public static String[] backHost = (TwPlatform.TW_DHC_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
			|| TwPlatform.TW_SUBJECT.equals(TwPlatform.getInstance().getSdkSubject())
			|| TwPlatform.TW_SUBJECT824.equals(TwPlatform.getInstance().getSdkSubject()) ? twBackHost : qhBackHost);

	/**
	 * The prefix here is fixed rather than built from COMMON_URL. The trailing "?" lets callers
	 * append a query string directly.
	 */
	public static String H5_DOMAIN_URL = "https://sdkapi-cdn.publisher-a.example/h5/index/run?";
	public static String H5_PAY_WEB_URL = COMMON_URL + "/pay_web/index/other?";
	//google预注册奖励
	public static String GOOGLE_PRE_REG_URL = COMMON_URL + "/pay/notify/google-promo";
	//请求评论
	public static String REQUEST_COMMENT_DIALOG = COMMON_URL + "/gift/favourable/index";
	//提交评论，点击
	public static String SUBMIT_COMMONT = COMMON_URL + "/gift/favourable/click";
	//订单查询
	public static String ORDER_QUERY = COMMON_URL + "/pay/order-query/index";
	//礼包绑定
	public static String GIFT_BIND = COMMON_URL + "/gift/index/send";

	//注销account
	public static String DELETE_ACCOUNT = COMMON_URL + "/user/auth/cancel";

	//DISCORD登陆
	public static String DISCORD_LOGIN = QH_COMMON_URL + "/web_sdk/index/discord/?type=sdk";

	/**
	 * Reassigns each COMMON_URL-based endpoint from the current COMMON_URL, so it must run after
	 * any change to COMMON_URL. DISCORD_LOGIN, the log URLs and backHost are not touched here.
	 */
	public static void initApi() {
		//恢复默认
		PAY_STATUE = COMMON_URL + "/pay/state/index";
		APPSFLYER_DATA_LOG = COMMON_URL + "/log/push/appsflyer";
		CREAT_ORDER_URL = COMMON_URL + "/pay/order/create";
		PAY_SELECT_URL = COMMON_URL + "/pay/other/index";
		GOOGLE_PAY_URL = COMMON_URL + "/pay/notify/google";
		ONESTORE_PAY_URL = COMMON_URL + "/pay/notify/onestore";
		HUAWEI_PAY_URL = COMMON_URL + "/pay/notify/huawei";
		INIT_URL = COMMON_URL + "/user/init/index";
		REGISTER_URL = COMMON_URL + "/user/auth/register";
		FAST_REGISTER_URL = COMMON_URL + "/user/auth/fast-register";
		USER_LOGIN_URL = COMMON_URL + "/user/auth/login";
		USER_LOGOUT_URL = COMMON_URL + "/user/auth/logout";
		THIRD_LOGIN_URL = COMMON_URL + "/user/auth/ext-login";
		USER_INFO_URL = COMMON_URL + "/user/info/index";
		UPDATE_ACCOUNT_URL = COMMON_URL + "/user/info/update-account";
		UPDATE_PWD_URL = COMMON_URL + "/user/info/update-password";
		BINDPHONE_CODE_URL = COMMON_URL + "/user/info/update-password";
		BIND_PHONE_URL = COMMON_URL + "/user/info/bind-phone";
		BIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/bind-email-code";
		BIND_EMAIL_URL = COMMON_URL + "/user/info/bind-email";

		UNBIND_PHONE_CODE_URL = COMMON_URL + "/user/info/unbind-phone-code";
		UNBIND_PHONE_URL = COMMON_URL + "/user/info/unbind-phone";
		UNBIND_EMAIL_CODE_URL = COMMON_URL + "/user/info/unbind-email-code";
		UNBIND_EMAIL_URL = COMMON_URL + "/user/info/unbind-email";

		RESET_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-phone-code";
		RESET_CHECK_PHONE_CODE_URL = COMMON_URL + "/user/info/reset-check-phone-code";
		RESET_EMAIL_CODE_URL = COMMON_URL + "/user/info/reset-email-code";
		RESET_CHECK_EMAIL_CODE = COMMON_URL + "/user/info/reset-check-email-code";
		RESET_PWD = COMMON_URL + "/user/info/reset-password";
		SERVICE_EMAIL = COMMON_URL + "/client/help/email";

		THIRD_ACCOUNT_BIND_LOGIN = COMMON_URL  + "/user/auth/ext-upgrade";
		UPGRADE_TIPS = COMMON_URL + "/user/info/upgrade-tips";
		UNREAD_MESSAGE = COMMON_URL + "/client/issue/unread";

		// Reset to the same fixed prefix as at load time, so a change to COMMON_URL never affects
		// this field.
		H5_DOMAIN_URL = "https://sdkapi-cdn.publisher-a.example/h5/index/run?";
		H5_PAY_WEB_URL = COMMON_URL + "/pay_web/index/other?";
		GOOGLE_PRE_REG_URL = COMMON_URL + "/pay/notify/google-promo";
		REQUEST_COMMENT_DIALOG = COMMON_URL + "/gift/favourable/index";
		SUBMIT_COMMONT = COMMON_URL + "/gift/favourable/click";
		ORDER_QUERY = COMMON_URL + "/pay/order-query/index";
		GIFT_BIND = COMMON_URL + "/gift/index/send";
		DELETE_ACCOUNT = COMMON_URL + "/user/auth/cancel";

	}

	/**
	 * Any status other than 200 throws. For example, 408 becomes TimeoutException, and 500 becomes
	 * a NetworkException whose message holds the status 500 followed by the raw response body.
	 * Callers must treat a normal return as success.
	 */
	protected void transformsException(HttpCallResult objResult) throws Exception {
		if (objResult.state != 200) {
			if (objResult.state == 408) {
				throw new TimeoutException();
			} else {
				throw new NetworkException("服务器异常::" + objResult.state + "|0" + "result:" + objResult.result);
			}
		}
	}

	/**
	 * When UDID is null or empty and an activity is available, this calls TwLoginControl init,
	 * which may fill it. It then returns UDID as it stands, which can still be empty, for example
	 * when no activity exists yet.
	 */
	public static String encryptUDID() {
		if (TextUtils.isEmpty(ApplicationContext.shareContext().UDID)) {
			if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
				TwLoginControl.getInstance().init(UtilCom.getInfo().getActivity());
			}
		}
		return ApplicationContext.shareContext().UDID;
	}
}
