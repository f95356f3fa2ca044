/*
 * Sends queued raw buffers on a worker loop: a producer queues a buffer and releases the signal,
 * and run() wakes once per signal and writes at most one buffer.
 */
package com.nornenix.calendar.common.network;

import com.nornenix.calendar.common.stream.buffer.GrowableBuffer;
import com.nornenix.calendar.common.net.tcp.error.ProtocolException;
import com.nornenix.calendar.common.net.tcp.event.SendSignal;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 网络数据包写或发送管理类
 * 
 */
public class SocketWriter implements Runnable {
    protected ClientSocket socket = null;
    protected boolean running = false;
    protected SendSignal signal = new SendSignal();
    protected LinkedBlockingQueue<GrowableBuffer> queue;
    protected Thread thread = null;

    public SocketWriter(final ClientSocket sck) {
        this.queue = new LinkedBlockingQueue<GrowableBuffer>();
        this.socket = sck;
    }

    private synchronized void writeMessage(final GrowableBuffer packet) {
        OutputStream out = null;

        try {
            // Write failures are printed and rethrown wrapped, which ends run because only
            // InterruptedException is caught there.
            if (null != packet && null != this.socket) {
                out = this.socket.getOutputStream();
                byte[] data = packet.toByteArray();
                out.write(data, 0, data.length);
            }
        } catch (IOException e) {
        	e.printStackTrace();
            throw new ProtocolException(e);
        }
    }

    @Override
    public void run() {
        try {
            while (this.running) {
                try {
                    // An interrupt while waiting for the signal escapes run as ProtocolException,
                    // while one during poll ends the loop quietly.
                    this.signal.acquire();
                } catch (InterruptedException e) {
                    throw new ProtocolException(e);
                }

                if (!this.queue.isEmpty()) {
                    // Poll waits at most 1 ms and may return null, which writeMessage ignores.
                    this.writeMessage(this.queue.poll(1, TimeUnit.MILLISECONDS));
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
