/*
 * Decodes a reply arriving through a protocol session: the header, then a version byte and a
 * command byte, then two text fields, read in that order from the packet's buffer. A null packet
 * is ignored.
 */
package com.nornenix.calendar.io;

import com.nornenix.calendar.common.protocol.ProtocolResponse;
import com.nornenix.calendar.common.stream.buffer.GrowableBuffer;
import com.nornenix.calendar.common.net.tcp.event.Packet;
import com.nornenix.calendar.common.net.tcp.event.PacketListener;

final class ResponseHandler implements PacketListener {

	@Override
	public final void onPacket(Packet packet) {
		if (packet != null) {
            ProtocolResponse response = new ProtocolResponse();
            GrowableBuffer buffer = packet.getMessage();
            response.header.read(buffer);
            response.version = buffer.readByte();
            response.command = buffer.readByte();
            response.firstText.read(buffer);
            response.secondText.read(buffer);
        }
	}

}
