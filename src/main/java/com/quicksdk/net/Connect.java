/*
 * post does the I/O for every request on its own new thread. It hands the parsed JSON, or null on
 * any failure, to an optional Callback on that same thread. The public methods only pick a path
 * and flatten their arguments into alternating name and value strings. Within this class, only pay
 * moves the result onto the UI thread and turns it into a PayNotifier call. Role uploads and error
 * reports pass no callback, so their replies only reach the log.
 */
package com.quicksdk.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 与服务器的通信：参数以表单 POST 到配置项 serverUrl 加路径，在后台线程中进行，应答为 JSON
 * 
 */
public class Connect {
    private static Connect instance = null;
    private static final String TAG = "BaseLib.Connect";

    /**
     * 服务器应答回调，在后台线程中调用；网络错误时 reply 为 null
     */
    public interface Callback {
        void onReply(JSONObject reply);
    }

    /**
     * 获取Connect单例
     * 
     * @return Connect
     */
    public static Connect getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new Connect();
        }
        return instance;
    }

    private Connect() {
    }

    /**
     * 向服务器下单，得到订单号时在UI线程回调 onSuccess，被拒绝或网络错误时回调 onFailed
     */
    public void pay(final Activity activity, String uid, String userName, String token, final OrderInfo orderInfo, GameRoleInfo roleInfo,
            final String extraParams, final PayNotifier payNotifier) {
        post("/pay", new Callback() {
            public void onReply(final JSONObject reply) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A null reply, from any failure inside post, and a reply without orderID
                        // both give the empty string and so take the failure branch.
                        String sdkOrderID = reply == null ? "" : reply.optString("orderID");
                        if (sdkOrderID.length() > 0) {
                            payNotifier.onSuccess(sdkOrderID, orderInfo.getCpOrderID(), extraParams);
                        } else {
                            // The message is the fixed network-error text when there was no reply,
                            // and otherwise the server's message field, which is empty if absent.
                            // The trace argument is always empty here.
                            payNotifier.onFailed(orderInfo.getCpOrderID(), reply == null ? "网络错误" : reply.optString("message"), "");
                        }
                    }
                });
            }
        }, "uid", uid, "userName", userName, "token", token, "cpOrderID", orderInfo.getCpOrderID(), "goodsID", orderInfo.getGoodsID(), "goodsName",
                orderInfo.getGoodsName(), "goodsDesc", orderInfo.getGoodsDesc(), "count", String.valueOf(orderInfo.getCount()), "amount",
                String.valueOf(orderInfo.getAmount()), "price", String.valueOf(orderInfo.getPrice()), "serverID", roleInfo.getServerID(), "gameRoleID",
                roleInfo.getGameRoleID(), "gameRoleName", roleInfo.getGameRoleName(), "extraParams", extraParams);
    }

    /**
     * 上传角色信息
     */
    public void updateRoleInfo(Activity activity, String uid, String userName, String token, GameRoleInfo roleInfo) {
        // Fire-and-forget: with no callback, the reply and any error only reach the log.
        post("/role", null, "uid", uid, "userName", userName, "token", token, "serverID", roleInfo.getServerID(), "serverName", roleInfo.getServerName(),
                "gameRoleID", roleInfo.getGameRoleID(), "gameRoleName", roleInfo.getGameRoleName(), "gameRoleLevel", roleInfo.getGameRoleLevel(),
                "vipLevel", roleInfo.getVipLevel(), "gameBalance", roleInfo.getGameBalance(), "partyName", roleInfo.getPartyName(), "roleCreateTime",
                roleInfo.getRoleCreateTime());
    }

    /**
     * 上报接入检查发现的错误
     */
    public void reportCheckError(Context context, String code, String type, String field) {
        post("/checkError", null, "packageName", context.getPackageName(), "code", code, "type", type, "field", field);
    }

    /**
     * 查询游戏的最新版本号，应答为 {"versionCode": n}
     */
    public void getNewestVersion(String packageName, Callback callback) {
        // The callback runs on the background thread, which is why VersionChecker posts its work
        // to the UI thread.
        post("/version", callback, "packageName", packageName);
    }

    /**
     * params must come in name, value pairs. An odd count throws when the missing value is read,
     * and that is caught like any I/O error and yields a null reply.
     */
    private void post(final String path, final Callback callback, final String... params) {
        new Thread(new Runnable() {
            public void run() {
                JSONObject reply = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i < params.length; i += 2) {
                        // Only values are URL-encoded, and null values become empty: ("a", "x y",
                        // "b", null) gives a=x+y&b=.
                        body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
                    }
                    // An empty or malformed serverUrl makes new URL throw, which also ends in a
                    // null reply.
                    HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getInstance().getConfigValue("serverUrl") + path).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Enabling output turns the request into a POST that carries the body.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // The \A delimiter makes Scanner return the whole stream as one token. An
                    // error status, an empty body or non-JSON text throws and leaves reply null.
                    reply = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    Log.d(TAG, "=>" + path + " reply = " + reply);
                } catch (Exception e) {
                    Log.e(TAG, "=>" + path + " Exception = " + e.getMessage());
                }
                // Reached after success and failure alike, so every callback must handle null.
                if (callback != null) {
                    callback.onReply(reply);
                }
            }
        }).start();
    }
}
