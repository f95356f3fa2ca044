/*
 * Checks LunarConverter and LunarCalendar against fixed dates: Gregorian to lunar and back, leap
 * month naming and numbering, and month lengths. It also covers the range limits of 1901 and 2050,
 * new moons and solar terms close to midnight, the labels LunarCalendar.toString gives calendar
 * cells, and the name tables. Solar and lunar dates passed as ints are packed as year*10000 +
 * month*100 + day.
 */
package com.nornenix.calendar.lunar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.nornenix.calendar.common.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LunarConverterTest {

	private static LunarConverter lunarOf(int year, int month, int day) {
		// GregorianCalendar counts months from 0, so lunarOf(2024, 2, 10) builds 10 February 2024
		// at local midnight. The LunarCalendar constructions further down pass 0-based months
		// directly.
		return new LunarConverter(new GregorianCalendar(year, month - 1, day).getTime());
	}

	@Test
	public void solarDateGivesLunarMonthAndDay() {
		LunarConverter lunar = lunarOf(2024, 2, 10);
		assertEquals(1, lunar.getLunarMonth());
		assertEquals(1, lunar.getLunarDay());
		assertEquals("正月初一", lunar.getLunarMonthName() + "月" + lunar.getLunarDayName());
	}

	@Test
	public void leapMonthIsNamedAndNumbered() {
		LunarConverter lunar = lunarOf(2023, 3, 22);
		assertEquals("闰二", lunar.getLunarMonthName());
		assertEquals(2, lunar.getMonth());
		assertEquals(1, lunar.getDay());
		// The packed lunar int has no leap flag, so the first day of the leap second month packs
		// the same as the ordinary one. lunarToSolar needs the flag to choose between them, a
		// month apart.
		assertEquals(20230201, LunarConverter.solarToLunar(20230322));
	}

	@Test
	public void lunarToSolarTellsLeapMonthApart() {
		assertEquals(20230220, LunarConverter.lunarToSolar(2023, 2, 1, false));
		assertEquals(20230322, LunarConverter.lunarToSolar(2023, 2, 1, true));
	}

	@Test
	public void monthLengthsAre29Or30() {
		assertEquals(30, LunarCalendar.getMonthDays(2023, 2));
		// The ordinary second month of 2023 has 30 days and the leap month after it has 29.
		assertEquals(29, LunarConverter.monthDays(2023, 2, true));
	}

	@Test
	public void rangeStartsIn1901() {
		// The first three elements are lunar year, month and day: 1 January 1901 still lies in the
		// eleventh month of lunar 1900.
		assertArrayEquals(new int[] { 1900, 11, 11, 0 }, LunarConverter.toLunar(1901, 1, 1));
		assertEquals(19010219, LunarConverter.lunarToSolar(1901, 1, 1, false));
	}

	@Test
	public void rangeEndsIn2050() {
		assertEquals(20500123, LunarConverter.lunarToSolar(2050, 1, 1, false));
		assertEquals(20501118, LunarConverter.solarToLunar(20501231));
	}

	@Test
	public void newMoonsAndTermsNearMidnightFallOnTheirChinaDay() {
		assertEquals(20270206, LunarConverter.lunarToSolar(2027, 1, 1, false));
		assertEquals(20300203, LunarConverter.lunarToSolar(2030, 1, 1, false));
		assertEquals("闰六", lunarOf(1987, 7, 26).getLunarMonthName());
		assertEquals("惊蛰", LunarConverter.solarTermName(2014, 3, 6));
		assertNull(LunarConverter.solarTermName(2014, 3, 5));
		assertEquals("小暑", LunarConverter.solarTermName(2016, 7, 7));
		assertNull(LunarConverter.solarTermName(2016, 7, 6));
	}

	@Test
	public void cellLabelMarksFestivalsAndTerms() {
		// Festival and term labels carry a trailing 1. The first day of a leap month shows its
		// month name with 月, and an ordinary day shows its day name.
		assertEquals("春节1", new LunarCalendar(new GregorianCalendar(2027, 1, 6)).toString());
		assertEquals("清明1", new LunarCalendar(new GregorianCalendar(2024, 3, 4)).toString());
		assertEquals("闰二月", new LunarCalendar(new GregorianCalendar(2023, 2, 22)).toString());
		assertEquals("初二", new LunarCalendar(new GregorianCalendar(2023, 2, 23)).toString());
	}

	@Test
	public void lunarYearTurnsAtSpringFestival() {
		LunarConverter eve = lunarOf(2024, 2, 9);
		// The day before the Spring Festival still belongs to lunar year 2023, on the 30th day of
		// its twelfth month.
		assertEquals(2023, eve.getYear());
		assertEquals(12, eve.getMonth());
		assertEquals(30, eve.getDay());
		assertEquals(30, LunarCalendar.getMonthDays(2023, 12));
		assertEquals("除夕1", new LunarCalendar(new GregorianCalendar(2024, 1, 9)).toString());
		assertEquals(2024, lunarOf(2024, 2, 10).getYear());
	}

	@Test
	public void dayNamesRunFromChuYiToSanShi() {
		String[] names = LunarConverter.getDayNames(30);
		assertEquals("初一", names[0]);
		assertEquals("廿九", names[28]);
		assertEquals("三十", names[29]);
		// Month names are indexed from 0 and carry no 月, which is appended wherever a full name is
		// built.
		assertEquals("腊", LunarConverter.getMonthNames()[11]);
	}
}
