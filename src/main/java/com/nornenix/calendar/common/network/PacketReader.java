/*
 * Reads framed packets from a socket: a fixed 9-byte header, then a body whose length comes from
 * the header. Type-1 bodies are unscrambled and checked against a CRC32 held in the header's
 * sequence field. receive() does one blocking read for a request/response exchange, while run()
 * keeps reading on its own thread and passes each packet, or the error, to the listeners inherited
 * from SocketReader.
 */
package com.nornenix.calendar.common.network;

import com.nornenix.calendar.common.stream.buffer.PacketBuffer;
import com.nornenix.calendar.common.stream.buffer.StreamMasker;
import com.nornenix.calendar.common.net.tcp.error.ProtocolException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * 网络包数据读取操作；
 * 
 */
public final class PacketReader extends SocketReader {
    public PacketReader(ClientSocket sck) {
        super(sck);
    }

    /**
     * 读取网络包：先读9字节包头，再读包体；校验失败返回3
     */
    private synchronized int readMessage(final PacketBuffer packet) {
        // -1 means no complete packet: a short header, a negative body size, or a body cut off by
        // end of stream.
        int total = -1;

        if (null != super.socket && null != packet) {
            try {
                InputStream in = super.socket.getInputStream();
                byte[] header = readPayload(in, 9);

                if (9 == header.length) {
                    packet.readHeader(header);
                    // The header's payload length counts 5 more than the body, so a value of 105
                    // means 100 body bytes follow.
                    int size = packet.getPayloadLength() - 5;
                    if (size < 0) {
                        return total;
                    }
                    byte[] data = readPayload(in, size);
                    int length = data.length;

                    if (length == size) {
                        if (1 == packet.getType()) {
                            StreamMasker masker = new StreamMasker();
                            // The sequence field is both the unscramble offset and the expected
                            // CRC32 of the unscrambled body; a mismatch returns 3 without writing
                            // the body into the packet.
                            masker.setOffset(packet.getSequence());
                            masker.unscramble(data, length);
                            if ((int) StreamMasker.crc32(data, 0, length) != packet.getSequence()) {
                                return 3;
                            }
                        }
                        packet.writeBytes(data);
                        // Rewinding lets the caller read the body from its start.
                        packet.rewind();
                        total = length;
                    }
                }
            } catch (SocketTimeoutException e) {
                errorCode = 1;
                throw new ProtocolException(e);
            } catch (IOException e) {
                errorCode = 2;
                throw new ProtocolException(e);
            }
        }
        return total;
    }

    private static byte[] readPayload(final InputStream in, final int size) throws IOException {
        // Reads in chunks of at most 2048 bytes, and a size of 0 gives an empty array. End of
        // stream stops the loop early and yields a shorter array, which callers detect by
        // comparing lengths.
        int chunkSize = Math.min(size, 2048);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
 /**
     * 读数据同步
     */
    public final synchronized int receive(final PacketBuffer packet) {
        return this.readMessage(packet);
    }

    @Override
    public final void run() {
        if (null != super.socket) {
            while (super.running) {
                PacketBuffer packet = new PacketBuffer(2048);
                try {
                    super.error = null;
                    errorCode = 0;
                    // Only -1 stops the loop; exceptions are recorded, reading goes on, and
                    // listeners get every packet, complete or not.
                    if (-1 == readMessage(packet)) {
                        super.running = false;
                    }
                } catch (Exception e) {
                    super.error = new ProtocolException(e);
                } finally {
                    this.notifyListeners(packet);
                }
            }
        }
    }
}
