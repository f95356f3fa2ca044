// Stand-in for the app's server (not part of the app): the image upload server (ImageUploadServer,
// lookup type 4), TCP. One frame each way per connection, little-endian:
// i32 L = body length + 5, u8 type, i32 seq, body. A client frame of type 1 or 4 is masked with
// StreamMasker from offset seq, and seq is the CRC-32 of the unmasked body; a frame whose CRC does
// not match is dropped. Body (common.protocol.ProtocolMessage): i16 magic, i32 id, u8 version, u8
// command, u8 flags, i16 checksum, str name, str extension, i32 length, the file's bytes. The file
// is stored as <name>.<extension> in this server's folder; the reply, type 0 and unmasked, is i16
// magic, i32 id, u8 version, u8 command, str stored file name, str extension.
package com.nornenix.calendar.stubserver;

import com.nornenix.calendar.common.stream.buffer.StreamMasker;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class UploadServer {

	private final ServerSocket socket;
	private final File folder;
	private final Thread thread;

	private UploadServer(InetAddress address, int port) throws IOException {
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(address, port));
		folder = Files.createTempDirectory("stub-uploads").toFile();
		thread = new Thread(this::serve, "stub-server-upload");
		thread.setDaemon(true);
	}

	static UploadServer start(InetAddress address, int port) throws IOException {
		UploadServer server = new UploadServer(address, port);
		server.thread.start();
		return server;
	}

	void stop() {
		try {
			socket.close();
			thread.join(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Where received files are stored. */
	public File folder() {
		return folder;
	}

	/** The files received so far. */
	public File[] files() {
		File[] files = folder.listFiles();
		return files == null ? new File[0] : files;
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				client.setSoTimeout(8000);
				exchange(client.getInputStream(), client.getOutputStream());
			} catch (Exception e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void exchange(InputStream in, OutputStream out) throws IOException {
		DataInputStream data = new DataInputStream(in);
		byte[] head = new byte[9];
		data.readFully(head);
		ByteBuffer header = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
		int length = header.getInt();
		int type = header.get();
		int seq = header.getInt();
		byte[] body = new byte[length - 5];
		data.readFully(body);
		if (type == 1 || type == 4) {
			StreamMasker masker = new StreamMasker();
			masker.setOffset(seq);
			masker.unscramble(body, body.length);
			if ((int) StreamMasker.crc32(body, 0, body.length) != seq) {
				return;
			}
		}
		ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
		short magic = b.getShort();
		int id = b.getInt();
		byte version = b.get();
		byte command = b.get();
		b.get();
		b.getShort();
		String name = str(b);
		String extension = str(b);
		byte[] file = new byte[b.getInt()];
		b.get(file);
		String stored = new File(name).getName() + "." + new File(extension).getName();
		Files.write(new File(folder, stored).toPath(), file);

		byte[] storedBytes = stored.getBytes(StandardCharsets.UTF_8);
		byte[] extensionBytes = extension.getBytes(StandardCharsets.UTF_8);
		ByteBuffer reply = ByteBuffer.allocate(9 + 8 + 4 + storedBytes.length + extensionBytes.length)
				.order(ByteOrder.LITTLE_ENDIAN);
		reply.putInt(reply.capacity() - 4).put((byte) 0).putInt(0);
		reply.putShort(magic).putInt(id).put(version).put(command);
		reply.putShort((short) storedBytes.length).put(storedBytes);
		reply.putShort((short) extensionBytes.length).put(extensionBytes);
		out.write(reply.array());
		out.flush();
	}

	private static String str(ByteBuffer b) {
		byte[] bytes = new byte[b.getShort()];
		b.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
