/*
 * Sends the package name through Connect.getNewestVersion. The reply arrives on a background
 * thread, so the comparison is posted to the Activity's UI thread before it shows a dialog or
 * calls User.doLogin.
 */
package com.quicksdk.check;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.quicksdk.User;
import com.quicksdk.net.Connect;

import org.json.JSONObject;

/**
 * 登录前的版本检查：服务器上的版本号高于已安装的版本时提示安装新版本，否则继续登录
 * 
 */
public class VersionChecker {
    private static final String TAG = "BaseLib.VersionChecker";
    private final Activity activity;

    public VersionChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        Connect.getInstance().getNewestVersion(activity.getPackageName(), new Connect.Callback() {
            public void onReply(final JSONObject reply) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Stays 0 if the package lookup throws, so any server versionCode above 0
                        // then blocks login.
                        int versionCode = 0;
                        try {
                            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                        } catch (Exception e) {
                            Log.e(TAG, "=>check Exception = " + e.getMessage());
                        }
                        // 服务器不可达时不拦截登录
                        if (reply != null && reply.optInt("versionCode") > versionCode) {
                            // Reached when the server's versionCode, 0 if absent, exceeds the
                            // installed one. Server 5 against installed 3 shows this dialog, while
                            // 3 against 3 goes on to login. The dialog cannot be cancelled, and
                            // login is not called on this path.
                            new AlertDialog.Builder(activity).setTitle("版本更新").setMessage("发现新版本，请安装新版本后再进入游戏").setCancelable(false).show();
                        } else {
                            User.getInstance().doLogin(activity);
                        }
                    }
                });
            }
        });
    }
}
