package com.nornenix.calendar.common;

import android.content.Context;

import com.nornenix.calendar.birthday.HolidayEntry;
import com.nornenix.calendar.lunar.LunarConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the almanac of a day from its twelve-officer (建除十二神) position: the officer is
 * the count of branches from the month's branch (solar-term month, 寅 from 立春) to the day's
 * branch, 建 where they are equal.
 */
public class HolidayQuery {
	private static final String[] SUITS = { "出行 上任 会友 求财", "沐浴 扫舍 求医 治病", "祭祀 祈福 开市 纳财",
			"修造 涂泥 平治道路", "嫁娶 纳采 订盟 立券", "祭祀 捕捉 纳财", "求医 治病 拆卸", "祭祀 安床 祈福",
			"开市 入学 嫁娶 立券", "纳财 收割 捕捉", "开市 求医 入学 出行", "修筑 补垣 安葬" };
	private static final String[] AVOIDS = { "动土 开仓", "嫁娶 远行", "栽种 上任", "祈福 开渠", "诉讼 出行",
			"开市 移徙", "嫁娶 开市 远行", "登高 行船", "诉讼", "安葬 出行", "安葬 动土", "开市 出行" };

	/**
	 * The almanac of a yyyyMMdd day as one entry; null (no data) outside 1901 to 2050. The
	 * context is not needed.
	 */
	public List<HolidayEntry> query(int yyyyMMdd, Context context) {
		int year = yyyyMMdd / 10000;
		int month = yyyyMMdd / 100 % 100;
		int day = yyyyMMdd % 100;
		if (year < 1901 || year > 2050) {
			return null;
		}
		// 立春 starts the 寅 month; each solar-term month moves one branch.
		int monthBranch = (LunarConverter.termMonth(year, month, day) + 2) % 12;
		int dayBranch = LunarConverter.dayCycle(year, month, day) % 12;
		int officer = (dayBranch - monthBranch + 12) % 12;
		List<HolidayEntry> entries = new ArrayList<HolidayEntry>();
		entries.add(new HolidayEntry("宜：" + SUITS[officer], "忌：" + AVOIDS[officer]));
		return entries;
	}
}
