/*
 * Runs a request-reply exchange over UDP, and also a one-way upload through a protocol session.
 * send builds an 11-byte header and a body made of the code, the subcode and the object's own
 * encoding chosen by writeBody. It sends that whole or in numbered fragments, reads the first
 * reply datagram, requests each further fragment that the reply header announces, and joins them.
 * The joined bytes, first header included, go to the read or parse method chosen by the reply
 * code. ProtocolState.sequence is the shared counter stamped into headers.
 */
package com.nornenix.calendar.io;

import com.nornenix.calendar.birthday.DiffListPacket;
import com.nornenix.calendar.birthday.RegisterPacket;
import com.nornenix.calendar.birthday.BirthdayDetailPacket;
import com.nornenix.calendar.birthday.EmailBindPacket;
import com.nornenix.calendar.birthday.Contact;
import com.nornenix.calendar.birthday.ServerLookupPacket;
import com.nornenix.calendar.birthday.LoginPacket;
import com.nornenix.calendar.birthday.BirthdayUploadPacket;
import com.nornenix.calendar.birthday.UserConfigSetPacket;
import com.nornenix.calendar.birthday.LoginResponse;
import com.nornenix.calendar.birthday.GpsReportPacket;
import com.nornenix.calendar.birthday.SyncSessionPacket;
import com.nornenix.calendar.birthday.UserConfigGetPacket;
import com.nornenix.calendar.birthday.ImageUploadPayload;
import com.nornenix.calendar.birthday.ShiGuangUploadPacket;
import com.nornenix.calendar.birthday.FootTrackDetailPacket;
import com.nornenix.calendar.birthday.ShiGuangDetailPacket;
import com.nornenix.calendar.birthday.TokenLoginPacket;
import com.nornenix.calendar.birthday.FootTrackUploadPacket;
import com.nornenix.calendar.common.ProtocolState;
import com.nornenix.calendar.common.protocol.MessageSerializer;
import com.nornenix.calendar.common.protocol.ProtocolMessage;
import com.nornenix.calendar.common.net.tcp.error.ProtocolException;
import com.nornenix.calendar.common.network.ProtocolSession;
import com.nornenix.calendar.common.network.ServerAddress;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.Arrays;

public final class PacketCodec {

	/**
	 * Returns true once a reply has been received and decoded, and false for an oversized body or
	 * any exception. object is both the source of the request body and the target the reply is
	 * read into, so its type must match both codes.
	 */
	public static boolean send(PacketInfo packetInfo, String host, int port,
			Object object) {
		UdpSocket udpSocket = null;
		try {
			udpSocket = new UdpSocket();
			// writeHeader fills this and also advances the sequence; this header is sent only on
			// the single-datagram path.
			PacketBuffer headerBuf = new PacketBuffer(4);
			PacketHeader packetHeader = new PacketHeader();
			PacketHeader.writeHeader(headerBuf);
			// The body starts with the code and subcode, so a datagram made of header plus body
			// carries them at offsets 11 and 12, where PacketInfo.parse reads them.
			PacketBuffer bodyBuffer = new PacketBuffer(4);
			packetInfo.write(bodyBuffer);
			writeBody(bodyBuffer, packetInfo.getCode(), object);
			
			final int bodyLength = bodyBuffer.toByteArray().length;
			// A body longer than 10312 bytes is refused before anything is sent.
			if (bodyLength > 10312) {
				udpSocket.close();
				return false;
			}
			else {
				int count;
				// Fragments get a freshly incremented sequence, distinct from the one already
				// stamped into headerBuf. For a 3000-byte body, count is 3000 / 1289 + 1 = 3, and
				// the fragments carry 1289, 1289 and 3000 % 1289 = 422 bytes.
				if (bodyLength > 1289) {
					ProtocolState.sequence++;
					
					// the body is sent in fragments of 1289 bytes
					count = bodyLength / 1289 + 1;
					for (int index = 0; index < count; index++) {
						PacketBuffer fragmentBuffer = new PacketBuffer(4);
						PacketHeader.writeFragmentHeader(
								fragmentBuffer,
								(byte) count,
								(byte) index,
								ProtocolState.sequence
						);
					
						final int fragmentLength = index + 1 == count ? (bodyLength % 1289)
								: 1289;
						// Copies the body one byte at a time, starting at offset index * 1289.
						for (int i = 0; i < fragmentLength; i++) {
							fragmentBuffer
									.writeByte(bodyBuffer.toByteArray()[index
											* 1289 + i]);
						}
						udpSocket.send(host, port, fragmentBuffer.toByteArray());
	
					}
				}
				else {
					headerBuf.writeBytes(bodyBuffer.toByteArray());
					udpSocket.send(host, port, headerBuf.toByteArray());
				}
				
				// Only one datagram is awaited here. Its header gives the reply's fragment count,
				// and its bytes 11 and 12 give the reply code and subcode.
				DatagramPacket recvPacket = udpSocket.receive();
				final byte[] data = Arrays.copyOf(recvPacket.getData(), recvPacket.getLength());		
				packetHeader.parse(data);
				packetInfo.parse(data);
				// The first datagram is kept whole, header included, which is why several readers
				// below start parsing at offset 13, just past the header and the two code bytes.
				PacketBuffer packetBuffer = new PacketBuffer(data.length);
				// A reply count of zero, or one that reads as negative as a signed byte, leaves
				// the joined buffer empty.
				for (int index = 0; index < packetHeader.getCount(); index ++) {
					if (index == 0) {
						packetBuffer.writeBytes(data);
					}
					else {
						// Each further fragment is requested with a header naming its index under
						// the current sequence, followed by the request body again. The peer's
						// answer is awaited before the next request; only the bytes after its
						// 11-byte header are appended.
						PacketBuffer fragmentBuffer = new PacketBuffer(4);
						PacketHeader.writeFragmentHeader(
								fragmentBuffer,
								packetHeader.getCount(),
								(byte) index,
								ProtocolState.sequence
						);
						writeBody(fragmentBuffer, packetInfo.getCode(), object);
						udpSocket.send(host, port, fragmentBuffer.toByteArray());
						recvPacket = udpSocket.receive();
						final byte[] fragmentData = Arrays.copyOf(recvPacket.getData(), recvPacket.getLength());
						// skip the 11-byte header of each further fragment
						for (int i = 11; i < fragmentData.length;
								i ++
						) {
							packetBuffer.writeByte(fragmentData[i]);
						}
					}
				}
				final byte[] buf = packetBuffer.toByteArray();
				// Each reply code here is one above the request code handled in writeBody, for
				// example request -86 and reply -85. An unlisted code leaves the object untouched.
				switch (packetInfo.getCode()){
				case -85:
					((LoginResponse)object).read(buf);
					break;
				case -83:
					((RegisterPacket)object).read(buf);
					break;
				case -81:
					((LoginPacket)object).read(buf);
					break;
				case -79:
					((Contact)object).read(buf);
					break;
				case -75:
					((EmailBindPacket)object).read(buf);
					break;
				case -73:
					((GpsReportPacket)object).read(buf);
					break;
				case -69:
					((SyncSessionPacket)object).read(buf);
					break;
				case -67:
					((UserConfigGetPacket)object).parse(buf);
					break;
				case -65:
					((UserConfigSetPacket)object).read(buf);
					break;
				case -63:
					((TokenLoginPacket)object).read(buf);
					break;
				case -15:
					((ServerLookupPacket)object).parse(buf);
					break;
				case 33:
					((DiffListPacket)object).parse(buf, 13);
					break;
				case 35:
					((ShiGuangDetailPacket)object).parse(buf, 13);
					break;
				case 37:
					((ShiGuangUploadPacket)object).read(buf);
					break;
				case 49:
					((DiffListPacket)object).parse(buf, 13);
					break;
				case 51:
					((FootTrackDetailPacket)object).parse(buf);
					break;
				case 53:
					((FootTrackUploadPacket)object).read(buf);
					break;
				case 65:
					((DiffListPacket)object).parse(buf, 13);
					break;
				case 67:
					((BirthdayDetailPacket)object).parse(buf, 13);
					break;
				case 69:
					((BirthdayUploadPacket)object).read(buf);
					break;
				default:
					break;
				}
				udpSocket.close();
				return true;
			}
		}
		catch (IOException e) {
			// Network failures land here. Any other exception, including a failed cast of object,
			// is handled the same way below: the socket is closed and false is returned.
			e.printStackTrace();
			if (udpSocket != null) {
				udpSocket.close();
			}
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			if (udpSocket != null) {
				udpSocket.close();
			}
			return false;
		}
	}

	/**
	 * Appends the object's own encoding after the code and subcode, choosing the object's type by
	 * the request code. An unlisted code adds nothing, so the body is just the code and subcode.
	 */
	private static void writeBody(PacketBuffer bodyBuffer,
			byte packetCode, Object object) {
		switch (packetCode) {
		case -86:
			((LoginResponse)object).write(bodyBuffer);
			break;
		case -84:
			((RegisterPacket)object).write(bodyBuffer);
			break;
		case -82:
			((LoginPacket)object).write(bodyBuffer);
			break;
		case -80:
			((Contact)object).write(bodyBuffer);
			break;
		case -76:
			((EmailBindPacket)object).write(bodyBuffer);
			break;
		case -74:
			((GpsReportPacket)object).write(bodyBuffer);
			break;
		case -70:
			((SyncSessionPacket)object).write(bodyBuffer);
			break;
		case -68:
			((UserConfigGetPacket)object).write(bodyBuffer);
			break;
		case -66:
			((UserConfigSetPacket)object).write(bodyBuffer);
			break;
		case -64:
			((TokenLoginPacket)object).write(bodyBuffer);
			break;
		case -16:
			((ServerLookupPacket)object).write(bodyBuffer);
			break;
		case 32:
			((DiffListPacket)object).write(bodyBuffer);
			break;
		case 34:
			((ShiGuangDetailPacket)object).write(bodyBuffer);
			break;
		case 36:
			((ShiGuangUploadPacket)object).write(bodyBuffer);
			break;
		case 48:
			((DiffListPacket)object).write(bodyBuffer);
			break;
		case 50:
			((FootTrackDetailPacket)object).write(bodyBuffer);
			break;
		case 52:
			((FootTrackUploadPacket)object).write(bodyBuffer);
			break;
		case 64:
			((DiffListPacket)object).write(bodyBuffer);
			break;
		case 66:
			((BirthdayDetailPacket)object).write(bodyBuffer);
			break;
		case 68:
			((BirthdayUploadPacket)object).write(bodyBuffer);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Serialises an ImageUploadPayload as a ProtocolMessage and passes it to a ProtocolSession for
	 * host and port, with the port cast to short. Returns true once sendRequest returns; any reply
	 * goes to ResponseHandler, not to this return value.
	 */
	public static boolean sendRequest(String host, int port, Object object) {
		try {
	        ImageUploadPayload payload = (ImageUploadPayload) object;
	        ServerAddress server = new ServerAddress();
	        server.setName(host);
	        server.setPort((short)port);
	        ProtocolSession session = new ProtocolSession();
	        session.setServer(server);
	        
	        com.nornenix.calendar.common.stream.buffer.PacketBuffer buffer = new com.nornenix.calendar.common.stream.buffer.PacketBuffer(1024);
	        final ProtocolMessage message = new ProtocolMessage();
            message.header.reset();
            message.header.prepare();
            message.version = 1;
            message.command = 4;
            message.flags = 1;
            message.firstText.set(payload.getFileName());
            message.secondText.set(payload.getExtension());
            // The checksum depends only on flags; with flags 1 it is 1 ^ 109 = 108.
            message.checksum = (short)(message.flags ^ 109);
            // The listener is registered before the request is sent, so it is already in place
            // when a reply arrives.
            session.addListener(new ResponseHandler());
            // Wire order: header, version, command, flags, checksum, both texts, then the payload.
            message.header.write(buffer);
            buffer.writeByte(message.version);
            buffer.writeByte(message.command);
            buffer.writeByte(message.flags);
            buffer.writeShort(message.checksum);
            message.firstText.write(buffer);
            message.secondText.write(buffer);
            MessageSerializer.write(buffer, payload);
            
            session.sendRequest(buffer);

		} catch (ProtocolException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
