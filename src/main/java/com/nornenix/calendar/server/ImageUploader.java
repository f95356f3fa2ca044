/*
 * Uploads an image. It finds the upload server's host and port in its own cache, or through a
 * lookup sent to a discovery host on port 8000, and then sends the file name, extension, length
 * and bytes to that server in one payload. Its cache is separate from the one in
 * ServerSessionManager.
 */
package com.nornenix.calendar.server;

import com.nornenix.calendar.birthday.ServerLookupPacket;
import com.nornenix.calendar.birthday.ImageUploadPayload;
import com.nornenix.calendar.birthday.ServerInfo;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.io.PacketCodec;
import com.nornenix.calendar.io.PacketInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 图片上传
 */
public final class ImageUploader {
	public static Map<String, ServerInfo> serverCache = new HashMap<String, ServerInfo>();

	public static void uploadImage(String fileName, String extension, int length, byte[] data, int peerID) {
		ServerInfo server = serverCache.get("ImageUploadServer");
		// A cached entry is reused whatever peerID is passed now; it keeps the peerID from the
		// first successful lookup.
		if (server != null) {
			LogUtil.log("json", "从缓存中查找" + "ImageUploadServer" + "服务");
		} else {
			LogUtil.log("json", "从服务器上获取" + "ImageUploadServer" + "服务");
			ServerLookupPacket query = new ServerLookupPacket((byte)4,peerID);
			PacketInfo info = new PacketInfo((byte)-16,(byte)0);
			PacketCodec.send(info,System.getProperty("host.service.example", "host.service.example"), 8000,query);
			// A zero port or a null host counts as failure, and then nothing is uploaded.
			if (query.getPort() != 0 && query.getHost()!=null) {
				server = new ServerInfo(query.getHost(),query.getPort(),peerID,(byte)4);
				serverCache.put("ImageUploadServer", server);
			} else {
				server = null;
			}
		}
		if (server != null) {
			// A random byte from 0 to 99 goes into the payload, together with a short made by
			// XORing that byte with a fixed constant.
			byte b = (byte) new Random().nextInt(100);
			 ImageUploadPayload payload = new ImageUploadPayload(b,(short) (0xB16D ^ b),fileName,extension,length,data);
	        PacketCodec.sendRequest(server.getHost(),server.getPort(), payload);
		}
	}
}
