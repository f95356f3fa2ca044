/*
 * Asks the config server for a newer copy of the user's config, running on a worker thread. It
 * sends the uid, local version and session key, then collects the reply fields into a map. If the
 * server says a newer config exists, it stores that config in the database. It then hands
 * whichever config is now current to MainActivity.scheduleSync. When no server is found, or
 * anything throws, no sync is scheduled.
 */
package com.nornenix.calendar.ui;

import com.nornenix.calendar.birthday.UserConfigGetPacket;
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

final class UserConfigFetchTask implements Runnable {
    final MainActivity activity;
    private UserConfigEntity userConfig;
    private final String sessionKey;

    UserConfigFetchTask(MainActivity activity, UserConfigEntity userConfig, String sessionKey) {
        this.activity = activity;
        this.userConfig = userConfig;
        this.sessionKey = sessionKey;
    }

    @Override
    public final void run() {
        try {
            Map hashMap;
            int uid = this.userConfig.getUid();
            int version = this.userConfig.getVersionId();
            ServerInfo server = ServerSessionManager.getServer((byte) 3, uid);
            if (server == null) {
                hashMap = null;
            } else {
                hashMap = new HashMap();
                UserConfigGetPacket packet = new UserConfigGetPacket(uid, version, this.sessionKey);
                PacketCodec.send(new PacketInfo((byte) -68, (byte) 0), server.getHost(), server.getPort(), packet);
                // A non-zero succeed byte means the reply holds the update flag, struct, version
                // and JSON. Zero means only an error code is read.
                byte succeed = packet.getSucceed();
                if (succeed != 0) {
                    hashMap.put("getUserConfigRes_NeedUpdate", packet.getNeedUpdate());
                    hashMap.put("getUserConfigRes_Struct", packet.getStruct());
                    hashMap.put("getUserConfigRes_Version", packet.getVersion());
                    String json = packet.getJson();
                    hashMap.put("getUserConfigRes_Json", json);
                    LogUtil.log("json", "---**---getUserConfigRes()---" + json);
                } else {
                    hashMap.put("getUserConfigRes_Errorcode", packet.getErrorCode());
                }
                hashMap.put("getUserConfigRes_Succeed", Byte.valueOf(succeed));
            }
            if (hashMap != null) {
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    LogUtil.log("json", "服务器端获取用户信息请求结果->:" + entry.getKey() + "=" + entry.getValue());
                }
                // The update flag is in the map only after a successful reply. A failed reply
                // therefore skips straight to scheduling with the local config.
                Byte needUpdate = (Byte) hashMap.get("getUserConfigRes_NeedUpdate");
                if (needUpdate != null) {
                    // Only a flag of 1 replaces the local config, and JSON that parses to null
                    // leaves the config as it was.
                    if (1 == needUpdate.intValue()) {
                        String json = (String) hashMap.get("getUserConfigRes_Json");
                        UserConfigEntity userConfigEntity = JsonHelper.getInstance().fromJson(json, UserConfigEntity.class);
                        if (userConfigEntity != null) {
                            MainActivity.dbUtils.saveOrUpdate(userConfigEntity);
                            // The fetched config is the one pushed from now on.
                            this.userConfig = userConfigEntity;
                            LogUtil.log("json", "*************************************");
                        }
                    } else {
                        LogUtil.log("json", "服务器端获取用户信息请求结果失败");
                    }
                }
                // Reached for every reply from a found server, success or failure. It uses the
                // original config unless a newer one was saved above.
                this.activity.scheduleSync(this.userConfig, this.sessionKey);
                return;
            }
            // Reached only when no server was found; no sync is scheduled in that case.
            LogUtil.log("json", "服务器端获取用户信息请求结果失败");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
