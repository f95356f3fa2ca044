/*
 * A checked exception, so each data method of DbUtils must declare it; it wraps SQLException and
 * reflection failures, with or without a message.
 */
package com.nornenix.calendar.db.lib.exception;

/**
 * Thrown by the data methods of DbUtils when a statement or the entity mapping fails.
 */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
