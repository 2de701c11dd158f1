/*
 * Stand-in for a channel's adapters (the channel's sign-in and billing are not rebuilt), named by
 * the setting adapterFactory. login signs in the test account it was given, logout clears it,
 * setGameRoleInfo keeps the role, and pay keeps the order ID it got and answers unpaid to the
 * game's PayNotifier, unless a test's own call to payNext() made it pay.
 */
package com.quicksdk.stub;

import android.app.Activity;

import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

public class StubAdapterFactory implements IAdapterFactory, IUserAdapter, IPayAdapter {
    public static UserInfo account;
    public static GameRoleInfo role;
    public static String sdkOrderID;
    private static boolean payNext;

    public IUserAdapter adtUser() {
        return this;
    }

    public IPayAdapter adtPay() {
        return this;
    }

    public void login(Activity activity) {
        User.getInstance().setUserInfo(account);
    }

    public void logout(Activity activity) {
        User.getInstance().setUserInfo(null);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean createRole) {
        role = gameRoleInfo;
    }

    /** The next order is paid. */
    public static void payNext() {
        payNext = true;
    }

    public void pay(Activity activity, String sdkOrderID, String extrasParams, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        StubAdapterFactory.sdkOrderID = sdkOrderID;
        if (payNext) {
            payNext = false;
            QuickSDK.getInstance().getPayNotifier().onSuccess(sdkOrderID, orderInfo.getCpOrderID(), extrasParams);
        } else {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }

    public String getPayParams() {
        return null;
    }
}
