/*
 * Keeps one lazily created pool of eight TaskWorker threads that all drain a single static,
 * synchronized task list. submit is static and works without getInstance, but queued tasks run
 * only after getInstance has created the workers.
 */
package com.nornenix.calendar.common.core.thread.pool;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class ThreadPool {
	private static ThreadPool instance = null;

	// 线程池中工作线程的数量
	private static int poolSize = 8;

	// 流水号
	private static int taskSequence = 0;

	// 任务队列
	public static List<Task> taskQueue = Collections.synchronizedList(new LinkedList<Task>());

	// 线程队列
	public TaskWorker[] workers = null;

	/**
	 * 私有构造方法
	 */
	private ThreadPool() {
		this.shutdown();
		workers = new TaskWorker[poolSize];
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new TaskWorker(i);
		}
	}

	/**
	 * 得到任务池实例
	 */
	public synchronized static ThreadPool getInstance() {
		if (instance == null) {
			instance = new ThreadPool();
		}
		return instance;
	}

	/**
	 * 将任务加入到任务队列中
	 */
	public static void submit(Task task) {
		// Holding the queue's monitor makes numbering and adding atomic, and it is required for
		// notifyAll, which wakes workers waiting in takeTask.
		synchronized (taskQueue) {
			task.setSequence(++taskSequence);
			task.setEnqueueTime(new Date());
			taskQueue.add(task);
			taskQueue.notifyAll();
		}
	}

	/**
	 * 关闭线程池
	 */
	private synchronized void shutdown() {
		if (workers != null) {
			for (int i = 0; i < poolSize; i++) {
				workers[i].halt();
				workers[i] = null;
			}
			workers = null;
			taskQueue.clear();
		}
	}
}
