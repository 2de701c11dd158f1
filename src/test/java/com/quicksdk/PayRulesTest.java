/*
 * Checks how Payment.pay rejects orders, how it rewrites an order before sending it, and when it
 * hands payment to the plugin.
 */
package com.quicksdk;

import android.util.Base64;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.stub.StubAdapterFactory;
import com.quicksdk.utility.GameHarness;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class PayRulesTest extends GameHarness {
    private final GameRoleInfo role = role("1", "Hero", "0");

    private OrderInfo pay(String goodsID, int count, double amount, String goodsDesc) {
        // The cpOrderID is c plus the number of results so far, so the first order is c0.
        OrderInfo order = order("c" + payResults.size(), goodsID, count, amount, goodsDesc);
        Payment.getInstance().pay(activity, order, role);
        return order;
    }

    private static String base64(String text) {
        // The settings that map goods IDs use Base64 text for both key and value.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void failedOrdersReachTheGamesNotifier() throws Exception {
        pay("g1", 1, 6, "gems");
        // Before login, the failure comes back at once, with no plugin call and no waiting.
        assertEquals(Arrays.asList("failed c0 用户未登录"), payResults);
        assertTrue(pluginCalls.isEmpty());
        account.setToken("");
        User.getInstance().login(activity);
        pay("g1", 1, 6, "gems");
        await(() -> payResults.size() == 2);
        // With an empty token, login succeeds but the server rejects the order with this message.
        assertEquals("failed c1 no uid or token", payResults.get(1));
        pay(null, 1, 6, "gems");
        // A null goods ID also fails without waiting.
        assertEquals(3, payResults.size());
        assertTrue(payResults.get(2).startsWith("failed c2 "));
        assertNull(StubAdapterFactory.sdkOrderID);
    }

    @Test
    public void ordersAreNormalisedBeforeTheyAreSent() throws Exception {
        setting(base64("g1"), base64("channel-g1"));
        setting(base64("g0"), base64("0"));
        User.getInstance().login(activity);
        // The ID is trimmed and mapped through the setting to channel-g1. A null description
        // becomes the count plus Gem, and the price is amount over count: 10 / 5 = 2.0.
        OrderInfo replaced = pay(" g1 ", 5, 10, null);
        assertEquals("channel-g1", replaced.getGoodsID());
        assertEquals("5Gem", replaced.getGoodsDesc());
        assertEquals(2.0, replaced.getPrice(), 0);
        OrderInfo zero = pay(" g0 ", 3, 10, "null");
        // A mapped value of "0" keeps the trimmed ID, the text "null" is replaced as null is, and
        // 10 / 3 is expected as 3.33.
        assertEquals("g0", zero.getGoodsID());
        assertEquals("3Gem", zero.getGoodsDesc());
        assertEquals(3.33, zero.getPrice(), 0);
        // Amount 0.5 for one item, amount 10 for zero items and amount 0 for two items all come
        // out at a price of 1.0. A nonempty description is kept.
        OrderInfo missing = pay("g2", 1, 0.5, "");
        assertEquals("g2", missing.getGoodsID());
        assertEquals("Gem", missing.getGoodsDesc());
        assertEquals(1.0, missing.getPrice(), 0);
        OrderInfo noCount = pay("g2", 0, 10, "box");
        assertEquals("box", noCount.getGoodsDesc());
        assertEquals(1.0, noCount.getPrice(), 0);
        assertEquals(1.0, pay("g2", 2, 0, "box").getPrice(), 0);
        await(() -> payResults.size() == 5);
    }

    @Test
    public void quickGamePayGoesToThePlugin() throws Exception {
        account.setIsQGPay(true);
        User.getInstance().login(activity);
        pay("g1", 1, 6, "gems");
        // isQGPay routes payment to the plugin with switchToQkGamePay. With it off,
        // switchToQuickGame set to 1 routes there with switchToQkGameChannel.
        await(() -> pluginCalls.size() == 3);
        setting("switchToQuickGame", "1");
        account.setIsQGPay(false);
        pay("g1", 1, 6, "gems");
        await(() -> pluginCalls.size() == 5);
        assertEquals(Arrays.asList("BEFORE_LOGIN", "BEFORE_PAY", "BEFOER_CHANNEL_PAY switchToQkGamePay", "BEFORE_PAY",
                "BEFOER_CHANNEL_PAY switchToQkGameChannel"), pluginCalls);
        assertNull(StubAdapterFactory.sdkOrderID);
    }
}
