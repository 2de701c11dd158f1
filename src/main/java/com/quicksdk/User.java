/*
 * Holds the logged-in user for the SDK in a lazily created singleton and sends login, role
 * reporting and logout either to the channel adapter or to plugin hooks. login may run a version
 * check instead of logging in. doLogin fires BEFORE_LOGIN and then, unless the server is marked
 * closed, starts either the channel login or the quick-game login. The UserInfo stored through
 * setUserInfo is what Payment.pay and setGameRoleInfo read to decide whether a user is logged in.
 * setGameRoleInfo fills in missing role fields, uploads and caches the role, and then notifies
 * plugins and the channel.
 */
package com.quicksdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.check.VersionChecker;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.net.Connect;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.UserCacheUtils;
import com.quicksdk.utility.AdapterFactoryProvider;
import com.quicksdk.utility.RoleInfoUtils;

/**
 * 用户功能对象
 * 
 */
public class User {
    private static User instance = null;
    /**
     * Null until setUserInfo is called; it is the only value that isLogin and both getUserInfo
     * overloads read.
     */
    private UserInfo userInfo = null;
    private IAdapterFactory adapterFactory = null;
    private static final String TAG = "BaseLib.User";

    /**
     * 获取User单例
     * 
     * @return User
     */
    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    private User() {
        adapterFactory = AdapterFactoryProvider.getAdapterFactory();
    }

    /**
     * 登录
     * 
     * @param activity
     *            游戏主 Activity
     */
    public void login(final Activity activity) {
        // When version checking is on, login does not call doLogin itself and returns after
        // starting the checker.
        if (AppConfig.getInstance().isCheckVersion()) {
            new VersionChecker(activity).check();
            return;
        } else {
            doLogin(activity);
        }
    }

    public void doLogin(final Activity activity) {
        PluginManager.getInstance().callPlugin(PluginNode.BEFORE_LOGIN, activity);
        // A closed server skips both login routes and only shows the configured message as a long
        // toast.
        if (!AppConfig.getInstance().getIsCloseServer()) {
            if (Sdk.getInstance().getSwitchToQuickGame()) {
                PluginManager.getInstance().callPlugin(PluginNode.BEFORE_CHANNEL_LOGIN, activity, "switchToQkGameChannel");
            } else {
                adapterFactory.adtUser().login(activity);
            }

        } else {
            Log.e(TAG, "=>doLogin server colsed, msg = " + AppConfig.getInstance().getColseServerMsg());
            // A Toast has to be shown on the UI thread, so it is posted through runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, AppConfig.getInstance().getColseServerMsg(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 当进入游戏、创建角色、升级、切换角色、切换仓库/场景，都需要调用此方法来通知sdk当前角色的具体信息</br>
     * 
     * @param activity
     *            游戏主 Activity
     * @param gameRoleInfo
     *            角色信息
     * @param createRole
     *            角色是否已经创建，true-{ CreateRole } false-{ LevelUp }
     *
     * @see GameRoleInfo
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean createRole) {
        try {
            // Default values are filled in place before anything reads the role; a null role stays
            // null.
            gameRoleInfo = checkRoleInfo(gameRoleInfo);
            UserInfo user = User.getInstance().getUserInfo();
            // The upload and the local cache happen only for a logged-in user with a role;
            // otherwise the plugin and channel steps below still run.
            if (user != null && gameRoleInfo != null) {
                Connect.getInstance().updateRoleInfo(activity, user.getUID(), user.getUserName(), user.getToken(), gameRoleInfo);
                // The cache entry holds the user ID and name together with the role ID and name,
                // and an empty final field.
                UserCacheUtils.getInstance(activity).saveUserRole(user.getUID(), user.getUserName(), gameRoleInfo.getGameRoleID(), gameRoleInfo.getGameRoleName(),
                        "");
            } else {
                Log.e(TAG, "用户未登陆，无法更新RoleInfo");
            }
            if (gameRoleInfo != null && gameRoleInfo.getGameRoleName() != null) {
                ExCollector.gameRoleName = gameRoleInfo.getGameRoleName();
            }
            // The cache flag is set whether or not the upload branch ran.
            UserCacheUtils.getInstance(activity).setCacheFlag(true);
            // Plugins receive the activity stored on Sdk, while the channel adapter receives the
            // activity passed in.
            PluginManager.getInstance().callPlugin(PluginNode.SET_GAME_ROLE, Sdk.getInstance().getActivity(), gameRoleInfo, createRole);
            adapterFactory.adtUser().setGameRoleInfo(activity, gameRoleInfo, createRole);
        } catch (Exception e) {
            Log.e(TAG, "=>setGameRoleInfo Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.LOGIN);
        }
    }

    /**
     * Example: server name "null" becomes "undefine", an empty role ID becomes "1" and a missing
     * VIP level becomes "0"; the server ID and balance are normalized by RoleInfoUtils.
     */
    private GameRoleInfo checkRoleInfo(GameRoleInfo roleInfo) {
        if (null != roleInfo) {
            roleInfo.setServerID(RoleInfoUtils.checkServerID(roleInfo.getServerID()));
            roleInfo.setServerName(valueOrDefault(roleInfo.getServerName(), "undefine"));
            roleInfo.setGameRoleName(valueOrDefault(roleInfo.getGameRoleName(), "undefine"));
            roleInfo.setGameRoleID(valueOrDefault(roleInfo.getGameRoleID(), "1"));
            roleInfo.setGameBalance(RoleInfoUtils.checkGameBalance(roleInfo.getGameBalance()));
            roleInfo.setVipLevel(valueOrDefault(roleInfo.getVipLevel(), "0"));
            // The role level is read and then written back through setGameUserLevel.
            roleInfo.setGameUserLevel(valueOrDefault(roleInfo.getGameRoleLevel(), "0"));
        } else {
            Log.e("BaseLib.PUs", "=>checkRoleInfo, roleInfo null error");
        }
        return roleInfo;
    }

    // 值为null、"null"或空串时返回默认值
    private static String valueOrDefault(String value, String defaultValue) {
        // Example: null, "NULL" and "" all give the default, while " " is kept because it is not
        // empty.
        return value != null && !value.equalsIgnoreCase("null") && !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    @Deprecated
    public UserInfo getUserInfo(Activity activity) {
        return this.userInfo;
    }

    /**
     * 获取用户信息
     * 
     * @return UserInfo 用户信息
     * 
     * @see UserInfo
     */
    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    /***
     * 设置UserInfo用户信息
     * 
     * @param userInfo
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Ignores the activity and reports login state only from the stored UserInfo.
     */
    public boolean isLogin(Activity activity) {
        if (User.getInstance().getUserInfo() != null) {
            return true;
        }
        return false;
    }

    /**
     * 账号退出
     * 
     * @param activity
     */
    public void logout(Activity activity) {
        PluginManager.getInstance().callPlugin(PluginNode.BEFORE_LOGOUT, activity);
        // The cache flag is set before either logout route runs, the same way setGameRoleInfo sets
        // it.
        UserCacheUtils.getInstance(activity).setCacheFlag(true);
        if (Sdk.getInstance().getSwitchToQuickGame()) {
            PluginManager.getInstance().callPlugin(PluginNode.BEFORE_CHANNEL_LOGOUT, activity, "switchToQkGameChannel");
        } else {
            adapterFactory.adtUser().logout(activity);
        }

    }
}
