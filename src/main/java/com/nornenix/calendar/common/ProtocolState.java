package com.nornenix.calendar.common;

/**
 * UDP协议的进程内状态
 */
public final class ProtocolState {

	/**
	 * 最近一次使用的请求序列号；每个请求（或一组分段）先加一再写入包头
	 */
	public static int sequence = 0;
}
