/*
 * Points in login, logout, payment and role setting at which plugins are called.
 */
package com.quicksdk.plugin;

/**
 * 插件调用点
 * 
 */
public enum PluginNode {
    BEFORE_LOGIN, BEFORE_CHANNEL_LOGIN, BEFORE_LOGOUT, BEFORE_CHANNEL_LOGOUT, SET_GAME_ROLE, BEFORE_PAY, BEFOER_CHANNEL_PAY
}
