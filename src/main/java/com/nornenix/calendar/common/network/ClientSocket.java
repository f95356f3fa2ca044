/*
 * Plain socket type that the exchange task creates and its packet reader and writer wrap.
 */
package com.nornenix.calendar.common.network;

import java.net.Socket;

/**
 * Socket请求管理类
 * 
 */
public final class ClientSocket extends Socket {
	public ClientSocket() {
		super();
	}
}
