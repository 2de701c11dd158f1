/*
 * Runs each SDK job once on GameHarness state and checks the result, the server's record and the
 * exact order of plugin calls.
 */
package com.quicksdk;

import com.quicksdk.apiadapter.undefined.check.CallCounter;
import com.quicksdk.apiadapter.undefined.check.CallValidator;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.stub.StubAdapterFactory;
import com.quicksdk.utility.GameHarness;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** One test a job, as a game calls it. */
public class JobsTest extends GameHarness {
    @Test
    public void startKeepsTheGamesActivity() {
        // Passes only if Sdk.init received this very Activity.
        assertSame(activity, Sdk.getInstance().getActivity());
    }

    @Test
    public void loginSignsInTheChannelsUser() {
        User.getInstance().login(activity);
        assertTrue(User.getInstance().isLogin(activity));
        assertEquals("u1", User.getInstance().getUserInfo().getUID());
        assertEquals(Arrays.asList("BEFORE_LOGIN"), pluginCalls);
    }

    @Test
    public void logoutSignsOutAndSetsTheCacheFlag() {
        User.getInstance().login(activity);
        User.getInstance().logout(activity);
        assertFalse(User.getInstance().isLogin(activity));
        // Logout stores cacheFlag true in the preferences that UserCacheUtils writes.
        assertTrue(cache().getBoolean("cacheFlag", false));
        assertEquals(Arrays.asList("BEFORE_LOGIN", "BEFORE_LOGOUT"), pluginCalls);
    }

    @Test
    public void reportRoleUploadsCachesAndHandsOnTheRole() throws Exception {
        User.getInstance().login(activity);
        GameRoleInfo role = role("12", "Hero", "3.5");
        User.getInstance().setGameRoleInfo(activity, role, true);
        // The role upload is asynchronous, so the test waits until the server holds one role
        // before reading it.
        await(() -> server.roles.size() == 1);
        assertEquals("Hero", server.roles.get(0).get("gameRoleName"));
        assertEquals("30", server.roles.get(0).get("gameRoleLevel"));
        assertEquals("Hero", cache().getString("roleName", null));
        // The channel receives the game's own GameRoleInfo object, not a copy.
        assertSame(role, StubAdapterFactory.role);
        assertEquals(Arrays.asList("BEFORE_LOGIN", "SET_GAME_ROLE"), pluginCalls);
    }

    @Test
    public void payHandsTheServersOrderToTheChannel() throws Exception {
        User.getInstance().login(activity);
        // The server issues an order ID starting with SDK and the channel's pay receives it. The
        // notifier then hears the channel's reported failure, unpaid.
        Payment.getInstance().pay(activity, order("c1", "g1", 1, 6, "gems"), role("1", "Hero", "0"));
        await(() -> !payResults.isEmpty());
        assertEquals(Arrays.asList("failed c1 unpaid"), payResults);
        assertTrue(StubAdapterFactory.sdkOrderID.startsWith("SDK"));
    }

    @Test
    public void integrationCheckListsAndReportsAnError() throws Exception {
        List<String> messages = new ArrayList<String>();
        // A fresh counter has no setGameRoleInfo call, so the check adds its message and also
        // reports the error to the server, where the code field is "6".
        new CallValidator(activity, new CallCounter()).checkGameRoleInfoCalled(messages);
        assertEquals(Arrays.asList("setGameRoleInfo接口没有被调用"), messages);
        await(() -> server.checkErrors.size() == 1);
        assertEquals("6", server.checkErrors.get(0).get("code"));
    }
}
