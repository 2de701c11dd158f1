/*
 * Channel account contract for login, logout and handing on the game's role, flagged when it is
 * newly created.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 渠道用户接口
 * 
 */
public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean createRole);
}
