/*
 * Checks how a host app has wired in the SDK and collects readable problem messages. Each public
 * check adds zero or more messages to a list the caller supplies. For most problems it also sends
 * an error code through Connect's reportCheckError, using the stored context. The checks read call
 * totals from the shared CallCounter, device state (current thread, orientation, target SDK),
 * AppConfig, or the fields of a GameRoleInfo or OrderInfo. The checks are independent of each
 * other, so the caller chooses which to run and when, and the counts they see depend on how many
 * SDK calls came before.
 */
package com.quicksdk.apiadapter.undefined.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.net.Connect;
import com.quicksdk.utility.AppConfig;

import java.util.List;

public final class CallValidator {
    /**
     * Selectors passed to checkRoleInfo to pick the prefix of each message; any other value leaves
     * the prefix empty.
     */
    private static final int PAYMENT_PARAMS = 1;
    private static final int ROLE_INFO_PARAMS = 2;
    /**
     * Starts false and is set to true only by the lifecycle callback, when a destroyed activity
     * inherits from QuickSdkSplashActivity; nothing here resets it.
     */
    private boolean splashDestroyed = false;
    private CallCounter callCounter;
    private Context context;

    /**
     * The context is read by the device checks and passed to every reportCheckError call; the
     * counter is only read here, never updated.
     */
    public CallValidator(Context context, CallCounter callCounter) {
        this.context = context;
        this.callCounter = callCounter;
    }

    // Marks when an activity derived from QuickSdkSplashActivity has been destroyed.
    @SuppressLint("NewApi")
    private void registerSplashDestroyListener(Context context) {
        // Activity lifecycle callbacks exist from API 14 on, so on older devices nothing is
        // registered and the flag stays false. The cast requires the given context to be the
        // Application itself; any other Context type would throw ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public final void onActivityStopped(Activity activity) {
                }

                public final void onActivityStarted(Activity activity) {
                }

                public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public final void onActivityResumed(Activity activity) {
                }

                public final void onActivityPaused(Activity activity) {
                }

                // Only destruction is observed; the other callbacks are empty. The subclass test
                // walks the whole class hierarchy, so an activity that extends a subclass of the
                // splash activity also counts.
                public final void onActivityDestroyed(Activity activity) {
                    if (isSplashActivitySubclass(activity.getClass())) {
                        splashDestroyed = true;
                    }
                }

                public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }
            });
        }
    }

    /**
     * A single init call passes. Two or more add one message and one report, however many extra
     * calls there were.
     */
    public final void checkInitCalledTwice(List<String> applicationErrors) {
        if (this.callCounter.getInitCount() > 1) {
            applicationErrors.add("初始化被多次调用");
            Connect.getInstance().reportCheckError(this.context, "1", "0", null);
        }
    }

    /**
     * Each of the three lifecycle counters is tested on its own, so an app that forwards none of
     * them gets three messages and three reports, with codes 2, 3 and 4. Any count above zero
     * passes, and call order is not checked.
     */
    public final void checkLifecycleCalls(List<String> applicationErrors) {
        if (this.callCounter.getOnCreateCount() == 0) {
            applicationErrors.add("onCreate接口未被调用，请检查生命周期接口是否接入");
            Connect.getInstance().reportCheckError(this.context, "2", "0", "Count");
        }
        if (this.callCounter.getOnStartCount() == 0) {
            applicationErrors.add("onStart接口未被调用，请检查生命周期接口是否接入");
            Connect.getInstance().reportCheckError(this.context, "3", "0", "Count");
        }
        if (this.callCounter.getOnResumeCount() == 0) {
            applicationErrors.add("onResume接口未被调用，请检查生命周期接口是否接入");
            Connect.getInstance().reportCheckError(this.context, "4", "0", "Count");
        }
    }

    public final void checkTargetSdk(List<String> applicationErrors) {
        try {
            // Only an exact target of 26 passes; for example, target 23 and target 28 both add the
            // message. Any exception while reading application info is printed and the list is
            // left unchanged.
            if (this.context.getApplicationInfo().targetSdkVersion != Build.VERSION_CODES.O) {
                applicationErrors.add("为了适应硬核渠道最新审核要求,建议母包的targetSDKVersion设置为26.当targetSDKVersion大于23时,母包需要做动态权限申请.");
                Connect.getInstance().reportCheckError(this.context, "5", "0", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkLandscapeSetting(List<String> applicationErrors) {
        try {
            // A mismatch in either direction between the current orientation and the isLandScape
            // flag adds a message, but no error is reported to Connect.
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!AppConfig.getInstance().isLandScape()) {
                    applicationErrors.add("setIsLandScape是否设置为true，并且在调用初始化接口之前被调用");
                }
            } else if (AppConfig.getInstance().isLandScape()) {
                applicationErrors.add("setIsLandScape是否设置为false，并且在调用初始化接口之前被调用");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkGameRoleInfoCalled(List<String> applicationErrors) {
        if (this.callCounter.getSetGameRoleInfoCount() == 0) {
            applicationErrors.add("setGameRoleInfo接口没有被调用");
            Connect.getInstance().reportCheckError(this.context, "6", "0", null);
        }
    }

    /**
     * Compares the calling thread with the main looper's thread. methodName is placed at the start
     * of the message, so it should name the SDK method being checked.
     */
    public final void checkCalledOnUiThread(List<String> applicationErrors, String methodName) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            applicationErrors.add(methodName + "接口应在UI线程上调用");
            Connect.getInstance().reportCheckError(this.context, "7", "0", null);
        }
    }

    /**
     * These two entry points differ only in the message prefix; both report under code 8.
     */
    public final void checkRoleInfoForUpload(List<String> applicationErrors, GameRoleInfo roleInfo) {
        checkRoleInfo(applicationErrors, roleInfo, ROLE_INFO_PARAMS);
    }

    public final void checkRoleInfoForPayment(List<String> applicationErrors, GameRoleInfo roleInfo) {
        checkRoleInfo(applicationErrors, roleInfo, PAYMENT_PARAMS);
    }

    /**
     * Each field is checked on its own, so an order with amount 0 and an empty GoodsID adds two
     * messages. A null info, or an exception from any getter, is swallowed silently: checks
     * already done keep their messages and the remaining ones are skipped.
     */
    public final void checkOrderInfo(List<String> applicationErrors, OrderInfo info) {
        try {
            if (info.getAmount() == 0) {
                applicationErrors.add("支付参数" + "Amount不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "Amount");
            }
            if (info.getCount() == 0) {
                applicationErrors.add("支付参数" + "Count不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "Count");
            }
            if (info.getCpOrderID() == null || "".equals(info.getCpOrderID())) {
                applicationErrors.add("支付参数" + "CpOrderID不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "CpOrderID");
            }
            if (info.getGoodsID() == null || "".equals(info.getGoodsID())) {
                applicationErrors.add("支付参数" + "GoodsID不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "GoodsID");
            }
            if (info.getGoodsName() == null || "".equals(info.getGoodsName())) {
                applicationErrors.add("支付参数" + "GoodsName不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "GoodsName");
            }
            if (info.getGoodsDesc() == null || "".equals(info.getGoodsDesc())) {
                applicationErrors.add("支付参数" + "GoodsDesc不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "GoodsDesc");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the same six field checks, with the same messages, codes and silent exception handling,
     * as checkOrderInfo.
     */
    private void validateOrderInfo(List<String> applicationErrors, OrderInfo info) {
        try {
            if (info.getAmount() == 0) {
                applicationErrors.add("支付参数" + "Amount不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "Amount");
            }
            if (info.getCount() == 0) {
                applicationErrors.add("支付参数" + "Count不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "Count");
            }
            if (info.getCpOrderID() == null || "".equals(info.getCpOrderID())) {
                applicationErrors.add("支付参数" + "CpOrderID不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "CpOrderID");
            }
            if (info.getGoodsID() == null || "".equals(info.getGoodsID())) {
                applicationErrors.add("支付参数" + "GoodsID不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "GoodsID");
            }
            if (info.getGoodsName() == null || "".equals(info.getGoodsName())) {
                applicationErrors.add("支付参数" + "GoodsName不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "GoodsName");
            }
            if (info.getGoodsDesc() == null || "".equals(info.getGoodsDesc())) {
                applicationErrors.add("支付参数" + "GoodsDesc不能为null或空字符串");
                Connect.getInstance().reportCheckError(this.context, "9", "0", "GoodsDesc");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the order check, nothing is caught here, so a null roleInfo throws
     * NullPointerException to the caller before any message is added. All eight fields are tested
     * in one pass, so every problem is listed, each reported under code 8 with the field's name.
     */
    private void checkRoleInfo(List<String> applicationErrors, GameRoleInfo roleInfo, int preFixId) {
        String preFix = "";
        switch (preFixId) {
            case PAYMENT_PARAMS:
                preFix = "支付参数";
                break;
            case ROLE_INFO_PARAMS:
                preFix = "上传角色信息参数";
                break;
        }
        // A field counts as missing only when it is null or exactly empty; a value of only spaces
        // passes.
        if (roleInfo.getGameRoleID() == null || "".equals(roleInfo.getGameRoleID())) {
            applicationErrors.add(preFix + "gameRoleID不能为null或空字符串");
            Connect.getInstance().reportCheckError(this.context, "8", "0", "gameRoleID");
        }
        if (roleInfo.getGameRoleLevel() == null || "".equals(roleInfo.getGameRoleLevel())) {
            applicationErrors.add(preFix + "gameRoleLevel不能为null或空字符串");
            Connect.getInstance().reportCheckError(this.context, "8", "0", "gameRoleLevel");
        }
        if (roleInfo.getGameRoleName() == null || "".equals(roleInfo.getGameRoleName())) {
            applicationErrors.add(preFix + "gameRoleName不能为null或空字符串");
            Connect.getInstance().reportCheckError(this.context, "8", "0", "gameRoleName");
        }
        if (roleInfo.getServerID() == null || "".equals(roleInfo.getServerID())) {
            applicationErrors.add(preFix + "serverID不能为null或空字符串");
            Connect.getInstance().reportCheckError(this.context, "8", "0", "serverID");
        }
        if (roleInfo.getServerName() == null || "".equals(roleInfo.getServerName())) {
            applicationErrors.add(preFix + "serverName不能为null或空字符串");
            Connect.getInstance().reportCheckError(this.context, "8", "0", "serverName");
        }
        if (roleInfo.getRoleCreateTime() == null || "".equals(roleInfo.getRoleCreateTime())) {
            applicationErrors.add(preFix + "roleCreateTime不能为null或空字符串");
            Connect.getInstance().reportCheckError(this.context, "8", "0", "roleCreateTime");
        }
        if (roleInfo.getVipLevel() == null || "".equals(roleInfo.getVipLevel())) {
            applicationErrors.add(preFix + "vipLevel不能为null或空字符串");
            Connect.getInstance().reportCheckError(this.context, "8", "0", "vipLevel");
        }
        if (roleInfo.getPartyName() == null || "".equals(roleInfo.getPartyName())) {
            applicationErrors.add(preFix + "partyName不能为null或空字符串");
            Connect.getInstance().reportCheckError(this.context, "8", "0", "partyName");
        }
    }

    /**
     * Passes as soon as init has been counted at least once. It adds a message only when there
     * were no init calls, and unlike the other counter checks it reports nothing to Connect.
     */
    public final void checkInitInOnCreate(List<String> applicationErrors) {
        if (this.callCounter.getInitCount() == 0) {
            applicationErrors.add("init接口应在Activity的onCreate方法或者申请权限回调方法中调用");
        }
    }

    /**
     * The walk starts at the superclass, so QuickSdkSplashActivity itself returns false while any
     * class below it returns true. Classes are matched by name, not by Class object. For SplashA
     * extends SplashB extends QuickSdkSplashActivity, the loop moves from SplashA to SplashB and
     * matches at SplashB's superclass.
     */
    private static boolean isSplashActivitySubclass(Class<?> c) {
        while (c.getSuperclass() != null) {
            if (c.getSuperclass().getName().equals(QuickSdkSplashActivity.class.getName())) {
                return true;
            }
            c = c.getSuperclass();
        }
        return false;
    }

    /**
     * Same walk as isSplashActivitySubclass, written as a for loop. It returns false once it
     * reaches a class with no superclass, such as Object.
     */
    private static boolean extendsSplashActivity(Class c) {
        for (Class current = c; current.getSuperclass() != null; current = current.getSuperclass()) {
            if (current.getSuperclass().getName().equals(QuickSdkSplashActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
