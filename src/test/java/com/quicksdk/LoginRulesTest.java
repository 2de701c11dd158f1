/*
 * Checks the three settings that change login: the version check, a closed server and the switch
 * to the plugin.
 */
package com.quicksdk;

import com.quicksdk.utility.GameHarness;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;

public class LoginRulesTest extends GameHarness {
    @Test
    public void versionCheckStopsLoginOnlyForANewerVersion() throws Exception {
        setting("checkVersion", "1");
        // A server version of 1 is taken as newer than the installed one, so the dialog appears
        // and login does not happen. Lowering it to 0 lets the second attempt log in.
        server.newestVersionCode = 1;
        User.getInstance().login(activity);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(User.getInstance().isLogin(activity));
        server.newestVersionCode = 0;
        User.getInstance().login(activity);
        await(() -> User.getInstance().isLogin(activity));
        assertTrue(User.getInstance().isLogin(activity));
        // Only one BEFORE_LOGIN is expected across both login calls.
        assertEquals(Arrays.asList("BEFORE_LOGIN"), pluginCalls);
    }

    @Test
    public void closedServerShowsItsMessageAndSkipsTheChannel() throws Exception {
        setting("closeServer", "1");
        setting("closeServerMsg", "维护中");
        User.getInstance().login(activity);
        // Runs the tasks queued on the main looper so that the toast exists before its text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());
        assertFalse(User.getInstance().isLogin(activity));
        assertEquals(Arrays.asList("BEFORE_LOGIN"), pluginCalls);
    }

    @Test
    public void quickGameSwitchLogsInThroughThePlugin() throws Exception {
        setting("switchToQuickGame", "1");
        User.getInstance().login(activity);
        assertFalse(User.getInstance().isLogin(activity));
        // Login is handed to the plugin with switchToQkGameChannel, so the channel never signs the
        // user in.
        assertEquals(Arrays.asList("BEFORE_LOGIN", "BEFORE_CHANNEL_LOGIN switchToQkGameChannel"), pluginCalls);
    }
}
