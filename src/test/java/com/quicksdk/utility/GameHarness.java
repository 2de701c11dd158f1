/*
 * Base class for the Robolectric tests. Before each test it points the SDK at a shared StubServer,
 * clears what earlier tests recorded, and gives the stub adapter a fresh signed-in account. It
 * then builds an activity, calls Sdk.init, and installs a PayNotifier that records each result as
 * text. After each test it logs out, turns landscape back off and restores every setting changed
 * through setting(). Helpers wait for asynchronous work, open the SDK's preferences, and build
 * orders and roles with fixed filler fields.
 */
package com.quicksdk.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.constants.SdkConstants;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.plugin.Plugin;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.stub.StubAdapterFactory;
import com.quicksdk.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** A game started on the stand-ins: the server, the channel's test account, a plugin and a pay notifier that record what they get. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    /**
     * Static, so it is created once and reused by later tests; its lists are cleared in startGame.
     */
    protected static StubServer server;
    /**
     * Static like the server, because the recording plugin is added only once, alongside it.
     */
    protected static final List<String> pluginCalls = new CopyOnWriteArrayList<String>();
    /**
     * A thread-safe list, so notifier callbacks can add while the test thread reads.
     */
    protected final List<String> payResults = new CopyOnWriteArrayList<String>();
    protected final UserInfo account = new UserInfo();
    protected Activity activity;
    /**
     * Holds each changed setting's value from before the test, so resetGame can put it back.
     */
    private final Map<String, Object> changed = new HashMap<String, Object>();

    @Before
    public void startGame() throws Exception {
        // The server and the plugin are set up together on the first test only.
        if (server == null) {
            server = new StubServer(0, 0);
            PluginManager.getInstance().addPlugin(new Plugin() {
                public void callPlugin(PluginNode node, Object... params) {
                    // Records the node, plus the second parameter when it is a String. For
                    // example, params (x, "gold") give "<node> gold".
                    pluginCalls.add(node + (params.length > 1 && params[1] instanceof String ? " " + params[1] : ""));
                }
            });
        }
        // Routes the SDK's requests to the stub server and remembers the old URL for restoring.
        setting("serverUrl", server.getUrl());
        pluginCalls.clear();
        server.roles.clear();
        server.checkErrors.clear();
        // Cleared so a test sees only the order ID from its own pay call.
        StubAdapterFactory.sdkOrderID = null;
        account.setUID("u1");
        account.setUserName("player");
        account.setToken("t1");
        // The stub's login installs this object as the signed-in user.
        StubAdapterFactory.account = account;
        // setup() drives the activity through create, start and resume before init uses it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sdk.getInstance().init(activity);
        // Each outcome becomes a string such as "success c1", "failed c1 unpaid" or "cancel c1".
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                payResults.add("success " + cpOrderID);
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                payResults.add("failed " + cpOrderID + " " + message);
            }

            public void onCancel(String cpOrderID) {
                payResults.add("cancel " + cpOrderID);
            }
        });
    }

    @After
    public void resetGame() throws Exception {
        // Logging out here makes each test start without a user.
        User.getInstance().setUserInfo(null);
        AppConfig.getInstance().setIsLandScape(false);
        // Writes back the values from before the test, undoing every setting() call.
        for (Map.Entry<String, Object> entry : changed.entrySet()) {
            AppConfig.getInstance().config.put(entry.getKey(), entry.getValue());
        }
    }

    /** Changes a setting until the test ends. */
    protected void setting(String key, String value) throws Exception {
        // Only the first change of a key is recorded, so repeated calls still restore the value
        // from before the test.
        if (!changed.containsKey(key)) {
            changed.put(key, AppConfig.getInstance().config.opt(key));
        }
        AppConfig.getInstance().config.put(key, value);
    }

    /** Runs the UI thread's queue until done, for at most five seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Checks the condition first and gives up silently after 500 rounds of 10 ms (about five
        // seconds), leaving the failure to the test's next assert.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs tasks posted to the main looper, so callbacks the SDK posts to the UI thread
            // get to run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected SharedPreferences cache() {
        // The same preferences file the SDK caches into, which is where the tests read "roleID"
        // and "uid".
        return activity.getSharedPreferences(SdkConstants.PREFIX, Context.MODE_PRIVATE);
    }

    protected static OrderInfo order(String cpOrderID, String goodsID, int count, double amount, String goodsDesc) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderID);
        order.setGoodsID(goodsID);
        // The goods name is always "Gem", and the other fields come from the arguments.
        order.setGoodsName("Gem");
        order.setGoodsDesc(goodsDesc);
        order.setCount(count);
        order.setAmount(amount);
        return order;
    }

    protected static GameRoleInfo role(String serverID, String gameRoleName, String gameBalance) {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID(serverID);
        // The server name follows the ID, so role("12", ...) gives "s12". Role ID, VIP level, user
        // level, creation time and party name are fixed, so only the three arguments vary.
        role.setServerName("s" + serverID);
        role.setGameRoleName(gameRoleName);
        role.setGameRoleID("r1");
        role.setGameBalance(gameBalance);
        role.setVipLevel("2");
        role.setGameUserLevel("30");
        role.setRoleCreateTime("1700000000");
        role.setPartyName("guild");
        return role;
    }
}
