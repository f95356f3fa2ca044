/*
 * Fans one exchange result out to every registered PacketListener; ListenerList holds the pairs
 * and dispatch wraps the buffer and code in a Packet.
 */
package com.nornenix.calendar.common.net.tcp.dispatch;

import com.nornenix.calendar.common.net.tcp.event.ListenerList;
import com.nornenix.calendar.common.net.tcp.event.Packet;
import com.nornenix.calendar.common.net.tcp.event.PacketListener;
import com.nornenix.calendar.common.stream.buffer.PacketBuffer;

/**
 * 应答分发：把一次交换的结果包装成 Packet，通知所有监听者
 */
public final class ResponseDispatcher {

	private final ListenerList<PacketListener> listeners = new ListenerList<PacketListener>();

	public ResponseDispatcher() {
	}

	public final void addListener(PacketListener listener) {
		this.listeners.add(PacketListener.class, listener);
	}

	/**
	 * @param code 交换结果：0成功，1超时，2IO异常，3校验失败，4其他异常，-1未收到完整应答
	 */
	public final void dispatch(PacketBuffer buffer, int code) {
		Object[] entries = this.listeners.getEntries();
		Packet packet = null;
		// Walks the type/listener pairs from the end, so the listener added last is called first.
		for (int i = entries.length - 2; i >= 0; i -= 2) {
			if (entries[i] == PacketListener.class) {
				// One Packet is built lazily and shared by all listeners; with no listeners none
				// is created.
				if (null == packet) {
					packet = new Packet(this);
					packet.setBuffer(buffer);
					packet.setErrorCode(code);
				}
				((PacketListener) entries[i + 1]).onPacket(packet);
			}
		}
	}
}
