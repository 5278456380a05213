/*
 * Keeps app-wide settings in one instance backed by the "config" SharedPreferences file, caching
 * values in fields. refreshVersion compares the installed version code with the stored one and
 * sets the first-run and upgraded flags that isFirstRun, isUpgraded, needsGuide and shouldShowRate
 * read, so it must run first. shouldShowRate keeps a start counter and a last-shown time for the
 * rating prompt. The city getters load lazily, and the setters update the cache and the file
 * together.
 */
package com.valrevik.base.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrevik.base.util.VersionUtils;

public class AppSettings {
    /**
     * Fifteen days in milliseconds: 15 × 24 × 3600 × 1000 = 1,296,000,000, which still fits in an
     * int.
     */
    private static final int RATE_INTERVAL_MS = 15 * 24 * 3600 * 1000;
    private static final int MAX_START_COUNT = 3;

    private static AppSettings instance;
    private Context context;

    private boolean gpsFlag = false;
    private int startCount;
    private String cityCode;
    private String cityName;
    private String gpsCityCode;
    private int curVersionCode;
    private int lastVersionCode;
    private boolean isFirstRun;
    private boolean isUpgraded;

    private AppSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked creation means only the first call's context is used, and later calls return
     * the same instance whatever context they pass.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings(context);
                }
            }
        }
        return instance;
    }

    public void refreshVersion() {
        if (context == null) {
            return;
        }

        curVersionCode = VersionUtils.getVersionCode(context, context.getPackageName());
        final SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        int curVer = sp.getInt("config_cur_ver_code", -1);
        int lastVer = sp.getInt("config_last_ver_code", -1);
        Runnable runnable = null;
        // With no stored current version this is a first run: both flags are set and only the
        // current version code is saved. Writes run with commit on a new thread, so the stored
        // values may lag behind the fields just set.
        if (curVer == -1) {
            // 首次运行
            isFirstRun = true;
            isUpgraded = true;
            lastVersionCode = lastVer;

            runnable = new Runnable() {
                @Override
                public void run() {
                    editor.putInt("config_cur_ver_code", curVersionCode);
                    editor.commit();
                }
            };
        } else if (curVersionCode == curVer) {
            // 未升级
            isFirstRun = false;
            isUpgraded = false;
            lastVersionCode = lastVer;
        } else {
            // 已升级
            isFirstRun = false;
            isUpgraded = true;
            // On an upgrade, the previously stored current version becomes the last version. For
            // example, stored 5 with installed 6 gives lastVersionCode 5 and saves current 6 and
            // last 5.
            lastVersionCode = curVer;

            runnable = new Runnable() {
                @Override
                public void run() {
                    editor.putInt("config_cur_ver_code", curVersionCode);
                    editor.putInt("config_last_ver_code", lastVersionCode);
                    editor.commit();
                }
            };
        }

        if (runnable != null) {
            new Thread(runnable).start();
        }
    }

    public boolean isFirstRun() {
        return isFirstRun;
    }

    public boolean isUpgraded() {
        return isUpgraded;
    }

    /**
     * True on a first run; after an upgrade the result follows gpsFlag; otherwise false.
     */
    public boolean needsGuide() {
        return isFirstRun() ? true : (isUpgraded() ? true && gpsFlag : false);
    }

    /**
     * Counter trace with MAX_START_COUNT 3: a first run stores 1 and returns false. Later starts
     * read 1, store 2 and return false; read 2, store 3 and return true; read 3, roll over to 0,
     * store it and return false. After that the 15-day check decides.
     */
    public boolean shouldShowRate() {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        if (sp.getBoolean("config_has_rated", false)) {
            return false;
        }

        final SharedPreferences.Editor editor = sp.edit();

        if (isFirstRun()) {
            startCount = 1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    editor.putInt("config_start_count", startCount).commit();
                }
            }).start();
        } else {
            startCount = sp.getInt("config_start_count", 0);
            // A stored count above 3 skips the increment and is not equal to 3, so this branch
            // returns false.
            if (startCount > 0) {
                // intermediate state
                if (startCount <= MAX_START_COUNT) {
                    ++startCount;
                    if (startCount > MAX_START_COUNT) {
                        // reset
                        startCount = 0;
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            editor.putInt("config_start_count", startCount).commit();
                        }
                    }).start();
                }

                if (startCount == MAX_START_COUNT) {
                    return true;
                }
            } else {
                // 15 days after last rate pop up
                long lastShowTime = sp.getLong("config_last_show_rate_time", 0);
                if (System.currentTimeMillis() - lastShowTime > RATE_INTERVAL_MS) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Saved with commit on the calling thread; once set, shouldShowRate returns false.
     */
    public void markRated() {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putBoolean("config_has_rated", true).commit();
    }

    public void recordRateShown() {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putLong("config_last_show_rate_time", System.currentTimeMillis()).commit();
    }

    /**
     * The null check caches even an empty result, so the file is not read again until setCityCode
     * changes the field.
     */
    public String getCityCode() {
        if (cityCode != null) {
            return cityCode;
        }
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        cityCode = sp.getString("config_citycode", "");
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
        context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("config_citycode", cityCode).apply();
    }

    /**
     * Unlike getCityCode, an empty cached name does not count as cached, so an empty stored city
     * is re-read from preferences on every call.
     */
    public String getCity() {
        if (!TextUtils.isEmpty(cityName)) {
            return cityName;
        }
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        cityName = sp.getString("config_city", "");
        return cityName;
    }

    public void setCity(String city) {
        this.cityName = city;
        context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("config_city", city).apply();
    }

    public String getGpsCityCode() {
        if (gpsCityCode != null) {
            return gpsCityCode;
        }
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        gpsCityCode = sp.getString("config_gps_citycode", "");
        return gpsCityCode;
    }

    public void setGpsCityCode(String gpsCityCode) {
        this.gpsCityCode = gpsCityCode;
        context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("config_gps_citycode", gpsCityCode).apply();
    }
}
