/*
 * Stand-in for me.iweek.DDate.DLunarDate, the lunar date that the native calendar_lib returns from
 * DDate.toLunarDate(). The app calls no native method for it; plain fields only.
 */
package me.iweek.DDate;

public class DLunarDate {
    public int year;
    public int month;
    public int day;
    public boolean isLeapMonth;
}
