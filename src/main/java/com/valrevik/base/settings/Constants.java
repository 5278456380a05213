/*
 * Collects string constants in nested interfaces, which makes them implicitly public, static and
 * final: preference file and key names, response field keys, API endpoints and a timeout, storage
 * paths under external storage, share package names and event names. The plain literals are
 * compile-time constants inlined where they are used, while the storage paths are computed at
 * runtime.
 */
package com.valrevik.base.settings;

import android.os.Environment;

import java.io.File;

public interface Constants {
    String STR_PUSH_MSG_ORIGIN = "push_msg_origin";

    /** sp key 的公共部分 */
    interface PrefKeys {
        String KEY_FIRST_SETTING = "key_first_setting";
        String KEY_IS_FIRST_START = "key_isfirststart";
        String KEY_IS_FIRST_STEP = "key_isfirststep";
        String KEY_IS_CHANNEL_BLOCKED = "key_is_channel_Blocked";
        String KEY_USER_DEFINITION = "key_user_definition";
        String KEY_OLD_POST_TIME = "key_old_post_time";
        String KEY_KEEP_UP_TIMES = "key_keepup_times";
        String KEY_RANDOM_INFO = "key_randominfo";
        String KEY_TODAY_FIRST_LAUNCH_TIME = "key_today_fst_launchtime";
        String KEY_TODAY_FIRST_LAUNCH_TIME2 = "key_today_fst_launchtime2";
        String KEY_CURRENT_TIME = "key_current_time";
        String KEY_STEP = "key_step";
        String KEY_STEP_INDICATOR_DAY_TIME = "key_stepindicatordaytime";

        String CARLIFE_CITY_NAME = "carlife_cityname";
        String CARLIFE_CUR_CITY_NAME = "carlife_cur_cityname";
        String CARLIFE_GPS_CITY_NAME = "carlife_gps_cityname";
        String CARLIFE_LATLNG = "carlife_latlng";

        String ACCOUNT_DATA = "account_data";
        String ACCOUNT_USER_INFO = "account_userino";
        String ACCOUNT_TOKEN = "account_token";

        /**
         * These CONFIG values spell the same file and key strings that AppSettings writes as
         * literals, so renaming one here alone would make the two refer to different stored
         * entries.
         */
        String CONFIG_SP_NAME = "config";
        String CONFIG_CITY = "config_city";
        String CONFIG_CITY_CODE = "config_citycode";
        String CONFIG_GPS_CITY_CODE = "config_gps_citycode";
        String CONFIG_CUR_VER_CODE = "config_cur_ver_code";
        String CONFIG_LAST_VER_CODE = "config_last_ver_code";
        String CONFIG_START_COUNT = "config_start_count";
        String CONFIG_LAST_SHOW_RATE_TIME = "config_last_show_rate_time";
        String CONFIG_HAS_RATED = "config_has_rated";
        String CONFIG_SURVIVE = "config_survive";
        String CONFIG_LOAN_HOME = "config_loan_home";
        String CONFIG_IS_FIRST = "config_is_first";

        String KEY_SETTING = "key_setting";
        String KEY_RESIDENT_NOTIFICATION = "key_resident_notification";
        String KEY_SWITCH_RESIDENT = "key_switch_resident";
        String UPDATE_APP_SP_NAME = "update_app_sp_name";
        String IS_TODAY = "is_tody";
        String KEY_PUSH_SWITCH_NOTIFICATION = "key_push_switch_notification";
        String KEY_STEP_TARGET = "key_step_target";
    }

    interface ResponseKeys {
        String HEADER_KEY = "phead";
        String DATA_KEY = "data";
        String ID_KEY = "id";
    }

    interface ApiUrls {
        String BASE_URL = "https://api.example/";
        String TEST_BASE_URL= "http://test.api.example/";
        /**
         * Held as the string "30", so callers must parse it before using it as a number.
         */
        String DEFAULT_TIMEOUT = "30";
    }

    interface StoragePaths {
        /**
         * Computed once, when StoragePaths is first initialized, from the external storage
         * directory at that moment; every path below is built from it with the platform separator.
         */
        String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getPath();

        /**
         * Cache, image, log and test files sit under this root, and CAMERA_IMAGES_NAME is also
         * available on its own as a bare folder name.
         */
        String APP_ROOT = EXTERNAL_ROOT + File.separator + "LoanHome_BuBuYouQian";

        String CACHE_DIR = APP_ROOT + File.separator + "cache";
        String IMAGES_DIR = APP_ROOT + File.separator + "images";
        String IMAGES_SCAN_DIR = APP_ROOT + File.separator + "images_scan";
        String CAMERA_IMAGES_NAME = "camera_images";
        String CAMERA_IMAGES_DIR = APP_ROOT + File.separator + CAMERA_IMAGES_NAME;
        String DOWNLOADS_SUBDIR = "LoanHome" + File.separator + "downloads";
        /**
         * This downloads folder sits directly under external storage, beside APP_ROOT rather than
         * inside it, and is separate from DOWNLOAD_DIR below.
         */
        String DOWNLOADS_DIR = EXTERNAL_ROOT + File.separator + DOWNLOADS_SUBDIR;

        String DOWNLOAD_DIR = EXTERNAL_ROOT + File.separator + "Download";

        String SPORT_TEST_FILE = APP_ROOT + File.separator + "sporttest.txt";
        String NET_LOG_FILE = APP_ROOT + File.separator + "netlog.txt";
        String EXCUTE_LOG_FILE = APP_ROOT + File.separator + "excutelog.txt";

        String LOG_DIR = APP_ROOT + File.separator + "log";
    }

    /** 分享包名 */
    interface SharePackages {
        String UMENG_SHARE_PACKAGE = "com.umeng.share";
        String UMENG_LOGIN_PACKAGE = "com.umeng.login";
    }

    interface WxEvents {
        String WX_AUTH_SUCCESS = "sdhWxAuthSuccess";
        String WX_AUTH_FAIL = "sdhWxAuthFail";
        String WX_SHARE_SUCCESS = "sdhWxShareSuccess";
        String WX_SHARE_FAILED = "sdhWxShareFailed";
    }
}
