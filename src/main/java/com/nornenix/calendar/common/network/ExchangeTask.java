package com.nornenix.calendar.common.network;

import com.nornenix.calendar.common.stream.buffer.PacketBuffer;
import com.nornenix.calendar.common.net.tcp.dispatch.ResponseDispatcher;
import com.nornenix.calendar.common.net.tcp.error.ProtocolException;
import com.nornenix.calendar.common.core.thread.pool.Task;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * 
 * 请求交换管理类
 *
 */
public final class ExchangeTask extends Task {
    private PacketWriter writer = null;
    private PacketReader reader = null;
    private ClientSocket socket = null;
    private PacketBuffer request = null;
    protected ProtocolException error = null;
    protected long errorCode = 0;

    private ResponseDispatcher callback = null;
    private PacketHeader header = null;

    public ExchangeTask(final PacketBuffer request) {
        this.request = request;
    }

    /**
     * 发送请求并接收应答；成功返回0，超时1，IO异常2，其他异常4
     */
    private long exchange(final PacketBuffer buffer) {
        long code = 0;
        this.error = null;
        long result = 1;
        
        try {       	
            buffer.rewind();
            InetSocketAddress addr = null;
            if (this.header.isReady()) {            	
                addr = new InetSocketAddress(this.header.getAddress(), this.header.getCode());
            } else {
            	addr = new InetSocketAddress(this.header.getName(), this.header.getCode());   
            	this.header.setAddress(addr.getAddress().getHostAddress());
            	this.header.setCode((short) addr.getPort());
                this.header.setReady();
            }
            this.socket = new ClientSocket();
            this.socket.connect(addr, 60 * 1000);
            this.socket.setSoTimeout(8000);
            this.socket.setTcpNoDelay(true);
            this.writer = new PacketWriter(this.socket);
            this.reader = new PacketReader(this.socket);
            this.writer.send(this.request);      
            code = this.reader.receive(buffer);
            if (-1 != code && buffer.getPayloadLength() - 5 == code) {
            	result = 0;
            } else {
            	result = code;
            }
        } catch (SocketTimeoutException e) {
            this.errorCode = 1;
            this.error = new ProtocolException(e);
            return 1;
        } catch (IOException e) {
            this.errorCode = 2;
            this.error = new ProtocolException(e);
            return 2;
        } catch (Exception e) {
            this.errorCode = 4;
            this.error = new ProtocolException(e);
            return 4;
        } finally {
            if (null != this.socket) {
                try (ClientSocket closing = this.socket) {
                    this.socket.shutdownInput();
                    this.socket.shutdownOutput();
                } catch (IOException e) {
                	e.printStackTrace();
                } finally {
                    this.socket = null;
                }
            }
        }
        return result;
    }

    public final void setCallback(final ResponseDispatcher callback) {
        this.callback = callback;
    }

    public final void setHeader(final PacketHeader header) {
        this.header = header;
    }

    @Override
    public final void run() {

        PacketBuffer buffer;

        buffer = new PacketBuffer(2048);
        int retries = 3;
    	long code = 0;
        try {
            do {
                code = this.exchange(buffer);
            } while (0 != code && 0 < --retries);

        } finally {

            if (null != this.callback)
                this.callback.dispatch(buffer, (int) code);
        }

    }
}
