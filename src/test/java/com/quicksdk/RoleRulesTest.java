/*
 * Checks how User.setGameRoleInfo cleans a role before it caches and uploads it. Missing values
 * and the strings "null" or "NULL" become defaults, a server ID that is not a whole number becomes
 * "0", and a balance that does not parse as a number becomes "0". Each test logs in first, so the
 * upload carries the harness account.
 */
package com.quicksdk;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.utility.GameHarness;

import org.junit.Test;

import static org.junit.Assert.*;

public class RoleRulesTest extends GameHarness {
    @Test
    public void missingFieldsGetDefaultsBeforeUploadAndCache() throws Exception {
        // Signs in the harness account (UID u1), which the cached "uid" check below expects.
        User.getInstance().login(activity);
        GameRoleInfo role = new GameRoleInfo();
        // "s1" is not a whole number, so it is expected to come back as "0".
        role.setServerID("s1");
        // The literal text "null" is treated as missing, like the empty name on the next line.
        role.setServerName("null");
        role.setGameRoleName("");
        // Upper-case "NULL" counts as missing too, so the balance defaults to "0".
        role.setGameBalance("NULL");
        User.getInstance().setGameRoleInfo(activity, role, false);
        assertEquals("0", role.getServerID());
        assertEquals("undefine", role.getServerName());
        assertEquals("undefine", role.getGameRoleName());
        // No role ID was ever set, and the default is "1".
        assertEquals("1", role.getGameRoleID());
        assertEquals("0", role.getGameBalance());
        assertEquals("0", role.getVipLevel());
        assertEquals("0", role.getGameRoleLevel());
        // The collector sees the defaulted name, so defaults are applied before the role is
        // recorded.
        assertEquals("undefine", ExCollector.gameRoleName);
        assertEquals("1", cache().getString("roleID", null));
        assertEquals("u1", cache().getString("uid", null));
        // The upload runs asynchronously, so wait for the stub server to record it.
        await(() -> server.roles.size() == 1);
        assertEquals("undefine", server.roles.get(0).get("serverName"));
    }

    @Test
    public void serverIDMustBeWholeAndBalanceANumber() {
        User.getInstance().login(activity);
        // "1.5" fails the whole-number rule, while the negative decimal "-2.75" is a valid
        // balance.
        GameRoleInfo role = role("1.5", "Hero", "-2.75");
        User.getInstance().setGameRoleInfo(activity, role, false);
        assertEquals("0", role.getServerID());
        assertEquals("-2.75", role.getGameBalance());
        // "1e3x" does not parse as a number, so its balance becomes "0". "12" is whole and is
        // kept.
        role = role("12", "Hero", "1e3x");
        User.getInstance().setGameRoleInfo(activity, role, false);
        assertEquals("12", role.getServerID());
        assertEquals("0", role.getGameBalance());
        assertEquals("Hero", ExCollector.gameRoleName);
    }
}
