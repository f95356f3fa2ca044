/*
 * Checks the upload's TCP framing over a real loopback socket. StreamMasker supplies both the
 * CRC-32 and the masking. PacketWriter and PacketReader send and receive whole frames over a
 * connected ClientSocket, and SocketReader hands raw arrivals to its registered PacketListener. As
 * the reader test builds it, a frame is a little-endian int length, one byte of 1, a little-endian
 * int sequence, then the body: 9 header bytes.
 */
package com.nornenix.calendar.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nornenix.calendar.common.network.ClientSocket;
import com.nornenix.calendar.common.network.PacketReader;
import com.nornenix.calendar.common.network.PacketWriter;
import com.nornenix.calendar.common.network.SocketReader;
import com.nornenix.calendar.common.net.tcp.event.PacketListener;
import com.nornenix.calendar.common.stream.buffer.PacketBuffer;
import com.nornenix.calendar.common.stream.buffer.StreamMasker;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The upload's TCP frame: CRC-32 of the body as sequence, the body masked from that offset. */
public class TcpFrameTest {

	@Test
	public void crcAndMaskTableHaveTheirKnownValues() {
		// crc32 takes the array, a start and a length and returns the 32-bit value in a long.
		assertEquals(0x2370D29AL, StreamMasker.crc32("123456789".getBytes(StandardCharsets.US_ASCII), 0, 9));
		byte[] frame = new byte[17];
		// A fresh masker with no setOffset call; only bytes 9 to 16 of the 17 are compared.
		new StreamMasker().scramble(frame, frame.length);
		assertArrayEquals(new byte[] { 0x78, 0x0f, 0, 0, 0x21, 0x26, 0x77, 0 }, Arrays.copyOfRange(frame, 9, 17));
	}

	@Test
	public void writerSendsTheWholeBodyMaskedFromItsCrc() throws Exception {
		byte[] body = new byte[40];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i * 7);
		}
		// Port 0 gives a free port on loopback; a backlog of 1 fits the single client.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				ClientSocket client = new ClientSocket()) {
			client.connect(server.getLocalSocketAddress());
			PacketBuffer packet = new PacketBuffer(64);
			packet.writeBytes(body);
			new PacketWriter(client).send(packet);
			try (Socket peer = server.accept()) {
				// 9 header bytes plus 40 body bytes, 49 in all; readFully blocks until every one
				// has arrived.
				byte[] frame = new byte[9 + body.length];
				new DataInputStream(peer.getInputStream()).readFully(frame);
				int seq = ByteBuffer.wrap(frame, 5, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				// The cast keeps the low 32 bits of the CRC so it compares with the signed int
				// read from the header.
				assertEquals((int) StreamMasker.crc32(body, 0, body.length), seq);
				byte[] got = Arrays.copyOfRange(frame, 9, frame.length);
				StreamMasker masker = new StreamMasker();
				masker.setOffset(seq);
				masker.unscramble(got, got.length);
				assertArrayEquals(body, got);
			}
		}
	}

	@Test
	public void readerTakesAMaskedFrameWhoseCrcHasTheHighBitSet() throws Exception {
		byte[] body = null;
		// Tries "reply 0", "reply 1" and so on until the CRC has its top bit set, so the sequence
		// is negative as an int.
		for (int i = 0; body == null; i++) {
			byte[] candidate = ("reply " + i).getBytes(StandardCharsets.US_ASCII);
			if ((StreamMasker.crc32(candidate, 0, candidate.length) & 0x80000000L) != 0) {
				body = candidate;
			}
		}
		int crc = (int) StreamMasker.crc32(body, 0, body.length);
		byte[] frame = ByteBuffer.allocate(9 + body.length).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(body.length + 5).put((byte) 1).putInt(crc).put(body).array();
		StreamMasker masker = new StreamMasker();
		masker.setOffset(crc);
		masker.scramble(frame, frame.length);
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				ClientSocket client = new ClientSocket()) {
			client.connect(server.getLocalSocketAddress());
			try (Socket peer = server.accept()) {
				OutputStream out = peer.getOutputStream();
				// The header comes in two pieces, as a stream may deliver it.
				out.write(frame, 0, 4);
				out.flush();
				// The pause makes the first 4 bytes arrive alone, so the reader must gather the
				// header across reads.
				Thread.sleep(50);
				out.write(frame, 4, frame.length - 4);
				out.flush();
				PacketBuffer packet = new PacketBuffer(64);
				assertEquals(body.length, new PacketReader(client).receive(packet));
				byte[] got = new byte[body.length];
				packet.readBytes(got);
				assertArrayEquals(body, got);
			}
		}
	}

	/** The stream reader hands on what has arrived, reports a read timeout, and ends when the peer closes. */
	@Test
	public void socketReaderDeliversEachArrivalAndStopsAtEndOfStream() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				ClientSocket client = new ClientSocket()) {
			client.connect(server.getLocalSocketAddress());
			// With a 300 ms read timeout, silence after "abc" produces the second event, errorCode
			// 1.
			client.setSoTimeout(300);
			final BlockingQueue<String> got = new LinkedBlockingQueue<String>();
			// The initializer sets running and registers the listener before the thread starts;
			// each event becomes one queue entry.
			Thread thread = new Thread(new SocketReader(client) {
				{
					running = true;
					listeners.add(PacketListener.class, packet -> {
						byte[] text = new byte[3];
						packet.getMessage().readBytes(text);
						got.add(error != null ? "error " + errorCode : new String(text, StandardCharsets.US_ASCII));
					});
				}
			});
			try (Socket peer = server.accept()) {
				peer.getOutputStream().write("abc".getBytes(StandardCharsets.US_ASCII));
				thread.start();
				assertEquals("abc", got.poll(5, TimeUnit.SECONDS));
				assertEquals("error 1", got.poll(5, TimeUnit.SECONDS));
			}
			// The inner try closed the peer; end of stream must end the thread within 2 s.
			thread.join(2000);
			assertFalse(thread.isAlive());
		}
	}
}
