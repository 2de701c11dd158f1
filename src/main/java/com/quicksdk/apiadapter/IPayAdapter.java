/*
 * Channel payment contract: pay receives the order ID the server issued, along with the game's
 * order and role.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * 渠道支付接口
 * 
 */
public interface IPayAdapter {
    void pay(Activity activity, String sdkOrderID, String extrasParams, OrderInfo orderInfo, GameRoleInfo roleInfo);

    /**
     * 渠道附加的支付参数，随订单发往服务器
     */
    String getPayParams();
}
