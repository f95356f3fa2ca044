/*
 * Mutable holder of a server's name, address and port; ready starts false and setReady only
 * switches it on, with no way back.
 */
package com.nornenix.calendar.common.network;

/**
 * 服务器连接信息：主机名、解析后的地址及端口
 */
public final class ServerAddress {
    /**
     * The address as text, set separately from name; nothing here resolves one from the other.
     */
    private String address;
    private String name;
    private boolean ready = false;
    private short port = 0;
    private byte newP = 0;
    private byte reserved = 0;

    public final short getPort() {
        return this.port;
    }

    public final void setAddress(final String address){
        this.address = address;
    }

    public final void setPort(final short port){
        this.port = port;
    }

    public final String getAddress() {
    	return address;
    }

    public final void setName(final String name) {
    	this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void setReady() {
        this.ready = true;
    }
}
