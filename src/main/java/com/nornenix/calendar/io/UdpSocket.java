/*
 * Wraps one DatagramSocket on a system-chosen local port: callers create it, send, optionally
 * receive, then close it. Receives wait at most five seconds.
 */
package com.nornenix.calendar.io;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public final class UdpSocket {

	private int bufferSize = 1300;
	// 设置udp缓冲尺寸
	private byte[] buffer = new byte[bufferSize];
	// 定义套接字
	private DatagramSocket socket = null;

	public UdpSocket() throws SocketException {
		this.socket = new DatagramSocket();
		this.socket.setSoTimeout(5 * 1000);
	}

	/**
	 * The returned packet's data is the shared 1300-byte buffer, so a later receive overwrites it;
	 * longer replies are truncated, and silence past five seconds throws SocketTimeoutException.
	 */
	public final DatagramPacket receive() throws IOException {
		final DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
		socket.receive(dp);
		return dp;
	}

	public final DatagramPacket send(final String host, final int port,
			final byte[] bytes) throws IOException {
		bufferSize = 1300;
		// 创建数据报，包含发送的数据信息
		final DatagramPacket dp = new DatagramPacket(bytes, bytes.length,
				InetAddress.getByName(host), port);
		// 将数据发送
		socket.send(dp);

		return dp;
	}

	public final void close() {
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
