/*
 * Writes one upload payload into a buffer: the length from getLength, then the body bytes, with no
 * header or padding of its own.
 */
package com.nornenix.calendar.common.protocol;

import com.nornenix.calendar.birthday.ImageUploadPayload;
import com.nornenix.calendar.common.stream.buffer.GrowableBuffer;

/**
 * 写出上传数据：i32 长度（ImageUploadPayload.getLength()），随后数据字节（本机字节序）；布局见 ProtocolMessage
 */
public final class MessageSerializer {

	public static void write(GrowableBuffer buffer, ImageUploadPayload payload) {
		buffer.writeInt(payload.getLength());
		buffer.writeBytes(payload.getBody());
	}
}
