/*
 * Declares a final class that has no members.
 */
package com.nornenix.calendar.ui.base;

public final class BaseUtils {
}
