/*
 * Shows one birthday record passed in by Intent: avatar, name, countdown texts, Gregorian and
 * lunar dates, Chinese zodiac and star sign. onCreate calls initViews, initData and initListeners
 * in that order, because loadBirthday writes into the views that initViews looks up. The entity
 * arrives as the serializable extra "birthdayEntity". The countdown and day-count strings are
 * worked out by the calling screen and passed as string extras, not recomputed here. The edit
 * button opens AddEditBirthdayActivity with request code 100, and a RESULT_OK reply runs
 * loadBirthday again on the returned Intent with the same extra keys.
 */
package com.nornenix.calendar.ui.birthday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.lunar.LunarConverter;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.ui.base.BaseActivity;
import com.nornenix.calendar.widget.circleimg.CircleImageView;

import java.io.File;

/**
 * 生日详情Activity
 * 
 */
public class BirthdayDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The record on screen; the edit and bless clicks read it, and it stays null when no entity
	 * extra was supplied.
	 */
	private BirthdayEntity birthdayEntity;

	/** 返回按钮、编辑按钮 **/
	private LinearLayout backLayout;
	private TextView editButton;

	/** 头像、姓名 **/
	private CircleImageView avatarImage;
	private TextView personNameText;

	/** 阳历、阴历、星座、生肖 等 **/
	private TextView gregorianDateText, lunarDateText, constellationText, zodiacText;
	private TextView bornDayText;
	/**
	 * Resource prefixes put in front of the date HTML by getDetailResult, so initData fills them
	 * before calling loadBirthday.
	 */
	private String gregorianPrefix = "";
	private String lunarPrefix = "";

	/** 距下一个生日、已出生 天数 **/
	private TextView nextBirthdayText;
	private TextView birthdayAfterText;

	private TextView blessButton;

	@Override
	protected final void initData() {
		Intent intent = getIntent();
		// Must run before loadBirthday, otherwise the date lines would be built with the empty
		// default prefixes.
		gregorianPrefix = resourceHelper.getString(R.string.dd_birthday_gregorian);
		lunarPrefix = resourceHelper.getString(R.string.dd_birthday_lunar);
		loadBirthday(intent);
	}

	private void loadBirthday(Intent intent) {
		String nextBirthdayDay;
		String birthdayAfter;
		String bornDay;
		// A null Intent leaves every view as it was, including after an edit result that returns
		// no data.
		if (intent == null)
			return;
		// The same key is used by BirthdayListFragment, SearchCommonActivity and the edit screen,
		// so all of them must match it exactly.
		birthdayEntity = (BirthdayEntity) intent.getSerializableExtra("birthdayEntity");
		if (birthdayEntity != null) {
			// The stored avatar path is used only if a file exists there; a null path or a missing
			// file falls back to the bundled drawable.
			if (birthdayEntity.getHeadUrl() != null && new File(birthdayEntity.getHeadUrl()).exists()) {
				Drawable avatar = Drawable.createFromPath(birthdayEntity.getHeadUrl());
				avatarImage.setImageDrawable(avatar);
			} else {
				avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.lm));
			}
			personNameText.setText(birthdayEntity.getPersonName());
			nextBirthdayDay = intent.getStringExtra("next_birthday_day");
			// The key is spelled "bithday_after" in every sender as well, so changing it here
			// alone would make this text empty.
			birthdayAfter = intent.getStringExtra("bithday_after");
			bornDay = intent.getStringExtra("born_day");
			nextBirthdayText.setText(nextBirthdayDay);
			// born_day holds only a number, and the day unit from resources is appended to it
			// here.
			bornDayText.setText(bornDay + resourceHelper.getString(R.string.fr_day));
			birthdayAfterText.setText(birthdayAfter);

			// details holds the Gregorian HTML at 0, the lunar HTML at 1, the zodiac at 2 and the
			// star sign at 3; only the last two are coloured and formatted here.
			String[] details = getDetailResult(birthdayEntity);
			gregorianDateText.setText(Html.fromHtml(details[0]));
			lunarDateText.setText(Html.fromHtml(details[1]));

			// Wraps the zodiac in the same dark colour as the date values, then places it into the
			// label's format placeholder.
			final String zodiacPart = "<font color='#454545'>" + details[2] + "</font>";
			zodiacText.setText(Html.fromHtml(String.format(resourceHelper.getString(R.string.dd_birthday_zodiac), zodiacPart)));
			final String astroPart = "<font color='#454545'>" + details[3] + "</font>";
			constellationText.setText(Html.fromHtml(String.format(resourceHelper.getString(R.string.dd_birthday_astro), astroPart)));
		}
	}

	/**
	 * 生日页面显示处理
	 */
	private String[] getDetailResult(BirthdayEntity birthday) {
		String gregorianText = "";
		String lunarText = "";
		String zodiac = "";
		String astro = "";
		// The stored date is turned into a string by appending "", then parsed into an array read
		// as year, month and day at indices 0, 1 and 2.
		int[] gregorianDate = getBirthdayDateArr(birthday.getBirthdayGregorian() + "");
		gregorianText += gregorianPrefix + "<font color='#454545'>"
				+ String.format(resourceHelper.getString(R.string.year_month_day_format), gregorianDate[0], gregorianDate[1], gregorianDate[2]) + "</font>";
		int[] lunarDate = getBirthdayDateArr(birthday.getBirthdayLunar() + "");
		String lunarFormatted = LunarConverter.formatLunarDate(lunarDate, 3);
		// When the lunar formatter returns an empty string, only the prefix and an empty coloured
		// span remain.
		lunarText = lunarPrefix + "<font color='#454545'>" + (StringUtils.isEmpty(lunarFormatted) ? "" : lunarFormatted) + "</font>";
		// The zodiac comes from the lunar year, while the star sign comes from the Gregorian month
		// and day.
		zodiac = LunarConverter.getZodiac(lunarDate[0]);
		astro = DateUtils.getConstellation(gregorianDate[1], gregorianDate[2]);
		String[] result = new String[4];

		result[0] = gregorianText;
		result[1] = lunarText;
		result[2] = zodiac;
		result[3] = astro;
		return result;
	}

	/**
	 * 获得生日的阴历日期 或 阳历日期
	 */
	private int[] getBirthdayDateArr(String birthdayDate) {
		// parseBirthdayDate returns a map, and the date array is stored under the key
		// "birthdayDate_Arr".
		return (int[]) DateUtils.parseBirthdayDate(birthdayDate).get("birthdayDate_Arr");
	}

	@Override
	protected final void initViews() {
		nextBirthdayText = (TextView) findViewById(R.id.dd_next_birthday_day);
		birthdayAfterText = (TextView) findViewById(R.id.dd_bithday_after);
		bornDayText = (TextView) findViewById(R.id.dd_bithday_after_date);
		personNameText = (TextView) findViewById(R.id.dd_ring_text_name);
		gregorianDateText = (TextView) findViewById(R.id.dd_birthday_gregoriandate);
		lunarDateText = (TextView) findViewById(R.id.dd_birthday_lundate);
		zodiacText = (TextView) findViewById(R.id.dd_birthday_zodiac);
		constellationText = (TextView) findViewById(R.id.dd_birthday_constellation);
		editButton = (TextView) findViewById(R.id.dd_birthday_edit);
		backLayout = (LinearLayout) findViewById(R.id.fr_back_layout);
		avatarImage = (CircleImageView) findViewById(R.id.dd_ring_img);
		blessButton = (TextView) findViewById(R.id.dd_birthday_bless);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful reply to request 100, the edit request sent from onClick, reloads the
		// screen; cancelled edits and other codes change nothing.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 100:
				loadBirthday(data);

				break;

			default:
				break;
			}
		}
	}

	@Override
	protected final void initListeners() {
		editButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		blessButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.dd_birthday_edit:
			intent = new Intent(this, AddEditBirthdayActivity.class);
			intent.putExtra("birthdayEntity", birthdayEntity);
			// Request code 100 is what onActivityResult checks before reloading.
			this.startActivityForResult(intent, 100);
			break;

		case R.id.fr_back_layout:
			finish();
			break;
		case R.id.dd_birthday_bless:
			intent = new Intent(this, BirthdayBlessActivity.class);
			// Only the avatar path, name and mobile are forwarded, not the whole entity.
			intent.putExtra("birthdayAvatarPath", birthdayEntity.getHeadUrl());
			intent.putExtra("birthdayPersonName", birthdayEntity.getPersonName());
			intent.putExtra("birthdayMobile", birthdayEntity.getMobile());
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bd_activity_blessing_detail);
		initViews();
		initData();
		initListeners();
	}

}
