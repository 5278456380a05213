/*
 * Compile-time build constants: debug switch, application id, build type, flavor, version code and
 * name, and integration keys. Other code reads them statically.
 */
package com.fenlara.game.boss;

public final class AppConfig {

	public static final boolean DEBUG = false;

	public static final String APPLICATION_ID = "com.weldevia.game.boss";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "promain";
	public static final int VERSION_CODE = 52;
	public static final String VERSION_NAME = "1.0.13";
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APP_SECRET =  "YOUR_APP_SECRET";

}
