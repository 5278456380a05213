/*
 * String constants for the app's server API: relative request paths on the outer class, and
 * complete service URLs on the nested ServiceUrls class. The outer paths are compile-time
 * constants, so Java copies their values into each class that reads them; after changing one,
 * recompile every user. The ServiceUrls values call DebugTools.isDebugBuild(), so they are not
 * compile-time constants. Each one is fixed once, when ServiceUrls is first initialized, to either
 * a test-host or a production-host URL.
 */
package com.valrevik.base.api;

import com.valrevik.base.debug.DebugTools;

/**
 *
 * 定义各种api路径
 */

public class ApiPaths {
	// 系统配置
	public static final String screenLockOpenPath = "/switch/is-screen-lock-open";
	// 运动和计步器
	public static final String sportPopupPath = "/sport/popup";
	/**
	 * The "/v2" version segment is part of the relative path itself, so callers get this version
	 * with no extra step.
	 */
	public static final String sportIndexPath = "/sport/index/v2";
	public static final String sportGuidePath = "/sport/guide";
	/**
	 * These share the "/exportations" prefix with exportationsPath, mainEggPath, chartFloatPath
	 * and exportationsTabPath further down.
	 */
	public static final String sportIconPath = "/exportations/sport_icon";
	public static final String sportHotActivityPath = "/exportations/sport_hot_activity";
	public static final String sportRecommendPath = "/exportations/sport_recommend";
	public static final String sportPopupStagePath = "/sport/popup/stage";
	public static final String sportPopupStepPath = "/sport/popup/step";
	public static final String sportRandomPath = "/sport/random";


	public static final String tongwanAddPath = "/config/tongwan-add";
	public static final String calculateIncomePath = "/composite/calculate-income";
	public static final String channelBlockedPath = "/switch/is-channel-blocked";
	/**
	 * The trailing slash means a segment concatenated by the caller comes straight after it, with
	 * no extra separator needed.
	 */
	public static final String userDefinitionPath = "/config/user-definition/";
	public static final String configUrlPath = "/config/url";
	/**
	 * userActivatePath is a string prefix of userActivateEveryPath, so any prefix-based matching
	 * on these two would not tell them apart.
	 */
	public static final String userActivatePath = "/user/activate";
	public static final String userActivateEveryPath = "/user/activate/every";
	public static final String newUserGuidePath = "/new-user-guide/get";

	public static final String newbieBonusPath = "/newbie-bonus";
	public static final String newbieBonusSkipPath = "/newbie-bonus/skip";
	public static final String benefitsCenterFirstPath = "/benefits-center/first";
	public static final String adActivePath = "/ad/active";
	/**
	 * bonusPath is a string prefix of bonusCallbackPath and bonusCheckPath.
	 */
	public static final String bonusPath = "/bonus";
	public static final String wechatBindingPath = "/user/wechat/binding";
	public static final String wechatPath = "/user/wechat";
	public static final String loginSwitchPath = "/user/login/switch";
	public static final String bonusCallbackPath = "/bonus/callback";
	public static final String exportationsTabPath = "/exportations/tab";
	/**
	 * The bare "/exportations/" with a trailing slash takes a concatenated segment, unlike the
	 * fixed sub-paths around it.
	 */
	public static final String exportationsPath = "/exportations/";
	public static final String mainEggPath = "/exportations/main_egg";
	public static final String chartFloatPath = "/exportations/chart_float";
	public static final String updatePath = "/update";
	public static final String exportationsTestPath = "/exportations/test";
	public static final String bonusCheckPath = "/bonus/check";
	public static final String adGetPath = "/ad/get";
	/**
	 * Both ad paths end in a slash so that a segment concatenated by the caller completes the
	 * request path.
	 */
	public static final String adGetOwnPath = "/ad/get/own/";
	public static final String adClickPath = "/ad/click/";

	public static final String logPath = "/log";
	public static final String checkUpdatePath = "/version/check-update";
	public static final String permanentNoticePath = "/notice/permanent";

	/**
	 * Unlike the outer class, these are absolute URLs with query strings. The debug-or-release
	 * choice is evaluated once per JVM when this nested class loads.
	 */
	public static class ServiceUrls {
		/**
		 * In every pair here, the test and production URLs carry the same query string and differ
		 * only in host (and, for some, scheme).
		 */
		public static final String awardPopUrl = DebugTools.isDebugBuild() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=award_pop&isapp=1&prdId=8022" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=award_pop&isapp=1&prdId=8022";
		public static final String wheelRuleUrl = DebugTools.isDebugBuild() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=wheel_rule" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=wheel_rule";
		/**
		 * Here funname itself contains a slash, and an extra service parameter follows it;
		 * turntableInfoUrl and guessIdiomInfoUrl share this form.
		 */
		public static final String turntableInfoUrl = DebugTools.isDebugBuild() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=game/turntable/info&service=cash-game" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=game/turntable/info&service=cash-game";
		public static final String idiomProtocolUrl = DebugTools.isDebugBuild() ? "https://test.app-service.example/bookkeeping_service/common?appid=3&funname=idiom-protocol&protocol_type=user" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=idiom-protocol&protocol_type=user";
		public static final String customerServiceUrl = DebugTools.isDebugBuild() ? "https://test.app-service.example/bookkeeping_service/common?appid=3&funname=customer_service" : "https://app-service.example/bookkeeping_service/common?appid=3&funname=customer_service";
		/**
		 * This ends with "protocol_type=", so the caller appends the type value. With "user"
		 * appended, the result matches idiomProtocolUrl in the debug variant.
		 */
		public static final String idiomProtocolPrefixUrl = DebugTools.isDebugBuild() ? "https://test.app-service.example/bookkeeping_service/common?appid=3&funname=idiom-protocol&protocol_type=" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=idiom-protocol&protocol_type=";
		public static final String guessRuleUrl = DebugTools.isDebugBuild() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=guess_rule" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=guess_rule";
		public static final String guessIdiomInfoUrl = DebugTools.isDebugBuild() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=game/guess-idiom/info&service=cash-game" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=game/guess-idiom/info&service=cash-game";
	}
}
