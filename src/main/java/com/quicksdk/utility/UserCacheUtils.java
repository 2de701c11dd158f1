/*
 * Writes the user, the role and a cache flag to a private SharedPreferences file named
 * SdkConstants.PREFIX, through one shared instance.
 */
package com.quicksdk.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.quicksdk.constants.SdkConstants;

/**
 * 用户和角色缓存，保存在 SharedPreferences 中
 * 
 */
public class UserCacheUtils {
    private static UserCacheUtils instance = null;
    private SharedPreferences preferences;

    public static UserCacheUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UserCacheUtils();
        }
        // Rebinds the file on every getInstance call, so the instance writes through the context
        // passed most recently.
        instance.preferences = context.getSharedPreferences(SdkConstants.PREFIX, Context.MODE_PRIVATE);
        return instance;
    }

    private UserCacheUtils() {
    }

    public void saveUserRole(String uid, String userName, String roleID, String roleName, String ext) {
        // apply updates memory at once and writes to disk in the background, so a read that
        // follows already sees the values.
        preferences.edit().putString("uid", uid).putString("userName", userName).putString("roleID", roleID).putString("roleName", roleName)
                .putString("ext", ext).apply();
    }

    public void setCacheFlag(boolean cacheFlag) {
        preferences.edit().putBoolean("cacheFlag", cacheFlag).apply();
    }
}
