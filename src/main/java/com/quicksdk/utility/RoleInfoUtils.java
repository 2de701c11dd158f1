/*
 * Maps server IDs and balances that fail a regular expression to "0".
 */
package com.quicksdk.utility;

/**
 * 角色信息的取值规则
 * 
 */
public class RoleInfoUtils {
    /**
     * 区服ID须为整数，否则为"0"
     */
    public static String checkServerID(String serverID) {
        // "12" passes, while "-1", "s1" and "" give "0".
        return serverID != null && serverID.matches("\\d+") ? serverID : "0";
    }

    /**
     * 余额须为数字，否则为"0"（null、"null"和空串都是"0"）
     */
    public static String checkGameBalance(String gameBalance) {
        // "3.5" and "-2" pass, while ".5", "1e3" and "3." give "0".
        return gameBalance != null && gameBalance.matches("-?\\d+(\\.\\d+)?") ? gameBalance : "0";
    }
}
