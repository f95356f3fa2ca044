/*
 * Runs one worker thread that keeps taking the oldest task from ThreadPool's shared queue and
 * running it until halt clears the running flag. When the queue is empty, each poll waits on the
 * queue for at most 20 ms and returns null, after which the loop checks the flag again.
 */
package com.nornenix.calendar.common.core.thread.pool;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskWorker extends Thread {
	private static Logger logger = Logger.getLogger(TaskWorker.class.getName());

	protected int index = -1;
	protected boolean running = true;
	protected boolean idle = true;

	public TaskWorker(int index) {
		this.index = index;
		this.start();
	}

	/**
	 * 取出任务，队列为空时最多等待20毫秒并返回null
	 */
	private synchronized Task takeTask() {
		synchronized (ThreadPool.taskQueue) {
			Task task = null;
			if (!ThreadPool.taskQueue.isEmpty()) {
				task = ThreadPool.taskQueue.remove(0);
			} else {
				try {
					ThreadPool.taskQueue.wait(20);
				} catch (InterruptedException e) {
					logger.log(Level.SEVERE, e.getMessage());
				}
			}

			return task;
		}
	}

	/**
	 * 停止运行
	 */
	public final void halt() {
		running = false;
	}

	/**
	 * 主方法
	 */
	@Override
	public void run() {
		while (running) {
			// 得到需执行的任务
			Task task = this.takeTask();
			if (task != null) {
				idle = false;
				try {
					// An Exception thrown by a task is logged and the loop goes on, so one failing
					// task does not end this worker.
					task.run();
				} catch (Exception e) {
					e.printStackTrace();
					logger.log(Level.SEVERE, e.getMessage());
				}
				idle = true;
			}
		}
	}
}
