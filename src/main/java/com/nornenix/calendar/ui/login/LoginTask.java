/*
 * Performs the network login for LoginActivity on a background thread. It digests the password,
 * builds a LoginPacket with the account and device details, and sends it through PacketCodec to
 * the server from ServerSessionManager. It then parses the reply into a Descriptor and posts what
 * 1 or 0 to the activity's handler. It reads emailValue and passwordValue, which
 * LoginClickListener set just before starting the thread.
 */
package com.nornenix.calendar.ui.login;

import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.birthday.LoginPacket;
import com.nornenix.calendar.birthday.ServerInfo;
import com.nornenix.calendar.common.CryptUtil;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.io.PacketCodec;
import com.nornenix.calendar.io.PacketInfo;
import com.nornenix.calendar.server.ServerSessionManager;

final class LoginTask implements Runnable {
	final LoginClickListener clickListener;

	LoginTask(LoginClickListener loginClickListener) {
		this.clickListener = loginClickListener;
	}

	@Override
	public final void run() {
		Descriptor descriptor = null;
		// The packet carries this digest rather than the typed password text.
		String passwordDigest = CryptUtil.digest(clickListener.activity.passwordValue);
		String emailValue = clickListener.activity.emailValue;
		String osVersion = SystemUtils.getOsVersion();
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String macAddress = SystemUtils.getMacAddress(clickListener.activity);
		String imei = SystemUtils.getDeviceId2(clickListener.activity);
		ServerInfo server = ServerSessionManager.getServer((byte)2, 0);
		if (server == null) {
			descriptor = null;
		} else {
			LoginPacket packet = new LoginPacket(emailValue, passwordDigest, "Android", osVersion, manufacturer, model, macAddress, imei);
			PacketInfo packetInfo = new PacketInfo((byte)-82, (byte)0);
			PacketCodec.send(packetInfo, server.getHost(), server.getPort(), packet);
			String userJson = packet.getUserJson();
			// A nonzero succeed with user JSON is parsed with -1L; otherwise the packet's errorCode
			// is passed along.
			if (packet.getSucceed() != 0 && userJson != null) {
				descriptor = ServerSessionManager.parseUserJson(userJson, -1L);
			} else {
				descriptor = ServerSessionManager.parseUserJson(userJson, packet.getErrorCode());
			}
				
			
		}
			
		
		Message message = new Message();
		// Success means a descriptor whose end is -1. In that case the encoded digest is stored as
		// the note and mode is set to 0 before the descriptor reaches the handler. A null
		// descriptor or any other end code is posted as what 0, which LoginActivityHandler maps to
		// a message.
		if (descriptor != null && descriptor.getEnd() == -1L) {
			Log.e("json", descriptor.getDisplay());
			descriptor.setNote(CryptUtil.encode(passwordDigest));
			descriptor.setMode((byte)0);
			message.what = 1;
		} else {
			message.what = 0;
		}
		message.obj = descriptor;
		clickListener.activity.handler.sendMessage(message);
	}
}
