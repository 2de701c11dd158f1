/*
 * Runs an in-game purchase through a lazily created singleton. pay checks that a user is logged
 * in, fires the BEFORE_PAY plugin hook and hands off to doPay. doPay rewrites the order in place
 * through checkOrderInfo, changing its goods ID, description and unit price, then submits it
 * through Connect with an inner PayNotifier. When the server order step succeeds, that notifier
 * continues with either the channel adapter or a plugin hook. Failure and cancel are passed on to
 * the game's notifier registered on QuickSDK, when one exists.
 */
package com.quicksdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.AdapterFactoryProvider;

import java.math.BigDecimal;

/**
 * 支付功能对象
 * 
 */
public class Payment {
    /**
     * Resolved once in the constructor; its pay adapter supplies the extra params and performs the
     * channel-side payment after the server order succeeds.
     */
    private IAdapterFactory adapterFactory = null;
    private static Payment instance = null;
    private static final String TAG = "BaseLib.Payment";

    private Payment() {
        this.adapterFactory = AdapterFactoryProvider.getAdapterFactory();
    }

    /**
     * 获取Payment单例
     * 
     * @return Payment
     */
    public static Payment getInstance() {
        // Created on the first call; every later call returns the same object and therefore the
        // same adapter factory.
        if (null == instance) {
            instance = new Payment();
        }
        return instance;
    }

    /**
     * 支付，用户未登录时通知支付失败。
     * 
     * @param activity
     *            游戏主Activity
     * @param orderInfo
     *            支付的订单信息
     * @param roleInfo
     *            支付时的游戏用户角色信息
     * 
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        // A null user means nothing has been stored through User.setUserInfo; the game notifier
        // gets a failure with the CP order ID, and payment stops before any plugin or network
        // call.
        UserInfo user = User.getInstance().getUserInfo();
        if (null == user) {
            if (null != QuickSDK.getInstance().getPayNotifier()) {
                QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "\u7528\u6237\u672a\u767b\u5f55", "");
            }
            return;
        }
        // Plugins see the order as the game passed it, before checkOrderInfo rewrites it in doPay.
        PluginManager.getInstance().callPlugin(PluginNode.BEFORE_PAY, activity, orderInfo, roleInfo, user);
        doPay(activity, orderInfo, roleInfo, user);
    }

    /*
     * 支付
     */
    public void doPay(final Activity activity, final OrderInfo orderInfo, final GameRoleInfo roleInfo, final UserInfo user) {
        try {
            // Callbacks for the server order step; the game hears the final result only through
            // onFailed or onCancel here, or through the channel adapter after success.
            PayNotifier payNotifier = new PayNotifier() {

                @Override
                public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                    Log.d(TAG, "qk pay success, call channel pay");
                    // After the server order succeeds there are three routes: quick-game switch
                    // mode and users flagged for QG pay both go to the BEFOER_CHANNEL_PAY plugin
                    // with different action strings, and all other users go straight to the
                    // channel adapter with the server order ID.
                    if (Sdk.getInstance().getSwitchToQuickGame()) {
                        PluginManager.getInstance().callPlugin(PluginNode.BEFOER_CHANNEL_PAY, activity, "switchToQkGameChannel", orderInfo, roleInfo, user, sdkOrderID,
                                cpOrderID, extrasParams);
                    } else {
                        if (!user.getIsQGPay()) {
                            adapterFactory.adtPay().pay(activity, sdkOrderID, extrasParams, orderInfo, roleInfo);
                        } else {
                            PluginManager.getInstance().callPlugin(PluginNode.BEFOER_CHANNEL_PAY, activity, "switchToQkGamePay", orderInfo, roleInfo, user, sdkOrderID,
                                    cpOrderID, extrasParams);
                        }
                    }
                }

                @Override
                public void onFailed(String sdkOrderID, String desc, String trade) {
                    Log.d(TAG, "qk pay failed");
                    // The game's notifier is optional; without one, a failure is only logged.
                    if (null != QuickSDK.getInstance().getPayNotifier()) {
                        QuickSDK.getInstance().getPayNotifier().onFailed(sdkOrderID, desc, trade);
                    }
                }

                @Override
                public void onCancel(String cpCancleOrderID) {
                    Log.d(TAG, "qk pay cancel");
                    if (null != QuickSDK.getInstance().getPayNotifier()) {
                        QuickSDK.getInstance().getPayNotifier().onCancel(cpCancleOrderID);
                    }
                }
            };
            // A missing value or the literal text "null" becomes an empty string before it is sent
            // to the server.
            String extraParams = adapterFactory.adtPay().getPayParams();
            if (extraParams == null || extraParams.equalsIgnoreCase("null")) {
                extraParams = "";
            }
            // Must run before Connect.pay so the server receives the substituted goods ID, the
            // filled-in description and the computed price.
            checkOrderInfo(orderInfo);

            Connect.getInstance().pay(activity, user.getUID(), user.getUserName(), user.getToken(), orderInfo, roleInfo, extraParams, payNotifier);
        } catch (Exception e) {
            Log.e(TAG, "=>doPay Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.PAY);
            if (null != QuickSDK.getInstance().getPayNotifier()) {
                QuickSDK.getInstance().getPayNotifier().onFailed(null == orderInfo ? "" : orderInfo.getCpOrderID(), e.toString(), "");
            }
        }
    }

    /**
     * Changes the order in place. A null order is only logged, and Connect.pay is still called
     * with it.
     */
    private void checkOrderInfo(OrderInfo orderInfo) {
        if (null != orderInfo) {
            String goodsID = orderInfo.getGoodsID().trim();
            // 按商品ID查找配置中的替换值，为空或为"0"时保留原商品ID
            String configValue = AppConfig.getInstance().getConfigValue(Base64.encodeToString(goodsID.getBytes(), Base64.NO_WRAP));
            String configGoodsID = new String(Base64.decode(configValue, Base64.NO_WRAP));
            orderInfo.setGoodsID(!TextUtils.isEmpty(configGoodsID) && !"0".equalsIgnoreCase(configGoodsID) ? configGoodsID : goodsID);
            String goodsDesc = orderInfo.getGoodsDesc();
            // The fallback description puts the count in front unless the count is 1: count 10
            // with name Gold gives "10Gold", and count 1 gives "Gold".
            String defaultDesc = (orderInfo.getCount() == 1 ? "" : String.valueOf(orderInfo.getCount())) + orderInfo.getGoodsName();
            orderInfo.setGoodsDesc(goodsDesc != null && !goodsDesc.equalsIgnoreCase("null") && !TextUtils.isEmpty(goodsDesc) ? goodsDesc
                    : defaultDesc);
            double amount = orderInfo.getAmount();
            int count = orderInfo.getCount();
            // 单价保留两位小数，最低为1
            double price = 1.0;
            // A zero or negative amount, or a count that is not positive, skips the division and
            // keeps the price at 1.0; this also rules out dividing by zero.
            if (!(amount <= 0.0) && count > 0) {
                // Example: amount 10 and count 3 give 3.333…, rounded half-up to 3.33; amount 0.5
                // and count 1 give 0.5, which the next check raises to 1.0.
                price = new BigDecimal(amount / count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (price < 1.0) {
                    price = 1.0;
                }
            }
            orderInfo.setPrice(price);
        } else {
            Log.e("BaseLib.PUs", "=>checkOrderInfo, orderInfo null error");
        }
    }
}
