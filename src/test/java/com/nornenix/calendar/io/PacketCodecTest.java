/*
 * Runs the token login over a real loopback UDP socket. A responder thread on an ephemeral port
 * records the first datagram that PacketCodec.send emits, and answers each datagram it receives
 * with the next prepared reply. The first test reads the recorded request at fixed little-endian
 * offsets and checks the fields TokenLoginPacket decoded from the reply. The second test splits
 * the same reply over two datagrams and expects the same user JSON back.
 */
package com.nornenix.calendar.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornenix.calendar.birthday.TokenLoginPacket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * Token login (-64, TokenLoginPacket): the request as PacketCodec encodes it and the reply (-63)
 * decoded by the wire layout.
 */
public class PacketCodecTest {

	/**
	 * The reply carries this string and getUserJson must return it unchanged; its 21 UTF-8 bytes
	 * make the whole reply 46 bytes long.
	 */
	private static final String USER_JSON = "{\"si\":\"key-2\",\"id\":7}";

	@Test
	public void tokenLoginRequestIsEncodedAndReplyDecoded() throws Exception {
		TokenLoginPacket packet = new TokenLoginPacket(7, "key-1", "Android", "15", "maker", "model", "device", "1.0");
		byte[] request = exchange(packet, reply());

		ByteBuffer req = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(0, req.get(0));
		assertEquals(1, req.get(5));
		assertEquals(-64, req.get(11));
		// The body follows the 13-byte header: an int at 13, the user id 7 at 17, then the key's
		// length 5 as a short at 21, so the key's bytes run from 23 to 27.
		assertEquals(10000, req.getInt(13));
		assertEquals(7, req.getInt(17));
		assertEquals(5, req.getShort(21));
		assertEquals("key-1", new String(request, 23, 5, "UTF-8"));

		assertEquals(1, packet.getSucceed());
		assertEquals(0, packet.getErrorCode());
		assertEquals(USER_JSON, packet.getUserJson());
	}

	/** A reply in two datagrams, the first well short of 1300 bytes: only the bytes received are joined. */
	@Test
	public void replyInTwoShortFragmentsIsJoined() throws Exception {
		byte[] whole = reply();
		// The first datagram is bytes 0 to 29 of the 46-byte reply and ends five bytes into the
		// JSON. The second carries an 11-byte header, zero except at offsets 5 and 6, followed by
		// the remaining 16 bytes, 27 bytes in all.
		byte[] first = Arrays.copyOf(whole, 30);
		byte[] second = new byte[11 + whole.length - 30];
		System.arraycopy(whole, 30, second, 11, whole.length - 30);
		// Both datagrams hold 2 at offset 5 and the second holds 1 at offset 6, where the
		// single-datagram reply holds 1 and 0.
		first[5] = second[5] = 2;
		second[6] = 1;
		TokenLoginPacket packet = new TokenLoginPacket(7, "key-1", "Android", "15", "maker", "model", "device", "1.0");
		exchange(packet, first, second);

		assertEquals(USER_JSON, packet.getUserJson());
	}

	/** Sends the token login to a responder that answers each datagram it receives with the next reply; returns the first. */
	private static byte[] exchange(TokenLoginPacket packet, final byte[]... replies) throws Exception {
		final DatagramSocket server = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		// If fewer datagrams arrive than there are replies, receive gives up after five seconds
		// and the thread ends, printing the timeout. The join waits six seconds, longer than that.
		server.setSoTimeout(5000);
		final AtomicReference<byte[]> request = new AtomicReference<byte[]>();
		Thread responder = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (byte[] reply : replies) {
						DatagramPacket in = new DatagramPacket(new byte[1300], 1300);
						server.receive(in);
						// Only the first datagram is kept, trimmed from the 1300-byte buffer to
						// its received length; if none arrives the method returns null.
						request.compareAndSet(null, Arrays.copyOf(in.getData(), in.getLength()));
						// The reply goes to the sender's own address and port, the socket
						// PacketCodec sent from.
						server.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		responder.start();

		boolean sent = PacketCodec.send(new PacketInfo((byte) -64, (byte) 0), "127.0.0.1", server.getLocalPort(), packet);
		responder.join(6000);
		// The socket is closed before the assertion, so the port is released even when send
		// returns false.
		server.close();
		assertTrue(sent);
		return request.get();
	}

	/** 13-byte header (count 1, code -63), u8 ok, i8 error, i64 stamp, str user JSON; little-endian. */
	private static byte[] reply() throws Exception {
		byte[] json = USER_JSON.getBytes("UTF-8");
		ByteBuffer b = ByteBuffer.allocate(13 + 1 + 1 + 8 + 2 + json.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 0).putInt(1).put((byte) 1).put((byte) 0).putInt(0).put((byte) -63).put((byte) 0);
		b.put((byte) 1).put((byte) 0).putLong(1700000000L).putShort((short) json.length).put(json);
		return b.array();
	}
}
