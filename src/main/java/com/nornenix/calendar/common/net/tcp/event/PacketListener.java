/*
 * Callback interface; ResponseDispatcher calls onPacket once per listener per exchange.
 */
package com.nornenix.calendar.common.net.tcp.event;

import java.util.EventListener;

/**
 * 网络包监听者：收到应答包（或出错）时被通知
 */
public interface PacketListener extends EventListener {

	void onPacket(Packet packet);
}
