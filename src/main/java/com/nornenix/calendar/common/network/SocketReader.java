/*
 * Reads raw bytes from a socket without framing and broadcasts each read to registered
 * PacketListeners; PacketReader extends it and replaces the reading step. run() loops while
 * running is set. Each pass builds a fresh buffer, reads what has arrived, and notifies listeners
 * even when the read failed.
 */
package com.nornenix.calendar.common.network;

import com.nornenix.calendar.common.stream.buffer.GrowableBuffer;
import com.nornenix.calendar.common.net.tcp.error.ProtocolException;
import com.nornenix.calendar.common.net.tcp.event.ListenerList;
import com.nornenix.calendar.common.net.tcp.event.Packet;
import com.nornenix.calendar.common.net.tcp.event.PacketListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * 网络包数据读取操作；
 * 
 */
public class SocketReader implements Runnable {
    protected ClientSocket socket = null;
    protected boolean running = false;
    protected Thread thread = null;
    protected ProtocolException error = null;
    protected long errorCode = 0;
    /**
     * Entries are kept as class/instance pairs, which notifyListeners reads back in twos.
     */
    protected ListenerList<PacketListener> listeners;

    public SocketReader(final ClientSocket sck) {
        this.listeners = new ListenerList<PacketListener>();
        this.socket = sck;
    }

    /**
     * 读取网络包：读出已到达的数据；流结束返回-1
     */
    private synchronized int readInto(final GrowableBuffer packet) {
        int total = 0;

        if (null != this.socket)
            try {
                InputStream in = this.socket.getInputStream();
                byte[] data = new byte[1024];
                // The first read blocks, and -1 here is the only way this method reports end of
                // stream.
                int count = in.read(data);
                if (-1 == count) {
                    return -1;
                }
                while (-1 != count) {
                    packet.writeBytesPrefix(data, count);
                    total += count;
                    // Further reads happen only while bytes are already buffered, so one call
                    // collects one burst, e.g. 1500 bytes that arrive together come in as 1024
                    // then 476.
                    count = 0 < in.available() ? in.read(data) : -1;
                }
                packet.rewind();
            } catch (SocketTimeoutException e) {
                errorCode = 1;
                throw new ProtocolException(e);
            } catch (IOException e) {
                errorCode = 2;
                throw new ProtocolException(e);
            }
        return total;
    }

    /**
     * 将网络包通知给所有监听者
     */
    public final void notifyListeners(final GrowableBuffer buffer) {
        Object[] listeners = this.listeners.getEntries();
        Packet packet = null;
        // Pairs are walked from the end in steps of two. One Packet, built on the first match, is
        // shared by every listener, and none is built when there are no listeners.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == PacketListener.class) {
                if (null == packet) {
                    packet = new Packet(this);
                    packet.setBuffer(buffer);
                    packet.setError(this.error);
                    packet.setErrorCode(this.errorCode);
                }
                ((PacketListener) listeners[i + 1]).onPacket(packet);
            }
    }

    @Override
    public void run() {
        if (null != this.socket) {
            GrowableBuffer buffer;
            while (this.running) {
                buffer = new GrowableBuffer(2048);
                try {
                    this.error = null;
                    this.errorCode = 0;
                    // Exceptions do not stop the loop; they reach listeners through the Packet's
                    // error and errorCode.
                    if (-1 == readInto(buffer)) {
                        this.running = false;
                    }
                } catch (Exception e) {
                    this.error = new ProtocolException(e);
                } finally {
                    notifyListeners(buffer);
                }
            }
        }
    }
}
