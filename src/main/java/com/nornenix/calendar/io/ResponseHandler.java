package com.nornenix.calendar.io;

import com.nornenix.calendar.common.protocol.ProtocolResponse;
import com.nornenix.calendar.common.stream.buffer.PacketBuffer;
import com.nornenix.calendar.common.net.tcp.event.Packet;
import com.nornenix.calendar.common.net.tcp.event.PacketListener;

final class ResponseHandler implements PacketListener {

	@Override
	public final void onPacket(Packet packet) {
		if (packet != null) {
            ProtocolResponse packetPayload = new ProtocolResponse();
            PacketBuffer packetBuffer = (PacketBuffer) packet.getMessage();
            packetPayload.header.read(packetBuffer);
            packetPayload.version = packetBuffer.readByte();
            packetPayload.command = packetBuffer.readByte();
            packetPayload.firstText.read(packetBuffer);
            packetPayload.secondText.read(packetBuffer);
        }
	}

}
