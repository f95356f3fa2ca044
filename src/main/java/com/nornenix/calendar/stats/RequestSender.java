/*
 * Serializes stats requests into UDP datagrams: 11 zero bytes, then the PacketInfo, then a payload
 * picked by the request code. sendToPort sends one packet without waiting. sendAndReceive sends to
 * port 3800 and parses the reply into the given DispatchInfo. Both return true only when every
 * step completes, and close any opened socket.
 */
package com.nornenix.calendar.stats;

import com.nornenix.calendar.io.PacketBuffer;
import com.nornenix.calendar.io.PacketHeader;
import com.nornenix.calendar.io.PacketInfo;
import com.nornenix.calendar.io.UdpSocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 请求发送者
 */
public final class RequestSender {

	public static boolean sendToPort(final PacketInfo request,
			final String host, int port, final Object payload) {

		UdpSocket udpSocket = null;
		try {
			udpSocket = new UdpSocket();

			PacketBuffer buf = new PacketBuffer(4);

			// 预留11字节头部
			byte hd[] = new byte[11];
			for (int i = 0; i < hd.length; i++) {
				buf.writeByte((byte) 0x00);
			}

			request.write(buf);
			// Code 6 expects a StatsPayload and code 4 a DispatchInfo; any other code sends no
			// payload. A mismatched payload type throws ClassCastException, which is caught below,
			// so the call returns false.
			switch (request.getCode()) {
			case 6:
				StatsPayload statsPayload = (StatsPayload) payload;
				statsPayload.writePayload(buf);
				break;
			case 4:
				DispatchInfo dispatchInfo = (DispatchInfo) payload;
				dispatchInfo.writeBody(buf);
				break;
			}

			udpSocket.send(host, port, buf.toByteArray());

			udpSocket.close();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
			if (udpSocket != null) {
				udpSocket.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (udpSocket != null) {
				udpSocket.close();
			}
		}
		return false;
	}

	public static boolean sendAndReceive(final PacketInfo request,
			final String host, Object payload) {
		UdpSocket udpSocket = null;
		try {
			udpSocket = new UdpSocket();

			PacketBuffer buf = new PacketBuffer(4);
			PacketHeader pack = new PacketHeader();
			// 预留11字节头部
			byte hd[] = new byte[11];
			for (int i = 0; i < hd.length; i++) {
				buf.writeByte((byte) 0x00);
			}

			request.write(buf);
			switch (request.getCode()) {
			case 2:
				DispatchInfo dispatchInfo = (DispatchInfo) payload;
				dispatchInfo.writeHeader(buf);
				break;
			default:
				break;
			}

			udpSocket.send(host, 3800, buf.toByteArray());

			// A missing reply times out after five seconds and returns false.
			byte[] bytes = udpSocket.receive().getData();

			pack.parse(bytes);
			request.parse(bytes);
			// For code 3 the reply holds the flag at byte 13 and the state at 14. Little-endian
			// shorts follow: primary port at 15, secondary port at 17 and host length at 19, with
			// the UTF-8 host starting at 21. For example, bytes 0x90 0x1F at 15 give port 8080.
			switch (request.getCode()) {
			case 3:
				DispatchInfo info = (DispatchInfo) payload;
				ByteBuffer bb = ByteBuffer.wrap(bytes, 13, 1);
				info.setFlag(bb.get());
				bb = ByteBuffer.wrap(bytes, 14, 1);
				info.setState(bb.get());
				bb = ByteBuffer.wrap(bytes, 15, 2);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				info.setPrimaryPort(bb.getShort());
				bb = ByteBuffer.wrap(bytes, 17, 2);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				info.setSecondaryPort(bb.getShort());
				bb = ByteBuffer.wrap(bytes, 19, 2);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				short ipLen = bb.getShort();
				// A zero length keeps the previous host; a length running past the buffer throws,
				// and the call returns false.
				if (ipLen != 0) {
					String ip = new String(bytes, 21, ipLen, "UTF-8");
					info.setHost(ip);
				}
				break;
			default:
				break;
			}
			udpSocket.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			if (udpSocket != null) {
				udpSocket.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (udpSocket != null) {
				udpSocket.close();
			}
		}
		return false;
	}

}
