/*
 * Holds the app's shared preference keys and server addresses. The static block picks the host set
 * from config, and every URL field declared after it is built from baseUrl when the class
 * initializes. The uppercase and alternate names at the end are copies of earlier fields, so code
 * using either name reads the same string. KeyService receives environmentName, and bind-phone
 * timestamps are saved under an endpoint URL.
 */
package com.mivaro.mlcpcar.util.constants;

import com.mivaro.mlcpcar.util.LogUtil;

public final class Constant {
	//存储节点的key
	public static String nodeKey = "node";
	//存储选择的城市
	public static String selectCityKey = "select_city";
	//存储cookie的key
	public static String cookieKey = "cookie";
	//存储用户名的key
	public static String userNameKey = "user_name";
	//存储密码的key
	public static String pwdKey = "pwd";
	//存储首页数据的key
	public static String homeDataKey = "home_data";
	//存储时间戳的key
	public static String timeStampKey = "time_stamp";
	//存储过期的key
	public static String lastEffectiveTimeKey = "lasteffective_time";

	//存储闪屏启动的图片
	public static String splashUrlPicKey = "splash_url_pic";

	//存储退出标记的的key
	public static String logOutKey = "is_log_out";
	
	//存储cookie的value
	public static String cookieValue = null;
	
	/**
	 * Mutable, unlike debugFlag below, which copies LogUtil.isDebug once when this class loads.
	 */
	public static boolean debugMode = false;

	/**
	 * Because this is final and set to PRD, only the production branch of the static block runs.
	 * Switching it to SIT or PRE selects the other host set, together with productionFlag 0 and
	 * testEnvironment true.
	 */
	public static final Config config = Config.PRD;

	/**
	 * Empty until the static block fills it; every branch of that block assigns all eight of these
	 * strings.
	 */
	public static String loginUrl = "";
	public static String baseUrl = "";
	public static String captchaUrl = "";
	public static String environmentName = "";
	public static String aboutUrl = "";
	public static String releaseVehicleUrl = "";
	public static String vehicleIndexUrl = "";
	public static String orderIndexUrl = "";
	public static boolean testEnvironment = false;
	public static final boolean debugFlag = LogUtil.isDebug;
	/**
	 * Set to 1 only in the PRD branch and to 0 in the others.
	 */
	public static int productionFlag;

	static {
		// The four page addresses are baseUrl plus a fixed path, so under PRD aboutUrl becomes the
		// production baseUrl followed by aboutus.htm.
		if (config == Config.SIT) {
			loginUrl = "https://passport-sit.example/ids/login";
			baseUrl = "http://app-sit.example/mlcp/";
			captchaUrl = "http://captcha-sit.example/vcs/imageCode.htm?";
			environmentName = "sit";
			aboutUrl = baseUrl + "aboutus.htm";
			releaseVehicleUrl = baseUrl + "vehicle/car/releaseVehicle.htm";
			vehicleIndexUrl = baseUrl + "vehicle/car/index.htm";
			orderIndexUrl = baseUrl + "vehicle/order/orderIndex.htm";
			productionFlag = 0;
			testEnvironment = true;
		} else if (config == Config.PRE) {
			loginUrl = "https://passport-pre.example/ids/login";
			baseUrl = "http://app-pre.example/mlcp/";
			captchaUrl = "http://captcha-pre.example/vcs/imageCode.htm?";
			environmentName = "pre";
			aboutUrl = baseUrl + "aboutus.htm";
			releaseVehicleUrl = baseUrl + "vehicle/car/releaseVehicle.htm";
			vehicleIndexUrl = baseUrl + "vehicle/car/index.htm";
			orderIndexUrl = baseUrl + "vehicle/order/orderIndex.htm";
			productionFlag = 0;
			testEnvironment = true;
		} else if (config == Config.PRD) {
			loginUrl = "https://passport.example/ids/login";
			baseUrl = "https://app.example/mlcp/";
			captchaUrl = "https://captcha.example/vcs/imageCode.htm?";
			environmentName = "prd";
			aboutUrl = baseUrl + "aboutus.htm";
			releaseVehicleUrl = baseUrl + "vehicle/car/releaseVehicle.htm";
			vehicleIndexUrl = baseUrl + "vehicle/car/index.htm";
			orderIndexUrl = baseUrl + "vehicle/order/orderIndex.htm";
			productionFlag = 1;
			testEnvironment = false;
		}
	}

	/**
	 * Java runs static initializers in source order, so these fields see the baseUrl set by the
	 * block above. Moving one of them above the block would leave it holding only its path, since
	 * baseUrl would still be empty.
	 */
	public static final String userInfoUrl = baseUrl + "router/suning.custom.userinfo.get";
	//工作台首页广告图
	public static final String adPicQueryUrl = baseUrl + "router/suning.custom.workbench.adpicquery";
	//消息类型查询
	public static final String messageTypeQueryUrl = baseUrl + "router/suning.custom.messagetype.query";
	//工作台信息更新
	public static final String dataUpdateUrl = baseUrl + "router/suning.custom.workbench.dataupdata";
	//消息类型保存
	public static final String messageTypeUpdateUrl = baseUrl + "router/suning.custom.messagetype.update";
	//实时公告查询
	public static final String announcementQueryUrl = baseUrl + "router/suning.custom.announcement.query";
	//消息修改
	public static final String messageUpdateUrl = baseUrl + "router/suning.custom.message.update";
	//消息查询
	public static final String messageQueryUrl = baseUrl + "router/suning.custom.message.query";
	//意见反馈
	public static final String feedbackUrl = baseUrl + "router/suning.custom.workbench.feedback";
	//版本升级
	public static final String versionUpdateUrl = baseUrl + "router/suning.custom.workbench.versionupdate";
	//欢迎页
	public static final String welcomePageCheckUrl = baseUrl + "router/suning.custom.workbench.welcomepagecheck";
	//绑定手机号
	public static final String bindPhoneUrl = baseUrl + "router/suning.custom.bindPhone.get";
	//获取验证码
	public static final String verifyCodeGetUrl = baseUrl + "router/suning.custom.verifyCode.get";
	//校验验证码
	public static final String verifyCodeCheckUrl = baseUrl + "router/suning.custom.verifyCode.check";
	//设备注册
	public static final String registerDeviceUrl = baseUrl +"registerDevice.htm";
	//设备销毁
	public static final String destroyDeviceUrl = baseUrl +"destoryDevice.htm";
	//订单列表
	public static final String orderListUrl =baseUrl+"router/suning.custom.orderlist.get";
	//订单详情
	public static final String orderDetailUrl =baseUrl+"vehicle/order/detail.htm?";
	//区域查询
	public static final String regionUrl =baseUrl +"router/suning.custom.region.get";
	//市查询
	public static final String cityUrl =baseUrl +"router/suning.custom.city.get";
	//好单好车
	public static final String niceProductsUrl =baseUrl +"router/suning.custom.niceproductslist.query";
	//竞价大厅
	public static final String bidIndexUrl = baseUrl + "vehicle/competition/bidIndex.htm";
	//运费申请
	public static final String freightApplyUrl = baseUrl + "vehicle/freightapply/index.htm";
	//购销合同说明
	public static final String orderContractUrl = baseUrl+"order_contract.html";
	//评价中心
	public static final String evaluateOverviewUrl = baseUrl+"vehicle/evaluate/overview.htm";

	// 以下名称与上面的字段是同一个值
	public static final String PREFS_NAME = nodeKey;
	/**
	 * These copies are taken at class load. Since nodeKey and the other source fields are not
	 * final, assigning those fields later leaves these names unchanged.
	 */
	public static final String prefsName = nodeKey;
	public static final String KEY_USERNAME = userNameKey;
	public static final String KEY_PASSWORD = pwdKey;
	public static final String KEY_LOGGED_OUT = logOutKey;
	public static final String KEY_LOGIN_TIME_PREFIX = timeStampKey;
	public static final String KEY_CITY_INFO = selectCityKey;
	public static final String cityInfoKey = selectCityKey;
	public static final String KEY_EFFECTIVE_TIME = lastEffectiveTimeKey;
	/**
	 * Copies loginUrl after the static block has run, so under PRD both hold the production login
	 * address.
	 */
	public static final String LOGIN_URL = loginUrl;
	public static final String USER_STATE_URL = userInfoUrl;
	public static final String UPDATE_URL = versionUpdateUrl;
	public static final String updateVersionUrl = versionUpdateUrl;
	public static final String SPLASH_URL = welcomePageCheckUrl;
	public static final String MESSAGE_URL = messageTypeQueryUrl;
	public static final String homeAdUrl = adPicQueryUrl;
	public static final String adPicUrl = adPicQueryUrl;
	public static final String competitionUrl = bidIndexUrl;
	public static final String carSourceUrl = vehicleIndexUrl;
	public static final String freightAdjustmentUrl = freightApplyUrl;
	public static final String sendVerifyCodeUrl = verifyCodeGetUrl;
	public static final String checkVerifyCodeUrl = verifyCodeCheckUrl;
	public static final String messageOperateUrl = messageUpdateUrl;
	// 时间戳以接口地址为key保存
	public static final String VALIDATE_CODE_TIMESTAMP = verifyCodeGetUrl;
	/**
	 * Each timestamp key equals its endpoint URL. A timestamp saved under verifyCodeCheckUrl is
	 * therefore the same stored entry as one saved under this name, just as BindPhoneCallback
	 * stores its timestamp under bindPhoneUrl.
	 */
	public static final String CHECK_VERIFY_CODE_TIMESTAMP = verifyCodeCheckUrl;
	public static final String PROMOTION_LIST_TIMESTAMP = messageQueryUrl;
	public static final String PROMOTION_UPDATE_TIMESTAMP = messageUpdateUrl;
	public static final String feedbackTimestampKey = feedbackUrl;

	/**
	 * Build environments that the static block branches on; only the value held in config has any
	 * effect.
	 */
	public enum Config {

		SIT,
		PRE,
		PRD
	}
}
