/*
 * Reports the saved location of a user who has just logged in to the server chosen for that uid.
 * It runs on a worker thread and only logs the result. The packet carries the uid, the current
 * time in seconds and the coordinates, and its status byte is read back after the send.
 */
package com.nornenix.calendar.ui;

import com.nornenix.calendar.birthday.GpsReportPacket;
import com.nornenix.calendar.birthday.ServerInfo;
import com.nornenix.calendar.birthday.location.GeoInfo;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.io.PacketCodec;
import com.nornenix.calendar.io.PacketInfo;
import com.nornenix.calendar.server.ServerSessionManager;

import java.util.HashMap;
import java.util.Map;

final class LocationReportTask implements Runnable {
    final MainActivity activity;
    private final GeoInfo geoInfo;
    private final int uid;

    LocationReportTask(MainActivity activity, int uid, GeoInfo geoInfo) {
        this.activity = activity;
        this.uid = uid;
        this.geoInfo = geoInfo;
    }

    @Override
    public final void run() {
        Map hashMap;
        int userId = this.uid;
        // This is whole seconds since the epoch, truncated, so 12,345 ms gives 12.
        long reportTimeSeconds = System.currentTimeMillis() / 1000;
        Double longitude = this.geoInfo.getLongitude();
        Double latitude = this.geoInfo.getLatitude();
        Double altitude = this.geoInfo.getAltitude();
        ServerInfo server = ServerSessionManager.getServer((byte) 2, userId);
        if (server == null) {
            hashMap = null;
        } else {
            hashMap = new HashMap();
            GpsReportPacket packet = new GpsReportPacket(userId, reportTimeSeconds, longitude, latitude, altitude);
            PacketCodec.send(new PacketInfo((byte) -74, (byte) 0), server.getHost(), server.getPort(), packet);
            hashMap.put("getReportGPSRes_Succeed", packet.getStatus());
        }
        // No login server: the report failed.
        Byte status = hashMap == null ? Byte.valueOf((byte) 0) : (Byte) hashMap.get("getReportGPSRes_Succeed");
        // Only a status of 1 is logged as a success. The 0 from the no-server case and any other
        // value are logged as failures.
        LogUtil.log("json", "Longitude->" + this.geoInfo.getLongitude() + "Latitude->" + this.geoInfo.getLatitude() + (1 == status.intValue() ? "上报地理位置成功" : "上报地理位置失败"));
    }
}
