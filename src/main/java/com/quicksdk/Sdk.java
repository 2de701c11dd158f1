/*
 * Keeps the game's main Activity in one lazily created instance and reads the switchToQuickGame
 * setting. getActivity returns null until init has run.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.constants.SdkConstants;
import com.quicksdk.utility.AppConfig;

/**
 * SDK初始化对象
 * 
 */
public class Sdk {
    private static Sdk instance = null;
    private Activity activity = null;

    /**
     * 获取Sdk单例
     * 
     * @return Sdk
     */
    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    private Sdk() {
    }

    /**
     * 初始化，在游戏主 Activity 的 onCreate 中调用
     * 
     * @param activity
     *            游戏主 Activity
     */
    public void init(Activity activity) {
        // A later init replaces the stored Activity.
        this.activity = activity;
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * 配置项 switchToQuickGame 为 "1" 时，登录、登出和支付交给插件
     */
    public boolean getSwitchToQuickGame() {
        // Read from AppConfig on each call, so a missing key, read as the empty string, or any
        // other value gives false.
        return SdkConstants.TRUE_VALUE.equals(AppConfig.getInstance().getConfigValue("switchToQuickGame"));
    }
}
