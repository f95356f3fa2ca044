/*
 * Event object handed to PacketListener callbacks; ResponseDispatcher fills in the buffer and
 * result code before delivery, with itself as the source.
 */
package com.nornenix.calendar.common.net.tcp.event;

import com.nornenix.calendar.common.net.tcp.error.ProtocolException;
import com.nornenix.calendar.common.stream.buffer.GrowableBuffer;

import java.util.EventObject;

/**
 * 网络包事件：携带收到的数据、异常及错误码（0成功，1超时，2IO异常，3校验失败，4其他异常）
 */
public final class Packet extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so serializing the event leaves the buffer out.
	 */
	private transient GrowableBuffer buffer;

	private ProtocolException error;

	/**
	 * A long, though dispatch passes an int code.
	 */
	private long errorCode;

	public Packet(Object source) {
		super(source);
	}

	public final void setBuffer(GrowableBuffer buffer) {
		this.buffer = buffer;
	}

	/**
	 * 收到的数据，已回到起始位置
	 */
	public final GrowableBuffer getMessage() {
		return this.buffer;
	}

	public final void setError(ProtocolException error) {
		this.error = error;
	}

	public final void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}
}
