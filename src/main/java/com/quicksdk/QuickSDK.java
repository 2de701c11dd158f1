/*
 * Holds, in one instance created on the first getInstance call, the payment notifier the game
 * registers. The notifier stays null until setPayNotifier is called, and each later call replaces
 * the earlier one.
 */
package com.quicksdk;

import com.quicksdk.notifier.PayNotifier;

/**
 * 游戏设置回调的入口对象
 * 
 */
public class QuickSDK {
    private static QuickSDK instance = null;
    private PayNotifier payNotifier = null;

    /**
     * 获取QuickSDK单例
     * 
     * @return QuickSDK
     */
    public static QuickSDK getInstance() {
        if (instance == null) {
            instance = new QuickSDK();
        }
        return instance;
    }

    private QuickSDK() {
    }

    /**
     * 设置支付结果回调
     * 
     * @param payNotifier
     */
    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }

    public PayNotifier getPayNotifier() {
        return this.payNotifier;
    }
}
