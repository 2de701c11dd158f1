package com.quicksdk;

import android.app.Activity;

/**
 * 游戏闪屏 Activity 的父类
 * 
 */
public class QuickSdkSplashActivity extends Activity {
}
