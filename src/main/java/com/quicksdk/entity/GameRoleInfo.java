/*
 * Mutable holder of the player's role as plain strings. Connect.updateRoleInfo posts every field,
 * and Connect.pay posts the server ID, role ID and role name; null fields go out as empty strings.
 */
package com.quicksdk.entity;

/**
 * 游戏角色信息
 * 
 */
public class GameRoleInfo {
    /**
     * RoleInfoUtils.checkServerID turns any value that is not all digits into "0".
     */
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    /**
     * Kept as text. RoleInfoUtils.checkGameBalance accepts forms like "100", "-2" or "3.5" and
     * maps anything else to "0".
     */
    private String gameBalance;
    private String vipLevel;
    private String roleCreateTime;
    private String partyName;
    private String gameRoleLevel;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameBalance() {
        return gameBalance;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getGameRoleLevel() {
        return gameRoleLevel;
    }

    /**
     * Despite its name, this sets gameRoleLevel, which is read back through getGameRoleLevel.
     */
    public void setGameUserLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }
}
