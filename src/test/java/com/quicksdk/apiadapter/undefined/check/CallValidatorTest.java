/*
 * Runs each CallValidator check against a CallCounter of recorded SDK calls. A failing check
 * appends its Chinese message to the shared list and reports a code to the stub server's
 * /checkError. One test breaks every rule and expects 21 messages and codes. Another integrates
 * correctly and expects only the off-thread complaint. The last two cover the init-in-onCreate
 * check and both landscape settings.
 */
package com.quicksdk.apiadapter.undefined.check;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.GameHarness;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

public class CallValidatorTest extends GameHarness {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private final List<String> messages = new ArrayList<String>();

    /**
     * The order of calls is fixed, so the message indexes asserted below depend on it.
     */
    private void checkAll(CallValidator validator, GameRoleInfo role, OrderInfo order) throws Exception {
        validator.checkInitCalledTwice(messages);
        validator.checkInitInOnCreate(messages);
        validator.checkLifecycleCalls(messages);
        validator.checkTargetSdk(messages);
        validator.checkLandscapeSetting(messages);
        validator.checkGameRoleInfoCalled(messages);
        validator.checkRoleInfoForUpload(messages, role);
        validator.checkOrderInfo(messages, order);
        // Runs off the UI thread on purpose, and join() makes the message visible before the
        // asserts.
        Thread thread = new Thread(() -> validator.checkCalledOnUiThread(messages, "pay"));
        thread.start();
        thread.join();
    }

    @Test
    public void eachBrokenRuleAddsItsMessageAndReportsItsCode() throws Exception {
        // Counting init twice trips the repeated-init check, which gives message 0.
        CallCounter counter = new CallCounter();
        counter.count("init");
        counter.count("init");
        // An empty role and an empty order fail every required-field check, and no lifecycle calls
        // were counted.
        checkAll(new CallValidator(activity, counter), new GameRoleInfo(), new OrderInfo());
        assertEquals(21, messages.size());
        assertEquals("初始化被多次调用", messages.get(0));
        assertEquals("onCreate接口未被调用，请检查生命周期接口是否接入", messages.get(1));
        assertEquals("上传角色信息参数partyName不能为null或空字符串", messages.get(13));
        assertEquals("支付参数GoodsDesc不能为null或空字符串", messages.get(19));
        // This is last because checkAll runs the thread check last.
        assertEquals("pay接口应在UI线程上调用", messages.get(20));
        // Reports travel over HTTP asynchronously, so wait until all 21 arrive.
        await(() -> server.checkErrors.size() == 21);
        List<String> codes = new ArrayList<String>();
        for (int i = 0; i < server.checkErrors.size(); i++) {
            codes.add(server.checkErrors.get(i).get("code"));
        }
        // The order in which requests arrive is not fixed, so compare the codes sorted. Codes 1 to
        // 7 appear once each, 8 appears eight times and 9 six times, which makes 21.
        Collections.sort(codes);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "8", "8", "8", "8", "8", "8", "8", "9", "9", "9", "9", "9", "9"), codes);
    }

    @Test
    public void aWellIntegratedGamePassesEveryCheck() throws Exception {
        CallCounter counter = new CallCounter();
        // Counting these five calls satisfies the init, lifecycle and role-call checks.
        for (String call : Arrays.asList("init", "onCreate", "onStart", "onResume", "setGameRoleInfo")) {
            counter.count(call);
        }
        // Target SDK 26 is high enough for checkTargetSdk to pass.
        activity.getApplicationInfo().targetSdkVersion = 26;
        CallValidator validator = new CallValidator(activity, counter);
        checkAll(validator, role("1", "Hero", "0"), order("c1", "g1", 1, 6, "gems"));
        // Only the thread check fails here, because checkAll calls it from a worker thread.
        assertEquals(Arrays.asList("pay接口应在UI线程上调用"), messages);
        messages.clear();
        // The test thread is Robolectric's main thread, so calling from it adds nothing.
        validator.checkCalledOnUiThread(messages, "pay");
        assertTrue(messages.isEmpty());
    }

    @Test
    public void missingInitAndPortraitSetLandscapeAreListedOnly() {
        // An empty counter means init was never recorded, so the onCreate check fails.
        CallValidator validator = new CallValidator(activity, new CallCounter());
        validator.checkInitInOnCreate(messages);
        // The default activity is portrait, so claiming landscape is flagged.
        AppConfig.getInstance().setIsLandScape(true);
        validator.checkLandscapeSetting(messages);
        assertEquals(Arrays.asList("init接口应在Activity的onCreate方法或者申请权限回调方法中调用", "setIsLandScape是否设置为false，并且在调用初始化接口之前被调用"),
                messages);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeMustBeSet() {
        CallValidator validator = new CallValidator(activity, new CallCounter());
        validator.checkLandscapeSetting(messages);
        AppConfig.getInstance().setIsLandScape(true);
        // After setIsLandScape(true) the check passes, so only one message is expected.
        validator.checkLandscapeSetting(messages);
        assertEquals(Arrays.asList("setIsLandScape是否设置为true，并且在调用初始化接口之前被调用"), messages);
    }
}
