/*
 * Pushes the local user config to the config server and keeps the version number the server hands
 * back. The config is sent as JSON together with its version, uid and session key. A higher
 * version in the reply is written to the entity and saved to the database. Each run ends by
 * posting the activity's pendingTask again on mainHandler.
 */
package com.nornenix.calendar.ui;

import android.os.Looper;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.birthday.UserConfigSetPacket;
import com.nornenix.calendar.birthday.ServerInfo;
import com.nornenix.calendar.common.JsonHelper;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.db.bean.UserConfigEntity;
import com.nornenix.calendar.io.PacketCodec;
import com.nornenix.calendar.io.PacketInfo;
import com.nornenix.calendar.server.ServerSessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class UserConfigSyncTask implements Runnable {
    final MainActivity activity;
    private UserConfigEntity userConfig;
    private String sessionKey;

    public UserConfigSyncTask(MainActivity activity, UserConfigEntity userConfig, String sessionKey) {
        this.activity = activity;
        this.sessionKey = sessionKey;
        this.userConfig = userConfig;
    }

    @Override
    public final void run() {
        // Posted to mainHandler, but it talks to the server over UDP: hand it to a worker thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The early return sits outside the try, so the finally block runs only on the worker
            // pass. As a result, the next post is made once per cycle, not twice.
            AppContext.executor.execute(this);
            return;
        }
        try {
            LogUtil.log("json", "---------执行同步用户配置线程每十分种同步一次----------");
            // The version read here is the baseline both for the request and for deciding whether
            // to save.
            int version = this.userConfig.getVersionId();
            int uid = this.userConfig.getUid();
            String json = JsonHelper.getInstance().toJson(this.userConfig);
            LogUtil.log("json", "********用户同步json********" + json);
            Map hashMap;
            ServerInfo server = ServerSessionManager.getServer((byte) 3, uid);
            if (server == null) {
                // No sync server: an answer without a version, as a failed one.
                hashMap = new HashMap();
            } else {
                hashMap = new HashMap();
                UserConfigSetPacket packet = new UserConfigSetPacket(version, uid, this.sessionKey, json);
                PacketCodec.send(new PacketInfo((byte) -66, (byte) 0), server.getHost(), server.getPort(), packet);
                // A non-zero succeed puts struct and version in the map; zero records just the
                // error code.
                byte succeed = packet.getSucceed();
                if (succeed != 0) {
                    hashMap.put("setUserConfigRes_Struct", packet.getStruct());
                    hashMap.put("setUserConfigRes_Version", packet.getVersion());
                } else {
                    hashMap.put("setUserConfigRes_Errorcode", packet.getErrorCode());
                }
                hashMap.put("setUserConfigRes_Succeed", Byte.valueOf(succeed));
            }
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                LogUtil.log("json", "---用户配置同步结果---" + entry.getKey() + "->" + entry.getValue());
            }
            // A failed answer carries no version: keep the local one.
            Integer serverVersion = (Integer) hashMap.get("setUserConfigRes_Version");
            int newVersion = serverVersion != null ? serverVersion.intValue() : version;
            LogUtil.log("json", "********服务器段返回的version****************" + newVersion);
            // With local version 5, a reply of 7 sets and saves 7. A reply of 5 or 3, or a failed
            // reply, saves nothing.
            if (newVersion > version) {
                this.userConfig.setVersionId(newVersion);
                LogUtil.log("json", "********保存服务器段返回的version****************");
                MainActivity.dbUtils.saveOrUpdate(this.userConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Whatever the outcome, the next push is in ten minutes.
            this.activity.mainHandler.postDelayed(this.activity.pendingTask, 600000L);
        }
    }
}
