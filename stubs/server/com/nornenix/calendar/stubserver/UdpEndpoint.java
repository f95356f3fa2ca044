// Stand-in for the app's server (not part of the app): one UDP port of the server. Receives the
// client's datagrams (11-byte header: type, i32 LE seq, count, index, i32
// length; then the body = code, subcode, payload), joins multi-datagram requests by source and seq
// in index order, calls the handler registered for the code and answers the source with the
// 13-byte header (count 1, code + 1) and the handler's payload. A reply body (code + 1, subcode,
// payload) over one datagram goes out in fragments of BODY bytes behind the 11-byte header with
// its count and index: the first as the answer, each further one when the client asks for it by a
// datagram from the same source with that count and index (io.PacketCodec.send). A code without a
// handler gets no reply, as a server that does not know it.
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
	static final int BODY = MAX_DATAGRAM - HEADER;

	public final String name;
	private final DatagramSocket socket;
	private final Map<Byte, UdpHandler> handlers = new ConcurrentHashMap<Byte, UdpHandler>();
	/** Parts of multi-datagram requests, by source and sequence. */
	private final Map<String, byte[][]> parts = new HashMap<String, byte[][]>();
	/** Fragments of the last reply over one datagram, by the source it answers. */
	private final Map<SocketAddress, byte[][]> replies = new HashMap<SocketAddress, byte[][]>();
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
				byte[][] reply = replies.get(in.getSocketAddress());
				if (reply != null && data.length >= HEADER && data[5] == reply.length && data[6] > 0
						&& data[6] < reply.length) {
					socket.send(new DatagramPacket(reply[data[6]], reply[data[6]].length, in.getSocketAddress()));
					if (data[6] == reply.length - 1) {
						replies.remove(in.getSocketAddress());
					}
					continue;
				}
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
		byte[] out = Arrays.copyOf(new byte[] { (byte) (request.code + 1), 0 }, 2 + payload.length);
		System.arraycopy(payload, 0, out, 2, payload.length);
		int count = (out.length + BODY - 1) / BODY;
		byte[][] fragments = new byte[count][];
		for (int index = 0; index < count; index++) {
			byte[] head = new UdpReply().u8(0).i32(seq(header)).u8(count).u8(index).i32(payload.length).toByteArray();
			int from = index * BODY;
			int to = Math.min(out.length, from + BODY);
			fragments[index] = Arrays.copyOf(head, HEADER + to - from);
			System.arraycopy(out, from, fragments[index], HEADER, to - from);
		}
		if (count > 1) {
			replies.put(source, fragments);
		} else {
			replies.remove(source);
		}
		socket.send(new DatagramPacket(fragments[0], fragments[0].length, source));
	}

	private static int seq(byte[] data) {
		return (data[1] & 0xFF) | (data[2] & 0xFF) << 8 | (data[3] & 0xFF) << 16 | (data[4] & 0xFF) << 24;
	}
}
