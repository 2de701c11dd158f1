/*
 * Instantiates, by reflection, the class named in the adapterFactory setting and caches it in a
 * static field.
 */
package com.quicksdk.utility;

import android.util.Log;

import com.quicksdk.apiadapter.IAdapterFactory;

/**
 * 按配置项 adapterFactory 的类名创建渠道适配器工厂，只创建一次
 * 
 */
public class AdapterFactoryProvider {
    private static IAdapterFactory adapterFactory = null;
    private static final String TAG = "BaseLib.AdapterFactoryProvider";

    public static IAdapterFactory getAdapterFactory() {
        if (adapterFactory == null) {
            String className = AppConfig.getInstance().getConfigValue("adapterFactory");
            try {
                // Needs a public no-argument constructor. An empty or unknown name throws, the
                // error is logged and null is returned; the next call tries again because the
                // field is still null.
                adapterFactory = (IAdapterFactory) Class.forName(className).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "=>getAdapterFactory " + className + " Exception = " + e.getMessage());
            }
        }
        return adapterFactory;
    }
}
