/*
 * Holds the image-upload message fields; Header and Text write and read their own pieces to a
 * GrowableBuffer, and ProtocolResponse reuses both types.
 */
package com.nornenix.calendar.common.protocol;

import com.nornenix.calendar.common.stream.buffer.GrowableBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 图片上传请求（TCP）的消息体。所有数值按本机字节序（Android设备为小端）写入，str 为 i16 字节长度加 UTF-8 字节（null 写长度0）。
 *
 * 包体布局（9字节帧头之后）：
 * <pre>
 * header      i16 magic 0x4E43, i32 id（本进程内递增）
 * version     u8  1
 * command     u8  4
 * flags       u8  1
 * checksum    i16 flags ^ 109
 * firstText   str 文件名（32位十六进制UUID）
 * secondText  str 扩展名（"png"）
 * MessageSerializer: i32 数据长度, 数据字节
 * </pre>
 * 应答（ProtocolResponse）：header, u8 version, u8 command, str firstText, str secondText。
 */
public final class ProtocolMessage {

	public final Header header = new Header();

	public byte version;

	public byte command;

	public byte flags;

	public short checksum;

	public final Text firstText = new Text();

	public final Text secondText = new Text();

	/**
	 * 消息头：i16 magic, i32 id
	 */
	public static final class Header {

		public static final short MAGIC = 0x4E43;

		/**
		 * Shared by every Header in the process and guarded by the Header.class lock in prepare.
		 */
		private static int lastId = 0;

		private short magic;

		private int id;

		/**
		 * Zeroes the header so a reused message carries no old magic or id until prepare runs
		 * again.
		 */
		public final void reset() {
			this.magic = 0;
			this.id = 0;
		}

		public final void prepare() {
			this.magic = MAGIC;
			synchronized (Header.class) {
				// Pre-increment under the lock gives each prepare a distinct id, starting from 1.
				this.id = ++lastId;
			}
		}

		public final void write(GrowableBuffer buffer) {
			buffer.writeShort(this.magic);
			buffer.writeInt(this.id);
		}

		public final void read(GrowableBuffer buffer) {
			this.magic = buffer.readShort();
			byte[] data = new byte[4];
			// If fewer than four bytes arrive the id keeps its previous value.
			if (buffer.readBytes(data) == 4) {
				// Decoded in native order, the order the class comment gives for all numbers.
				this.id = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).getInt();
			}
		}
	}

	/**
	 * 文本字段：i16 字节长度 + UTF-8 字节
	 */
	public static final class Text {

		private static final Charset UTF8 = Charset.forName("UTF-8");

		private String value;

		public final void set(String value) {
			this.value = value;
		}

		public final void write(GrowableBuffer buffer) {
			// null and "" both write length 0 with no bytes, so read returns null for either.
			byte[] data = this.value == null ? new byte[0] : this.value.getBytes(UTF8);
			buffer.writeShort((short) data.length);
			buffer.writeBytes(data);
		}

		public final void read(GrowableBuffer buffer) {
			int length = buffer.readShort();
			this.value = null;
			// A length of 0 or below, or a short read, leaves value null.
			if (length > 0) {
				byte[] data = new byte[length];
				if (buffer.readBytes(data) == length) {
					this.value = new String(data, UTF8);
				}
			}
		}
	}
}
