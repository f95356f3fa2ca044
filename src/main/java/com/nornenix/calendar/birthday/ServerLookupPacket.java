/*
 * Asks for a server address by type and peer id, then parses the reply into serverType, port and
 * host. The caller builds it, writes it, sends it, and calls parse on the raw reply before reading
 * getHost and getPort.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 服务器查找请求（-16）与应答（-15）
 *
 */
public final class ServerLookupPacket implements Serializable {
	/**
	 * Written first by write, ahead of serverType and peerId; parse never reads it back.
	 */
	private int magic = 10000;

	private byte serverType;

	private int peerId;

	/**
	 * port is 0 and host is null until parse runs.
	 */
	private short port;

	private String host;

	public ServerLookupPacket(byte serverType, int peerId) {
		super();
		this.serverType = serverType;
		this.peerId = peerId;
	}

	/**
	 * Writes magic, serverType and peerId in that order and always returns 2.
	 */
	public 
	final int write(PacketBuffer pb) {
		pb.writeInt(magic);
		pb.writeByte(serverType);
		pb.writeInt(peerId);
		return 2;
	}

	/**
	 * @return the port
	 */
	public final short getPort() {
		return port;
	}

	/**
	 * Reads serverType at byte 13, a little-endian short port at 14-15, then host from 16. peerId
	 * is not parsed.
	 */
	public final void parse(byte[] body) {
		ByteBuffer typeBuffer = ByteBuffer.wrap(body, 13, 1);
		typeBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// Replaces the serverType given to the constructor with the reply's value.
		this.serverType = typeBuffer.get();

		ByteBuffer portBuffer = ByteBuffer.wrap(body, 14, 2);
		portBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// The low byte comes first: bytes 0x90 0x1F give 0x1F90, which is 8080.
		this.port = portBuffer.getShort();

		this.host = PacketBuffer.readString(body, 16);
	}

	/**
	 * @return the host
	 */
	public final String getHost() {
		return host;
	}

}
