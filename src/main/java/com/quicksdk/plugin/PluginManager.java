/*
 * Keeps registered plugins in a list inside one lazily created instance. It forwards every call
 * point, with the same arguments, to each plugin in the order they were added.
 */
package com.quicksdk.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理，在各调用点按添加顺序调用插件
 * 
 */
public class PluginManager {
    private static PluginManager instance = null;
    private final List<Plugin> plugins = new ArrayList<Plugin>();

    /**
     * 获取PluginManager单例
     * 
     * @return PluginManager
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    private PluginManager() {
    }

    public void addPlugin(Plugin plugin) {
        // There is no duplicate check, so a plugin added twice is called twice.
        plugins.add(plugin);
    }

    public void callPlugin(PluginNode node, Object... params) {
        for (Plugin plugin : plugins) {
            plugin.callPlugin(node, params);
        }
    }
}
