/*
 * Binds a third-party account to an email address on a worker thread and reports the outcome to
 * the handler of WriteEmailActivity. WriteEmailClickListener checks the email and submits this
 * task to AppContext.executor. run reads openid, nickname, email and device details from the
 * activity, sends an EmailBindPacket to the server returned by ServerSessionManager.getServer, and
 * parses the reply into a Descriptor. It then posts what -10 on success or -11 otherwise. The
 * activity fields must already be filled by loadData and the click before the task runs.
 */
package com.nornenix.calendar.ui.login;

import android.os.Build;
import android.os.Message;

import com.nornenix.calendar.birthday.EmailBindPacket;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.birthday.ServerInfo;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.io.PacketCodec;
import com.nornenix.calendar.io.PacketInfo;
import com.nornenix.calendar.server.ServerSessionManager;

final class EmailBindTask implements Runnable {

	final WriteEmailClickListener clickListener;

	EmailBindTask(WriteEmailClickListener writeEmailClickListener) {
		clickListener = writeEmailClickListener;
	}

	@Override
	public final void run() {
		Descriptor descriptor = null;
		Message message = new Message();
		LogUtil.log("json", "~~"+clickListener.activity.qqJsonStr);
		LogUtil.log("json", "~~"+clickListener.activity.openid);
		String openid = clickListener.activity.openid;
		String nickname = clickListener.activity.nickname;
		String email = clickListener.activity.email;
		String osVersion = SystemUtils.getOsVersion();
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String macAddress = SystemUtils.getMacAddress(clickListener.activity);
		String imei = SystemUtils.getDeviceId2(clickListener.activity);
		// With no server, no packet is sent and descriptor stays null, so the -11 branch below is
		// taken.
		ServerInfo server = ServerSessionManager.getServer((byte) 2, 0);
		if (server == null) {
			descriptor = null;
		} else {
			EmailBindPacket packet = new EmailBindPacket(openid, nickname, email, "Android", osVersion, manufacturer, model, macAddress, imei);
			PacketInfo packetInfo = new PacketInfo((byte) -76, (byte) 0);
			PacketCodec.send(packetInfo, server.getHost(), server.getPort(), packet);
			String userJson = packet.getUserJson();
			// Same parse rule as LoginTask: a nonzero succeed with user JSON uses -1L, otherwise
			// the packet's errorCode is used.
			if (packet.getSucceed() != 0 && userJson != null) {
				descriptor = ServerSessionManager.parseUserJson(userJson, -1L);
			} else {
				descriptor = ServerSessionManager.parseUserJson(userJson, packet.getErrorCode());
			}
		}
		LogUtil.log("json", "登录:"+(descriptor != null ? descriptor.getEnd() : null));
		// Success needs a non-null descriptor whose end is exactly -1, the value handed to
		// parseUserJson on a succeeded reply. A null descriptor or any other end, such as 5,
		// yields -11.
		if (descriptor == null || -1 != descriptor.getEnd()) {
			message.what = -11;
		} else {
			descriptor.setCategory(clickListener.activity.figureUrl);
			message.what = -10;
		}
		// thirdType is recorded on every non-null descriptor, on failure as well as success.
		if (descriptor != null) {
			descriptor.setMode(clickListener.activity.thirdType);
		}
		message.obj = descriptor;
		clickListener.activity.handler.sendMessage(message);
	}
}
