/*
 * Loads one JSON object in the constructor of a lazily created single instance and answers every
 * setting lookup from it. The landscape flag lives only in memory and starts false.
 */
package com.quicksdk.utility;

import android.util.Log;

import com.quicksdk.constants.SdkConstants;

import org.json.JSONObject;

import java.util.Scanner;

/**
 * 配置对象，首次使用时读取资源 com/quicksdk/utility/config.json
 * 
 */
public class AppConfig {
    private static AppConfig instance = null;
    private static final String TAG = "BaseLib.AppConfig";
    /**
     * Stays an empty object if loading fails, so every lookup then returns the empty string.
     */
    JSONObject config = new JSONObject();
    private boolean isLandScape = false;

    /**
     * 获取AppConfig单例
     * 
     * @return AppConfig
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private AppConfig() {
        try {
            // getResourceAsStream resolves config.json next to this class. A missing resource or
            // bad JSON throws, and the error is logged.
            config = new JSONObject(new Scanner(AppConfig.class.getResourceAsStream("config.json"), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.e(TAG, "=>load config.json Exception = " + e.getMessage());
        }
    }

    /**
     * 获取配置值，没有时返回空串
     */
    public String getConfigValue(String key) {
        // optString turns non-string JSON values into text, so a number 1 reads as "1".
        return config.optString(key, "");
    }

    public boolean isCheckVersion() {
        // Each flag is true only when its value equals SdkConstants.TRUE_VALUE exactly.
        return SdkConstants.TRUE_VALUE.equals(getConfigValue("checkVersion"));
    }

    public boolean getIsCloseServer() {
        return SdkConstants.TRUE_VALUE.equals(getConfigValue("closeServer"));
    }

    public String getColseServerMsg() {
        return getConfigValue("closeServerMsg");
    }

    public boolean isLandScape() {
        return isLandScape;
    }

    /**
     * 横屏游戏设置为true，在调用初始化接口之前调用
     */
    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }
}
