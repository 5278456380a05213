/*
 * Groups fixed build settings as static final constants, which Java copies into any code that
 * reads them at compile time. The timeout is kept as a String, so it must be parsed before it is
 * used as a number.
 */
package com.valrevik.base;

/**
 * 构建配置常量
 */
public final class AppConfig {
	/** 包名 */
	public static final String PACKAGE_NAME = "com.valrevik.base";
	/** 构建类型 */
	public static final String BUILD_TYPE = "release";
	/** 是否调试模式 */
	public static final boolean DEBUG = false;
	/** 渠道（市场） */
	public static final String CHANNEL = "promain";
	/** 版本代码 */
	public static final int VERSION_CODE = 0;
	/** 版本名称 */
	public static final String VERSION_NAME = "1.0";
	/** 配置模式，0 为正式 */
	public static final int mode = 0;

	public static final String TIMEOUT_MS = "30000";
}
