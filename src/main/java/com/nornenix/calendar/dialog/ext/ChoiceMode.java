/*
 * Chooses how ChoiceAdapter draws and handles each row: plain item, radio, or checkbox.
 */
package com.nornenix.calendar.dialog.ext;

public enum ChoiceMode {
	ITEM, SINGLE_CHOICE, MULTI_CHOICE
}
