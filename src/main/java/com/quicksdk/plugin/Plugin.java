package com.quicksdk.plugin;

/**
 * 游戏交给 PluginManager 的插件
 * 
 */
public interface Plugin {
    void callPlugin(PluginNode node, Object... params);
}
