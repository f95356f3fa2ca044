/*
 * Logs in again with the stored uid and token on a worker thread and reports the result to the
 * activity's loginHandler. The device fields and app version travel with the token in one packet,
 * sent to the server picked for the uid, and the reply's user JSON becomes a descriptor. Message
 * 11 carries a logged-in descriptor. Message 10 covers every other outcome, including a null
 * descriptor when no server is found.
 */
package com.nornenix.calendar.ui;

import android.os.Build;
import android.os.Message;

import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.birthday.ServerInfo;
import com.nornenix.calendar.birthday.TokenLoginPacket;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.io.PacketCodec;
import com.nornenix.calendar.io.PacketInfo;
import com.nornenix.calendar.server.ServerSessionManager;

final class DeviceInfoTask implements Runnable {
    final MainActivity activity;

    DeviceInfoTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Descriptor descriptor = null;
        int uid = this.activity.userInfo.getCount();
        String token = this.activity.userInfo.getKey();
        String platform = "Android";
        String osVersion = SystemUtils.getOsVersion();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String deviceId = SystemUtils.getDeviceId(this.activity);
        String appVersion = SystemUtils.getAppVersion(this.activity);
        ServerInfo server = ServerSessionManager.getServer((byte) 2, uid);
        if (server != null) {
            TokenLoginPacket packet = new TokenLoginPacket(uid, token, platform, osVersion, manufacturer, model, deviceId, appVersion);
            PacketCodec.send(new PacketInfo((byte) -64, (byte) 0), server.getHost(), server.getPort(), packet);
            String userJson = packet.getUserJson();
            // A reply not marked as succeeded, or one without user JSON, is parsed with the
            // packet's error code; a full reply is parsed with -1L.
            if (packet.getSucceed() == (byte) 0 || userJson == null) {
                descriptor = ServerSessionManager.parseUserJson(userJson, packet.getErrorCode());
            } else {
                descriptor = ServerSessionManager.parseUserJson(userJson, -1L);
            }
        }
        Message message = new Message();
        // Only a descriptor whose getEnd() is -1 counts as logged in.
        if (descriptor == null || descriptor.getEnd() != -1L) {
            message.what = 10;
        } else {
            // The fresh descriptor keeps the note, category and mode already held for this user.
            // This way the avatar path set by AvatarSaveListener and the login type survive the
            // new login.
            descriptor.setNote(this.activity.userInfo.getNote());
            descriptor.setCategory(this.activity.userInfo.getCategory());
            descriptor.setMode(this.activity.userInfo.getMode());
            message.what = 11;
        }
        message.obj = descriptor;
        this.activity.loginHandler.sendMessage(message);
    }
}
