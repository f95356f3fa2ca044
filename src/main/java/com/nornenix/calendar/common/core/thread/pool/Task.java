/*
 * Base class for pool work: the constructor stamps the creation time, and ThreadPool.submit later
 * sets the sequence number and enqueue time before queuing; subclasses override run, which a
 * worker calls.
 */
package com.nornenix.calendar.common.core.thread.pool;

import java.util.Date;

public abstract class Task implements Runnable {

	// 创建时间
	private Date createTime = null;

	// 加入队列时间
	private Date enqueueTime = null;

	// 执行开始时间
	private Date startTime = null;

	// 执行结束时间
	private Date finishTime = null;

	// 当前流水号
	private long sequence;

	/**
	 * 创建一个Task对象 初始化时间
	 */
	public Task() {
		this.createTime = new Date();
	}

	/**
	 * 设置当前流水号
	 */
	public final void setSequence(long sequence) {
		this.sequence = sequence;
	}

	/**
	 * 设置加入队列时间
	 */
	public final void setEnqueueTime(Date enqueueTime) {
		this.enqueueTime = enqueueTime;
	}

	/**
	 * 线程执行的主方法 覆盖
	 */
	@Override
	public void run() {
	}
}
