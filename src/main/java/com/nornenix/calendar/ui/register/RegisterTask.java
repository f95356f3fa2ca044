/*
 * Runs the registration request off the main thread and posts the outcome to the activity's
 * handler. It reads the inputs stored on the activity, sends one RegisterPacket to the server
 * ServerSessionManager picks, and turns the reply into a Descriptor.
 */
package com.nornenix.calendar.ui.register;

import android.os.Build;
import android.os.Message;

import com.nornenix.calendar.birthday.RegisterPacket;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.birthday.ServerInfo;
import com.nornenix.calendar.common.CryptUtil;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.io.PacketCodec;
import com.nornenix.calendar.io.PacketInfo;
import com.nornenix.calendar.server.ServerSessionManager;

final class RegisterTask implements Runnable {
	final RegisterClickListener listener;

	RegisterTask(RegisterClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		String cryptPassword = CryptUtil.encrypt(listener.activity.password);
		
		RegisterPacket packet = new RegisterPacket(listener.activity.account, listener.activity.account, listener.activity.name, cryptPassword, "Android", SystemUtils.getOsVersion(), Build.MANUFACTURER,
				Build.MODEL, SystemUtils.getMacAddress(listener.activity), SystemUtils.getDeviceId2(listener.activity));
		// With no server, user stays null and the handler shows its default failure text.
		ServerInfo server = ServerSessionManager.getServer((byte) 2, 0);
		Descriptor user = null;
		if (server != null) {
			PacketCodec.send(new PacketInfo((byte) -84, (byte)0x00), server.getHost(), server.getPort(), packet);
			// getUserJson and getSucceed are read only after send has returned.
			String userJson = packet.getUserJson();
			// A failed call or a missing reply passes the packet's error code into the Descriptor;
			// otherwise -1 is passed, which the check below and RegisterHandler treat as no error.
			if(packet.getSucceed() ==0 || userJson == null){
				user = ServerSessionManager.parseUserJson(userJson, packet.getErrorCode());
			}else{
				user = ServerSessionManager.parseUserJson(userJson, -1);
			}
		}
		Message msg = new Message();
		// A null user or any end value other than -1 is reported as failure, what 0.
		if (user == null || user.getEnd() != -1) {
			msg.what = 0;
		} else {
			msg.what = 1;
			user.setNote(CryptUtil.decrypt(cryptPassword));
		}
		msg.obj = user;
		listener.activity.handler.sendMessage(msg);
	}
}
