/*
 * Runtime annotation on a class that TableInfo reads to choose the table name.
 */
package com.nornenix.calendar.db.lib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table an entity class is stored in; without it the simple class name is used.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	/**
	 * Has no default, so it must be given; an empty name makes TableInfo fall back to the simple
	 * class name.
	 */
	String name();
}
