/*
 * Entry point for sending requests. setServer must be called first to fix the target and create
 * the shared dispatcher; after that, each sendRequest wraps the packet in an ExchangeTask and
 * submits it to the thread pool. Replies reach listeners registered on that dispatcher.
 */
package com.nornenix.calendar.common.network;

import com.nornenix.calendar.common.stream.buffer.PacketBuffer;
import com.nornenix.calendar.common.net.tcp.dispatch.ResponseDispatcher;
import com.nornenix.calendar.common.net.tcp.error.ProtocolException;
import com.nornenix.calendar.common.net.tcp.event.PacketListener;
import com.nornenix.calendar.common.core.thread.pool.ThreadPool;
import java.util.Date;

/**
 * 请求数据封装管理类
 * 
 */
public final class ProtocolSession {
    private volatile ServerAddress server = null;
    private ThreadPool threadPool = ThreadPool.getInstance();
    private Date lastSent = null;
    private ResponseDispatcher dispatcher = null;

    public ProtocolSession() {
    }

    /**
     * Listeners added before setServer are dropped, because the dispatcher does not exist yet.
     */
    public final void addListener(final PacketListener listener) {
        if (null != this.dispatcher) {
            this.dispatcher.addListener(listener);
        }
    }

    public final synchronized boolean sendRequest(final PacketBuffer packet) {
        boolean result = false;

        if (null == this.threadPool) {
            return result;
        } else {
            ExchangeTask task = new ExchangeTask(packet);
            task.setServer(this.server);
            task.setCallback(this.dispatcher);
            // The task is submitted before any pacing wait, so the wait only delays the caller.
            ThreadPool.submit(task);
            result = true;
            //两次请求间隔不足100毫秒时等待
            if (null != this.lastSent) {
                // Pacing works in pairs: the first call records its time, the second waits if it
                // comes within 100 ms and then clears the record, so the third call starts a new
                // pair.
                long deltaT = new Date().getTime() - this.lastSent.getTime();
                if (100 > deltaT) {
                    try {
                        Thread.sleep(1L);
                        // Joining the current thread just waits out each timeout: 1 ms plus nine
                        // 10 ms joins, about 91 ms in total.
                        int count = 10;
                        while (--count > 0) {
                            Thread.currentThread().join(10L);
                        }
                    } catch (Exception e) {
                    	e.printStackTrace();
                        throw new ProtocolException(e);
                    }
                }
                this.lastSent = null;
            } else {
                this.lastSent = new Date();
            }
        }
        return result;
    }

    public final boolean setServer(final ServerAddress server) {
        this.server = server;
        if (null == this.threadPool) {
            this.threadPool = ThreadPool.getInstance();
        }
        if (null == this.dispatcher) {
            this.dispatcher = new ResponseDispatcher();
        }
        return true;
    }
}
