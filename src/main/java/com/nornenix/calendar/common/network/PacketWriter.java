/*
 * Writes a packet straight to the socket on the caller's thread. Type-1 packets get a CRC32 of
 * their body in the sequence field and are scrambled before writing, the reverse of what
 * PacketReader checks.
 */
package com.nornenix.calendar.common.network;

import com.nornenix.calendar.common.stream.buffer.PacketBuffer;
import com.nornenix.calendar.common.stream.buffer.StreamMasker;
import com.nornenix.calendar.common.net.tcp.error.ProtocolException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求数据包写或发送管理类
 * 
 */
public final class PacketWriter extends SocketWriter {
    public PacketWriter(ClientSocket sck) {
        super(sck);
    }

    public final synchronized void send(final PacketBuffer packet) {
        OutputStream out = null;
        try {
            if (null != packet && null != super.socket) {
                out = super.socket.getOutputStream();
                byte[] data = packet.toByteArray();
                if (1 == packet.getType()) {
                    // 对9字节包头之后的包体计算校验并加扰
                    StreamMasker masker = new StreamMasker();
                    // The CRC covers the bytes after the 9-byte header and must be set before
                    // re-serializing so the header carries it; the whole new array is then passed
                    // to scramble, with the sequence as offset.
                    packet.setSequence((int) StreamMasker.crc32(data, 9, data.length-9));
                    masker.setOffset(packet.getSequence());
                    packet.setResponseType();
                    data = packet.toByteArray();                    
                    masker.scramble(data, data.length);                    
                }
                out.write(data, 0, data.length);                
            }
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }
}
