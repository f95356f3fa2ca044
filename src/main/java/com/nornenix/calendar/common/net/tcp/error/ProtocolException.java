/*
 * Unchecked wrapper whose only content is the cause passed to its constructor.
 */
package com.nornenix.calendar.common.net.tcp.error;

/**
 * 网络协议异常：包装TCP收发过程中的异常，未检查异常，调用处无需声明
 */
public final class ProtocolException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ProtocolException(Throwable cause) {
		super(cause);
	}
}
