/*
 * Starts with zero permits, so the first acquire blocks until a matching release.
 */
package com.nornenix.calendar.common.net.tcp.event;

import java.util.concurrent.Semaphore;

/**
 * 发送信号：每放入一个待发送包 release 一次，发送线程 acquire 后取包发送
 */
public final class SendSignal extends Semaphore {

	private static final long serialVersionUID = 1L;

	public SendSignal() {
		super(0);
	}
}
