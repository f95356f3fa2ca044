/*
 * Runs one request/response round trip on a pooled thread. Each attempt opens a fresh socket,
 * sends the stored request through a PacketWriter, reads the reply into a reused buffer through a
 * PacketReader, then closes the socket. run() retries failed attempts and always hands the buffer
 * and last status code to the dispatcher. The shared ServerAddress is resolved by name once and
 * then reused.
 */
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
    /**
     * These hold the failure of the latest attempt; a successful attempt clears error but leaves
     * errorCode unchanged.
     */
    protected ProtocolException error = null;
    protected long errorCode = 0;

    private ResponseDispatcher callback = null;
    private ServerAddress server = null;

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
            // Name lookup happens only while the server is not ready, and its result is stored
            // back, so later attempts and other tasks sharing this ServerAddress connect by
            // address.
            if (this.server.isReady()) {            	
                addr = new InetSocketAddress(this.server.getAddress(), this.server.getPort());
            } else {
            	addr = new InetSocketAddress(this.server.getName(), this.server.getPort());   
            	this.server.setAddress(addr.getAddress().getHostAddress());
            	this.server.setPort((short) addr.getPort());
                this.server.setReady();
            }
            this.socket = new ClientSocket();
            this.socket.connect(addr, 60 * 1000);
            this.socket.setSoTimeout(8000);
            this.socket.setTcpNoDelay(true);
            this.writer = new PacketWriter(this.socket);
            this.reader = new PacketReader(this.socket);
            this.writer.send(this.request);      
            code = this.reader.receive(buffer);
            // Success needs the reader's byte count to equal the header's payload length minus 5,
            // e.g. payload length 105 with 100 body bytes read; otherwise the reader's own value,
            // such as -1 or 3, becomes the result.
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

    public final void setServer(final ServerAddress server) {
        this.server = server;
    }

    @Override
    public final void run() {

        PacketBuffer buffer = new PacketBuffer(2048);
        int retries = 3;
    	long code = 0;
        try {
            // At most three attempts run: the loop stops on code 0 or when retries reaches 0, so
            // codes 2, 2, 0 give 0, while three failures pass on the third code.
            do {
                code = this.exchange(buffer);
            } while (0 != code && 0 < --retries);

        } finally {

            if (null != this.callback)
                this.callback.dispatch(buffer, (int) code);
        }

    }
}
