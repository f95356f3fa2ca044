/*
 * Checks the date arithmetic behind the birthday list and detail screens. DateUtils counts days to
 * the next solar or lunar birthday, computes age and star sign, and converts solar dates to
 * yyyyMMdd lunar ints; LunarConverter names the animal for a lunar year. Most expectations are
 * worked out from the current date at run time, so they hold on any day. The lunar countdown test
 * uses a fixed GregorianCalendar instead, and nextLunarNewYear reads the next lunar new year from
 * a fixed table. BirthdayAdapter is bound to real entities to show that a lunar entry counts down
 * to its lunar date.
 */
package com.nornenix.calendar.birthday;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.ext.BirthdayAdapter;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.lunar.LunarConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.Year;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** The rules the birthday screens rest on: days to the next birthday, age, star sign and zodiac animal. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayRulesTest {

	/**
	 * Every relative expectation derives from this one date, so the values agree within a test.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	/** 春节 2026 to 2050, the last year the app covers. */
	private static final String SPRING_FESTIVALS = "2026-02-17 2027-02-06 2028-01-26 2029-02-13 2030-02-03 "
			+ "2031-01-23 2032-02-11 2033-01-31 2034-02-19 2035-02-08 2036-01-28 2037-02-15 2038-02-04 2039-01-24 "
			+ "2040-02-12 2041-02-01 2042-01-22 2043-02-10 2044-01-30 2045-02-17 2046-02-06 2047-01-26 2048-02-14 "
			+ "2049-02-02 2050-01-23";

	/** Solar date of the first day of the lunar year after the current one. */
	private static LocalDate nextLunarNewYear() {
		// The dates ascend, so the first one after today is the next lunar new year. Beyond the
		// table's last year this throws.
		for (String day : SPRING_FESTIVALS.split(" ")) {
			if (LocalDate.parse(day).isAfter(TODAY)) {
				return LocalDate.parse(day);
			}
		}
		throw new IllegalStateException("past 2050");
	}

	private static Date born(LocalDate day) {
		// Start of that day in the system zone, as the Date that getAge takes.
		return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	@Test
	public void daysToNextSolarBirthdayCountTodayAsZeroAndRollOverTheYearEnd() {
		LocalDate tomorrow = TODAY.plusDays(1);
		// Only month and day matter here: a birthday today counts 0 and tomorrow counts 1.
		assertEquals(0, DateUtils.daysUntil(1980, TODAY.getMonthValue(), TODAY.getDayOfMonth()));
		assertEquals(1, DateUtils.daysUntil(1980, tomorrow.getMonthValue(), tomorrow.getDayOfMonth()));
		// January 1 rolls into next year, so from December 31 the count is 1; on January 1 itself
		// it is 0.
		long toNewYear = TODAY.getDayOfYear() == 1 ? 0 : ChronoUnit.DAYS.between(TODAY, LocalDate.of(TODAY.getYear() + 1, 1, 1));
		assertEquals(toNewYear, DateUtils.daysUntil(1980, 1, 1));
	}

	@Test
	public void feb29BirthdayFallsOnMarch1InCommonYears() {
		LocalDate next = null;
		// Walks the years from this one, taking Feb 29 in leap years and March 1 otherwise, until
		// the date is not before today. For example, in 2026 before March 1 this gives 2026-03-01,
		// and after it 2027-03-01.
		for (int y = TODAY.getYear(); next == null || next.isBefore(TODAY); y++) {
			next = Year.isLeap(y) ? LocalDate.of(y, 2, 29) : LocalDate.of(y, 3, 1);
		}
		assertEquals(ChronoUnit.DAYS.between(TODAY, next), DateUtils.daysUntil(2000, 2, 29));
	}

	@Test
	public void daysToNextLunarBirthdayFollowTheLunarYear() {
		// On 2026-12-16 正月十五 is next on 2027-02-20 (春节 2027-02-06).
		Calendar today = new GregorianCalendar(2026, Calendar.DECEMBER, 16);
		// The count is 15 days to the end of December, 31 in January and 20 in February, making
		// 66. To the eve on 2027-02-05 it is 15 + 31 + 5 = 51.
		assertEquals(66, DateUtils.daysUntilLunar(19800115, today));
		// 腊月三十 falls on the last day of the twelfth month, also when that month has 29 days:
		// 除夕 2027-02-05.
		assertEquals(51, DateUtils.daysUntilLunar(19801230, today));
	}

	@Test
	public void lunarBirthdayRowCountsToItsLunarDateAndSortsNearestFirst() {
		// Lunar 19801230 falls on the eve of the next lunar new year, as the previous test shows
		// even for a 29-day month.
		LocalDate eve = nextLunarNewYear().minusDays(1);
		BirthdayEntity lunar = new BirthdayEntity();
		lunar.setPersonName("农");
		// BirthdayUsing 0 makes this row count by its lunar date; the solar entry below uses 1.
		lunar.setBirthdayUsing((byte) 0);
		lunar.setBirthdayLunar(19801230);
		lunar.setBirthdayGregorian(19810204);
		BirthdayEntity solar = new BirthdayEntity();
		solar.setPersonName("公");
		solar.setBirthdayUsing((byte) 1);
		LocalDate later = eve.plusDays(1);
		// The solar birthday falls on the new year day itself, one day after the lunar entry. The
		// value is 1990_00_00 plus month times 100 plus day, so February 17 gives 19900217.
		solar.setBirthdayGregorian(1990_00_00 + later.getMonthValue() * 100 + later.getDayOfMonth());
		solar.setBirthdayLunar(DateUtils.solarToLunar("" + solar.getBirthdayGregorian()));
		List<BirthdayEntity> list = new ArrayList<BirthdayEntity>();
		// The solar entry goes in first, so row 0 showing the lunar one proves the adapter sorts
		// by days to go.
		list.add(solar);
		list.add(lunar);

		BirthdayAdapter adapter = new BirthdayAdapter(RuntimeEnvironment.getApplication(), list);
		View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		long days = ChronoUnit.DAYS.between(TODAY, eve);
		assertEquals("农", ((TextView) row.findViewById(R.id.birthday_item_username)).getText().toString());
		// The countdown reads 今天 on the day, and otherwise the count followed by 天后.
		assertEquals(days == 0 ? "今天" : days + "天后",
				((TextView) row.findViewById(R.id.birthday_item_countdateown)).getText().toString());
		// The type label shows the lunar month and day names instead of a solar date.
		assertEquals("农历腊月三十", ((TextView) row.findViewById(R.id.birthday_item_birthdaytype)).getText().toString());
	}

	@Test
	public void adapterOverAnEmptyListBindsEntriesAddedLaterAndOverNoListIsEmpty() {
		List<BirthdayEntity> list = new ArrayList<BirthdayEntity>();
		BirthdayAdapter adapter = new BirthdayAdapter(RuntimeEnvironment.getApplication(), list);
		BirthdayEntity added = new BirthdayEntity();
		added.setPersonName("后");
		added.setBirthdayUsing((byte) 1);
		added.setBirthdayGregorian(19900101);
		added.setBirthdayLunar(19891205);
		list.add(added);
		// The adapter reads the list it was given, so an entry added afterwards shows up after
		// notifyDataSetChanged.
		adapter.notifyDataSetChanged();
		View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("后", ((TextView) row.findViewById(R.id.birthday_item_username)).getText().toString());
		// A null list gives a count of 0 rather than an exception.
		assertEquals(0, new BirthdayAdapter(RuntimeEnvironment.getApplication(), null).getCount());
	}

	@Test
	public void ageIsTheOneReachedAtTheNextBirthday() {
		// Born exactly 30 years ago today gives 30. Born 30 years before tomorrow is still 30,
		// with the birthday one day off. Born 30 years before yesterday gives 31, the age at the
		// next birthday.
		assertEquals(30, DateUtils.getAge(born(TODAY.minusYears(30))));
		assertEquals(30, DateUtils.getAge(born(TODAY.plusDays(1).minusYears(30))));
		assertEquals(31, DateUtils.getAge(born(TODAY.minusDays(1).minusYears(30))));
	}

	@Test
	public void starSignChangesOnItsFirstDay() {
		// The pairs sit on both sides of each sign's first day. MMdd parsed as an int splits into
		// month md / 100 and day md % 100; for example, 0119 becomes 119, month 1, day 19.
		String[][] cases = { { "0119", "摩羯座" }, { "0120", "水瓶座" }, { "0218", "水瓶座" }, { "0219", "双鱼座" },
				{ "0320", "双鱼座" }, { "0321", "白羊座" }, { "0621", "双子座" }, { "0622", "巨蟹座" },
				{ "1023", "天秤座" }, { "1024", "天蝎座" }, { "1221", "射手座" }, { "1222", "摩羯座" }, { "1231", "摩羯座" } };
		for (String[] c : cases) {
			int md = Integer.parseInt(c[0]);
			// The MMdd string is the assertion message, naming the failing case.
			assertEquals(c[0], c[1], DateUtils.getConstellation(md / 100, md % 100));
		}
	}

	@Test
	public void zodiacAnimalFollowsTheLunarYear() {
		// The lunar year turns between 2024-02-09 and 2024-02-10, so the animal changes there.
		// Dividing the yyyyMMdd lunar int by 10000 keeps the year.
		assertEquals("兔", LunarConverter.getZodiac(DateUtils.solarToLunar("20240209") / 10000));
		assertEquals("龙", LunarConverter.getZodiac(DateUtils.solarToLunar("20240210") / 10000));
		assertEquals("鼠", LunarConverter.getZodiac(1900));
		// These years go straight to getZodiac, without solarToLunar.
		assertEquals("猪", LunarConverter.getZodiac(2031));
	}
}
