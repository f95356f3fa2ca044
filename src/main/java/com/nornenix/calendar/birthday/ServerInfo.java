/*
 * Holds one looked-up server address together with the peer id and server type used for the
 * lookup; all values are fixed at construction.
 */
package com.nornenix.calendar.birthday;

import java.io.Serializable;

/**
 * 服务器地址记录：查找所得的主机和端口，以及查找时所用的 peer id 和服务器类型
 * 
 * 
 */
public final class ServerInfo implements Serializable {
	/**
	 * Only host and port have getters; peerId and serverType are set only through the constructor.
	 */
	private String host;
	private int port;
	private int peerId;
	private byte serverType;

	/**
	 * Leaves host null and port, peerId and serverType at 0.
	 */
	public ServerInfo() {
	}

	public ServerInfo(String host, int port, int peerId, byte serverType) {
		super();
		this.host = host;
		this.port = port;
		this.peerId = peerId;
		this.serverType = serverType;
	}

	/**
	 * @return the host
	 */
	public final String getHost() {
		return host;
	}

	/**
	 * @return the port
	 */
	public final int getPort() {
		return port;
	}

}
