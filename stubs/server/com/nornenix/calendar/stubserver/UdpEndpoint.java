// Stand-in for the app's server (not part of the app): one UDP port of the server. Receives the
// client's datagrams (gaps/network.md E2: 11-byte header type, i32 LE seq, count, index, i32
// length; then the body = code, subcode, payload), joins multi-datagram requests by source and seq
// in index order, calls the handler registered for the code and answers the source with the
// 13-byte header (count 1, code + 1) and the handler's payload. A code without a handler gets no
// reply, as a server that does not know it.
package com.nornenix.calendar.stubserver;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UdpEndpoint {

	static final int HEADER = 11;
	static final int MAX_DATAGRAM = 1300;

	public final String name;
	private final DatagramSocket socket;
	private final Map<Byte, UdpHandler> handlers = new ConcurrentHashMap<Byte, UdpHandler>();
	/** Parts of multi-datagram requests, by source and sequence. */
	private final Map<String, byte[][]> parts = new HashMap<String, byte[][]>();
	private final Thread thread;

	UdpEndpoint(String name, InetAddress address, int port) throws java.net.SocketException {
		this.name = name;
		this.socket = new DatagramSocket(new InetSocketAddress(address, port));
		this.thread = new Thread(this::serve, "stub-server-" + name);
		this.thread.setDaemon(true);
	}

	/** Makes the endpoint answer the request code with the handler. */
	public UdpEndpoint register(int code, UdpHandler handler) {
		handlers.put((byte) code, handler);
		return this;
	}

	public int port() {
		return socket.getLocalPort();
	}

	void start() {
		thread.start();
	}

	void stop() {
		socket.close();
		try {
			thread.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void serve() {
		byte[] buf = new byte[65536];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				socket.receive(in);
				byte[] data = Arrays.copyOf(in.getData(), in.getLength());
				byte[] body = assemble(data, in.getSocketAddress());
				if (body != null && body.length >= 2) {
					answer(data, body, in.getSocketAddress());
				}
			} catch (Exception e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The whole body once every part is in, else null. */
	private byte[] assemble(byte[] data, SocketAddress source) {
		if (data.length < HEADER) {
			return null;
		}
		int count = data[5] & 0xFF;
		byte[] slice = Arrays.copyOfRange(data, HEADER, data.length);
		if (count <= 1) {
			return slice;
		}
		int index = data[6] & 0xFF;
		String key = source + "#" + seq(data);
		byte[][] got = parts.get(key);
		if (got == null) {
			got = new byte[count][];
			parts.put(key, got);
		}
		if (index < count) {
			got[index] = slice;
		}
		ByteArrayOutputStream whole = new ByteArrayOutputStream();
		for (byte[] part : got) {
			if (part == null) {
				return null;
			}
			whole.write(part, 0, part.length);
		}
		parts.remove(key);
		return whole.toByteArray();
	}

	private void answer(byte[] header, byte[] body, SocketAddress source) throws Exception {
		UdpRequest request = new UdpRequest(body, source);
		UdpHandler handler = handlers.get(request.code);
		if (handler == null) {
			return;
		}
		UdpReply reply = handler.handle(request);
		if (reply == null) {
			return;
		}
		byte[] payload = reply.toByteArray();
		if (HEADER + 2 + payload.length > MAX_DATAGRAM) {
			throw new IllegalStateException(name + ": reply to " + request.code + " exceeds one datagram");
		}
		UdpReply out = new UdpReply().u8(0).i32(seq(header)).u8(1).u8(0).i32(payload.length)
				.u8(request.code + 1).u8(0);
		byte[] head = out.toByteArray();
		byte[] datagram = Arrays.copyOf(head, head.length + payload.length);
		System.arraycopy(payload, 0, datagram, head.length, payload.length);
		socket.send(new DatagramPacket(datagram, datagram.length, source));
	}

	private static int seq(byte[] data) {
		return (data[1] & 0xFF) | (data[2] & 0xFF) << 8 | (data[3] & 0xFF) << 16 | (data[4] & 0xFF) << 24;
	}
}
