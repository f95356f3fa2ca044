package com.nornenix.calendar.io;

import com.nornenix.calendar.common.protocol.ProtocolResponse;
import com.nornenix.calendar.common.protocol.net.buffer.MessageBuffer;
import com.nornenix.calendar.common.protocol.net.event.Packet;
import com.nornenix.calendar.common.protocol.net.event.PacketListener;

final class ResponseHandler implements PacketListener {

	@Override
	public final void onPacket(Packet packet) {
		if (packet != null) {
            ProtocolResponse packetPayload = new ProtocolResponse();
            MessageBuffer packetBuffer = (MessageBuffer) packet.getMessage();
            packetPayload.header.read(packetBuffer);
            packetPayload.version = packetBuffer.read();
            packetPayload.command = packetBuffer.read();
            packetPayload.firstText.read(packetBuffer);
            packetPayload.secondText.read(packetBuffer);
        }
	}

}
