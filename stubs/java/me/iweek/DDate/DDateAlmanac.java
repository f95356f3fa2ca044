/*
 * Stand-in for me.iweek.DDate.DDateAlmanac, the almanac part of the native calendar_lib library.
 * Computed in Java from the DDate's year, month and day; no native method is called. The
 * stem-branch year and the animal year change at 立春 (start of spring).
 */
package me.iweek.DDate;

import com.nornenix.calendar.lunar.LunarConverter;

public class DDateAlmanac {
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

    /** The year whose animal applies on this day: the solar year, or the one before until 立春. */
    public static int dateShengXiaoYear(DDate date) {
        int month = LunarConverter.termMonth(date.year, date.month, date.day);
        // Jan and Feb days before 立春 (in the 子 or 丑 month) belong to the previous year.
        if (date.month <= 2 && month >= 10) {
            return date.year - 1;
        }
        return date.year;
    }

    /** Stem-branch year, month and day, e.g. "甲辰年 丙寅月 甲辰日". */
    public static String getTianGanDiZhi(DDate date) {
        int year = dateShengXiaoYear(date);
        int yearStem = ((year - 4) % 10 + 10) % 10;
        int yearBranch = ((year - 4) % 12 + 12) % 12;
        // Months since 立春 (寅 month is 0), by the solar terms.
        int month = LunarConverter.termMonth(date.year, date.month, date.day);
        int monthStem = (yearStem % 5 * 2 + 2 + month) % 10;
        int monthBranch = (month + 2) % 12;
        int day = LunarConverter.dayCycle(date.year, date.month, date.day);
        return "" + STEMS.charAt(yearStem) + BRANCHES.charAt(yearBranch) + "年 "
                + STEMS.charAt(monthStem) + BRANCHES.charAt(monthBranch) + "月 "
                + STEMS.charAt(day % 10) + BRANCHES.charAt(day % 12) + "日";
    }
}
