/*
 * Synchronized list of type/listener pairs; add ignores a null type or listener, keeping every
 * pair complete.
 */
package com.nornenix.calendar.common.net.tcp.event;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * 监听者列表：按 (类型, 监听者) 成对保存，getEntries 返回的数组中偶数位为类型，奇数位为监听者
 */
public final class ListenerList<T extends EventListener> {

	private final List<Object> entries = new ArrayList<Object>();

	public final synchronized void add(Class<T> type, T listener) {
		if (type != null && listener != null) {
			this.entries.add(type);
			this.entries.add(listener);
		}
	}

	/**
	 * 返回当前列表的副本，遍历时列表可被修改
	 */
	public final synchronized Object[] getEntries() {
		// toArray hands back a new array, so callers iterate without holding the lock.
		return this.entries.toArray();
	}
}
