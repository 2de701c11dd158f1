/*
 * Drives a whole game session under Robolectric: start the SDK, register a pay notifier, log in,
 * report a role, pay, log out, then run the integration checks. StubServer listens on the port of
 * the serverUrl setting, and StubAdapterFactory provides the channel account. Server replies
 * arrive on background threads and pay results are posted to the main looper, so the test polls
 * and idles the looper before it prints the outcome. It prints the results instead of asserting
 * them.
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Looper;

import com.quicksdk.apiadapter.undefined.check.CallCounter;
import com.quicksdk.apiadapter.undefined.check.CallValidator;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.stub.StubAdapterFactory;
import com.quicksdk.stub.StubServer;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game's part, under Robolectric, with the stand-in server started where the setting serverUrl
 * points and the stand-in channel: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        // The port is read from serverUrl so the server listens where Connect sends its requests.
        StubServer server = new StubServer(new URL(AppConfig.getInstance().getConfigValue("serverUrl")).getPort(), 1);
        UserInfo account = new UserInfo();
        account.setUID("10001");
        account.setUserName("player");
        account.setToken("token-10001");
        // Set before login so that the channel signs in as this account.
        StubAdapterFactory.account = account;
        CallCounter counter = new CallCounter();
        // setup already runs onCreate, onStart and onResume, so the counter records those three
        // calls by hand to match.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        counter.count("onCreate");
        counter.count("onStart");
        counter.count("onResume");

        Sdk.getInstance().init(activity);
        // Counted once, after the lifecycle steps, which is what the init checks look at.
        counter.count("init");
        // Filled on the main thread by the notifier callbacks and polled below.
        final List<String> payResults = new ArrayList<String>();
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                payResults.add("paid " + cpOrderID + " as " + sdkOrderID);
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                payResults.add("failed " + cpOrderID + ": " + message);
            }

            public void onCancel(String cpOrderID) {
                payResults.add("cancelled " + cpOrderID);
            }
        });

        User.getInstance().login(activity);
        System.out.println("login: " + User.getInstance().getUserInfo().getUID() + " " + User.getInstance().getUserInfo().getUserName());

        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("s1");
        role.setGameRoleID("r1");
        role.setGameRoleName("Hero");
        role.setGameUserLevel("30");
        role.setVipLevel("2");
        role.setGameBalance("100");
        role.setPartyName("guild");
        role.setRoleCreateTime("1700000000");
        // true marks a newly created role. The upload to the server runs in the background.
        User.getInstance().setGameRoleInfo(activity, role, true);
        counter.count("setGameRoleInfo");

        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsID("gem60");
        order.setGoodsName("60 gems");
        order.setGoodsDesc("a bag of gems");
        order.setCount(1);
        // No price is set. PayRulesTest expects pay to derive one from amount and count.
        order.setAmount(6);
        Payment.getInstance().pay(activity, order, role);
        // Waits up to 500 rounds of 10 ms for a pay result and a stored role. Idling the main
        // looper runs the callbacks posted with runOnUiThread, which otherwise stay queued.
        for (int i = 0; i < 500 && (payResults.isEmpty() || server.roles.isEmpty()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("channel pay got the server's order ID: " + StubAdapterFactory.sdkOrderID);
        System.out.println("pay notifier: " + payResults);
        System.out.println("server kept the role: " + server.roles);

        User.getInstance().logout(activity);
        System.out.println("logged in after logout: " + User.getInstance().isLogin(activity));

        List<String> messages = new ArrayList<String>();
        // Each check below may append a message. JobsTest shows that a failed check is also
        // reported to the server.
        CallValidator validator = new CallValidator(activity, counter);
        validator.checkInitCalledTwice(messages);
        validator.checkInitInOnCreate(messages);
        validator.checkLifecycleCalls(messages);
        validator.checkTargetSdk(messages);
        validator.checkLandscapeSetting(messages);
        validator.checkGameRoleInfoCalled(messages);
        validator.checkCalledOnUiThread(messages, "pay");
        validator.checkRoleInfoForPayment(messages, role);
        validator.checkOrderInfo(messages, order);
        System.out.println("integration check: " + messages);
    }
}
