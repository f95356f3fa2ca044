/*
 * Lets the user create or edit one birthday record and save it to the database. initData picks the
 * mode: an entity passed under "birthdayEntity" means edit and is copied into the form, otherwise
 * the form starts empty with today as the picker date. The date picker, the reminder multi-choice
 * dialog and the avatar picker all call back into this activity, which keeps the chosen dates,
 * calendar type and reminder bits in fields. A save validates the form, fills the entity from
 * those fields and, on success, returns it with countdown texts and closes.
 */
package com.nornenix.calendar.ui.birthday;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.common.FileUtils;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.common.ToastUtils;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.lunar.LunarConverter;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.dialog.CalendarPickerDialog;
import com.nornenix.calendar.dialog.ext.DialogBuilder;
import com.nornenix.calendar.ui.base.BaseActivity;
import com.nornenix.calendar.ui.base.DateSelectListener;
import com.nornenix.calendar.widget.circleimg.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class AddEditBirthdayActivity extends BaseActivity implements
		DialogInterface.OnClickListener,
		DialogInterface.OnMultiChoiceClickListener, View.OnClickListener,
		DateSelectListener {

	private CircleImageView avatarView;

	private TextView nameView;

	private RadioGroup genderGroup;

	private LinearLayout dateLayout;

	private TextView dateText;

	private TextView mobileText;

	private TextView remarkText;

	private RelativeLayout reminderLayout;

	private TextView reminderText;

	private DialogBuilder reminderDialog;

	private CalendarPickerDialog datePickerDialog;

	private LinearLayout backLayout;

	private TextView saveView;

	private TextView titleView;

	/**
	 * Path of a newly saved avatar image. It stays null until onActivityResult stores a picked
	 * photo, so an edit keeps the stored head URL.
	 */
	private String avatarPath;

	/**
	 * 年份后缀
	 */
	private String yearSuffix = "";

	/**
	 * 月份后缀
	 */
	private String monthSuffix = "";

	/**
	 * 日子后缀
	 */
	private String daySuffix = "";

	/**
	 * The three messages below are loaded from resources in initData. The first two replace the
	 * countdown extras when the next birthday is zero days away. The third is shown when the date
	 * is in the future or today cannot be formatted.
	 */
	private String noNextBirthdayText = "";

	private String noNextDaysText = "";

	private String invalidDateMessage = "";

	private byte calendarType = 1; // 阳历 1，阴历 0

	/**
	 * Index i of these six options matches reminderChecked[i] and bit i of remindFlags, so the
	 * three must keep the same length and order.
	 */
	private String[] reminderOptions = { "当天", "提前1天", "提前3天", "提前7天", "提前15天",
			"提前30天" };

	/**
	 * Checked state shown in the reminder dialog. The dialog writes into this array directly, and
	 * the array is rebuilt from remindFlags before each showing.
	 */
	private boolean[] reminderChecked = { true, false, false, false, false,
			false };

	// 提醒异或结果
	private byte remindFlags = 1;

	private DbUtils dbUtils;

	/**
	 * Solar birthday as one integer in year, month, day digit order, for example 19900507;
	 * saveBirthday compares it with today's date.
	 */
	private int gregorianDate;

	/**
	 * Lunar birthday in the same digit layout, taken from the picker or converted from the solar
	 * date.
	 */
	private int lunarDate;

	// 日期选择器的初始日期
	private int selectedDate;

	// 正在编辑的生日实体对象
	private BirthdayEntity birthday;

	/**
	 * Packs a date into one integer: 1990, 5, 7 gives 19900000 + 500 + 7 = 19900507, the same
	 * layout as "yyyyMMdd".
	 */
	private static int encodeDate(int year, int month, int day) {
		return year * 10000 + month * 100 + day;
	}

	/**
	 * Every option text is followed by "/", so only the last one is removed: "A/B/" becomes "A/B".
	 * With no "/" at all no option was checked, and the hint resource is shown instead.
	 */
	private void updateReminderText(StringBuilder reminderText) {
		int deleteIdx = reminderText.lastIndexOf("/");
		if (-1 != deleteIdx) {
			this.reminderText.setText(reminderText.deleteCharAt(deleteIdx));
		} else {
			this.reminderText
					.setText(this.resHelper.getString(R.string.birthday_no_options_hint));
		}
	}

	// 保存生日
	private boolean saveBirthday() {
		// 是否已执行保存
		boolean saved = false;
		// Checks run in order: name, date text, today's date, then a date not in the future. The
		// first failure shows a toast and returns false without touching the database.
		String name = nameView.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			ToastUtils.show(this.resHelper.getString(R.string.birthday_login_name_hint),
					AddEditBirthdayActivity.this);
		} else {
			String birthdayText = dateText.getText().toString().trim();
			if (StringUtils.isEmpty(birthdayText)) {
				ToastUtils.show(this.resHelper.getString(R.string.birthday_select_birthday),
						AddEditBirthdayActivity.this);
			} else {
				String today = DateUtils.format(new Date(), "yyyyMMdd");
				if (!StringUtils.isEmpty(today)) {
					// Both values use the yyyyMMdd digit layout, so integer order is date order;
					// when today is 20240315, a birthday of 20240316 is greater and is rejected.
					if (gregorianDate > Integer.valueOf(today)) {
						ToastUtils.show(
								invalidDateMessage,
								AddEditBirthdayActivity.this);
					} else {
						// 如果是新建
						if (null == birthday) {
							birthday = new BirthdayEntity();
							// One timestamp serves as record id, create time and update time, so
							// the three match on a new record.
							long createTime = System.currentTimeMillis();
							// 实体Id
							birthday.setRecordID(createTime);
							// The user id is the getCount value of the object stored in
							// preferences under "login_user_info_obj", or 0 when none is stored.
							Descriptor descriptor = (Descriptor) PrefsUtil
									.getObject(
											AddEditBirthdayActivity.this,
											"login_user_info_obj");
							birthday.setUserID(descriptor != null ? descriptor
									.getCount() : 0);
							// 实体版本号
							birthday.setVersion(0L);

							// 客户端创建实体时间
							birthday.setClientCreateTime(createTime);

							// 客户端修改实体时间
							birthday.setClientUpdateTime(createTime);

							birthday.setHeadUrl(avatarPath);
						} else {
							// An existing record keeps its id, user, version and create time; only
							// the update time changes.
							birthday.setClientUpdateTime(System
									.currentTimeMillis());
						}
						// 姓名
						birthday.setPersonName(name);
						// Any checked id other than the male button stores 0, including no
						// selection (-1).
						int selectGender = genderGroup.getCheckedRadioButtonId();
						byte gender = (byte) (selectGender == R.id.radio_male ? 1
								: 0);
						birthday.setGender(gender);
						// A blank mobile or remark is written as an empty string, so clearing a
						// field in edit mode clears the stored value.
						String mobile = mobileText.getText().toString();
						if (!StringUtils.isEmpty(mobile)) {
							birthday.setMobile(mobile.trim());
						} else {
							birthday.setMobile("");
						}
						String remark = remarkText.getText().toString();
						if (!StringUtils.isEmpty(remark)) {
							birthday.setRemark(remark.trim());
						} else {
							birthday.setRemark("");
						}

						// 头像 (an edit keeps the stored one unless a new photo was picked)
						if (avatarPath != null)
							birthday.setHeadUrl(avatarPath);

						// 需要同步
						birthday.setIsNeedSync((byte) 1);

						// 是否启用
						birthday.setIsEnable((byte) 1);

						// 是否删除
						birthday.setIsDelete((byte) 0);

						// 提醒标示
						birthday.setRemindSet(remindFlags);

						// 阳历/阴历标记
						birthday.setBirthdayUsing(calendarType);

						// 阳历生日日期
						birthday.setBirthdayGregorian(gregorianDate);

						// 阴历生日日期
						birthday.setBirthdayLunar(lunarDate);
						// Before this point every save has flagged the record for sync, enabled
						// and not deleted, and has written the reminder bits, the calendar type
						// and both date encodings. The same saveOrUpdate call serves both add and
						// edit.
						try {
							// On failure the error is only shown and logged, and the screen stays open.
							dbUtils.saveOrUpdate(birthday);
							ToastUtils.show(
									this.resHelper.getString(R.string.birthday_add_succeed),
									AddEditBirthdayActivity.this);
							// true means the screen may close.
							saved = true;
						} catch (DbException e) {
							ToastUtils.show(
									this.resHelper.getString(R.string.birthday_add_failed),
									AddEditBirthdayActivity.this);
							e.printStackTrace();
						}
					}
				} else {
					ToastUtils.show(
							invalidDateMessage,
							AddEditBirthdayActivity.this);
				}
			}
		}
		return saved;
	}

	/**
	 * Looks up every form view. It must run before initData and bindListeners, which dereference
	 * these fields.
	 */
	@Override
	protected final void initViews() {
		avatarView = (CircleImageView) findViewById(R.id.birday_avatar);
		nameView = (TextView) findViewById(R.id.birthday_name);
		genderGroup = (RadioGroup) findViewById(R.id.birday_gender);
		dateLayout = (LinearLayout) findViewById(R.id.layout_birthday_date);
		dateText = (TextView) findViewById(R.id.birthday_date);
		reminderLayout = (RelativeLayout) findViewById(R.id.layout_birthday_reminder);
		mobileText = (TextView) findViewById(R.id.login_mobile);
		remarkText = (TextView) findViewById(R.id.login_remark);
		reminderText = (TextView) findViewById(R.id.birthday_reminder);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		saveView = (TextView) findViewById(R.id.save_txt);
		titleView = (TextView) findViewById(R.id.birthday_title);
	}

	/**
	 * A positive year means a solar date. A negative year means a lunar date, with every part
	 * negated. Stored dates change when leap is -1 (confirm, or today in lunar mode) or 0 (today
	 * in solar mode); other values change only the text.
	 */
	@Override
	public final void onDateSelected(int year, int month, int day, int leap) {
		LogUtil.debug("json", "**" + year + "**" + month + "**" + day);
		dateText.setText(year + yearSuffix + month + monthSuffix + day
				+ daySuffix);
		if (-1 == leap || 0 == leap) {
			if (year > 0) {
				calendarType = 1;
				String solarDate = new StringBuilder().append(year)
						.append(ZeroPadUtils.padZero(month))
						.append(ZeroPadUtils.padZero(day)).toString();

				dateText.setText(year + yearSuffix + month + monthSuffix + day
						+ daySuffix);
				gregorianDate = Integer.parseInt(solarDate);
				// 阳历转成阴历
				lunarDate = DateUtils.solarToLunar(solarDate);
				// So the picker reopens on this date.
				selectedDate = encodeDate(year, month, day);
			} else {
				// Lunar dates arrive with every part negated, so each part is made positive before
				// formatting and encoding. The solar date is then derived from the lunar one.
				calendarType = 0;
				int lunarYear = Math.abs(year);
				int lunarMonth = Math.abs(month);
				int lunarDay = Math.abs(day);
				// Elements 0 to 2 are used as the year, month and day text; the day text gets no
				// suffix.
				String[] lunarDateArr = LunarConverter.toLunarParts(lunarYear,
						lunarMonth, lunarDay);
				String lunarDateTxt = new StringBuilder()
						.append(lunarDateArr[0]).append(yearSuffix)
						.append(lunarDateArr[1]).append(monthSuffix)
						.append(lunarDateArr[2]).toString();
				dateText.setText(lunarDateTxt);
				lunarDate = Integer.parseInt(new StringBuilder()
						.append(lunarYear).append(ZeroPadUtils.padZero(lunarMonth))
						.append(ZeroPadUtils.padZero(lunarDay)).toString());
				// 农历转换成阳历
				gregorianDate = DateUtils.lunarToSolar(lunarDate + "");
				// selectedDate holds the positive lunar encoding here; the date click negates it
				// again so the picker reopens in lunar mode.
				selectedDate = lunarDate;
			}
		}
	}

	/**
	 * Only plain date selection is used on this screen; this callback ignores its arguments.
	 */
	@Override
	public final void onDateTimeSelected(int year, int month, int day, int hour,
			int minute, int requestType) {

	}

	/**
	 * Reads the optional entity and the resource strings and creates both dialogs. In edit mode it
	 * then copies every stored field into the form.
	 */
	@Override
	protected final void initData() {
		Calendar calendar = Calendar.getInstance();
		birthday = (BirthdayEntity) getIntent().getSerializableExtra(
				"birthdayEntity");
		// Calendar.MONTH is zero-based, hence the +1; for example, 15 March 2024 encodes as
		// 20240315. Edit mode replaces this value below.
		selectedDate = encodeDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));

		yearSuffix = this.resHelper.getString(R.string.year);
		monthSuffix = this.resHelper.getString(R.string.month);
		daySuffix = this.resHelper.getString(R.string.day);
		noNextBirthdayText = this.resHelper.getString(R.string.no_next_birthday);
		noNextDaysText = this.resHelper.getString(R.string.no_next_days);
		invalidDateMessage = this.resHelper.getString(R.string.invalid_date);
		datePickerDialog = new CalendarPickerDialog();
		reminderDialog = new DialogBuilder(this);
		if (null != birthday) {
			titleView.setText("编辑生日");
			// A null head URL shows the default avatar; otherwise the image is loaded from that
			// file path.
			avatarView
					.setImageDrawable(birthday.getHeadUrl() == null ? getResources()
							.getDrawable(R.drawable.component_avatar) : Drawable
							.createFromPath(birthday.getHeadUrl()));
			nameView.setText(birthday.getPersonName().trim());
			int genderRes = birthday.getGender() == 1 ? R.id.radio_male
					: R.id.radio_female;
			genderGroup.check(genderRes);
			calendarType = birthday.getBirthdayUsing();
			gregorianDate = birthday.getBirthdayGregorian();
			lunarDate = birthday.getBirthdayLunar();

			// The stored date that matches the saved calendar type seeds the picker and the
			// displayed text.
			selectedDate = calendarType == 1 ? gregorianDate : lunarDate;
			Map<String, Object> infoData = DateUtils.getBirthdayInfo(selectedDate
					+ "");
			int[] datesArr = (int[]) infoData.get("birthdayDate_Arr");

			// Solar text pads the month and day and adds suffixes. Lunar text is built by
			// LunarConverter from the same date parts.
			String dateStr = calendarType == 1 ? new StringBuilder()
					.append(datesArr[0]).append(yearSuffix)
					.append(ZeroPadUtils.padZero(datesArr[1]))
					.append(monthSuffix)
					.append(ZeroPadUtils.padZero(datesArr[2]))
					.append(daySuffix).toString() : LunarConverter
					.formatLunarDate(datesArr, 3);
			dateText.setText(dateStr);
			// Each set bit i checks option i and adds its text. For example, flags 5 check options
			// 0 and 2 and show their two texts joined by "/".
			remindFlags = birthday.getRemindSet();
			StringBuilder reminderText = new StringBuilder();
			for (int i = 0; i < reminderChecked.length; i++) {
				if ((remindFlags & (1 << i)) > 0) {
					reminderChecked[i] = true;
					reminderText.append(reminderOptions[i]);
					reminderText.append("/");
				} else {
					reminderChecked[i] = false;
				}
			}
			updateReminderText(reminderText);
			String mobile = birthday.getMobile();
			if (!StringUtils.isEmpty(mobile)) {
				mobileText.setText(mobile);
			}
			String remark = birthday.getRemark();
			if (!StringUtils.isEmpty(remark)) {
				remarkText.setText(remark);
			}
		}
	}

	/**
	 * Every clickable view goes to onClick(View), which dispatches on the view id.
	 */
	@Override
	protected final void bindListeners() {
		avatarView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		saveView.setOnClickListener(this);
		reminderLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
	}

	/**
	 * Only RESULT_OK results are handled. Requests 1 and 2 pass the returned intent to
	 * ImagePicker.handleCropResult. Request 3 carries a bitmap under "data", which is saved as a
	 * PNG and becomes the new avatarPath.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1: {
				LogUtil.debug(TAG, "requestCode" + requestCode);
				ImagePicker.handleCropResult(this, requestCode, resultCode,
						intent, 6);
				break;
			}
			case 2: {
				LogUtil.debug(TAG, "requestCode" + requestCode);
				ImagePicker.handleCropResult(this, requestCode, resultCode,
						intent, 6);
				break;
			}
			case 3: {
				Bitmap avatar = intent.getParcelableExtra("data");
				if (avatar != null) {
					LogUtil.debug(TAG, avatar + "");
					FileUtils fileUtils = new FileUtils();
					Descriptor descriptor = (Descriptor) PrefsUtil
							.getObject(AddEditBirthdayActivity.this,
									"login_user_info_obj");
					// The cache directory is created if absent before saving. The file name adds
					// the stored user's count value and the current time in milliseconds, so each
					// pick gets a new file.
					File fileDir = new File(FileUtils.getRootDir()
							+ "/pic/cache/images");
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					String fileName = "flash_calendar/pic/cache/images/avatar_flash_calendar_"
							+ (descriptor != null ? descriptor.getCount() : 0)
							+ "_" + new Date().getTime() +".png";
					avatarPath = fileUtils.saveBitmap(fileName, avatar, "png");
					LogUtil.debug(TAG, avatarPath);
					avatarView
							.setImageDrawable(Drawable.createFromPath(avatarPath));
				}
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * Positive button of the reminder dialog: rebuilds remindFlags and the summary text from
	 * reminderChecked. Bit 0 starts set, so it stays on even if option 0 was unchecked; for
	 * example, only option 3 checked gives 1 | 8 = 9.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuilder reminderText = new StringBuilder();
		remindFlags = 1; // 当天提醒默认选中
		for (int i = 0; i < reminderChecked.length; i++) {
			if (reminderChecked[i]) {
				remindFlags = (byte) (remindFlags | (1 << i));
				reminderText.append(reminderOptions[i]);
				reminderText.append("/");
			}
		}
		updateReminderText(reminderText);

		LogUtil.debug("json", "提醒方式异或结果:->" + remindFlags);

	}

	/**
	 * Called on each tick in the dialog. Only the array changes; remindFlags is left alone until
	 * the positive button is pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		LogUtil.debug("json", "选择--->" + "which:" + which + "-->" + "isChecked:"
				+ isChecked);
		reminderChecked[which] = isChecked;
	}

	@Override
	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.back_layout: {
			this.finish();
			break;
		}
		case R.id.save_txt: {
			// The activity closes only on success, so a rejected or failed save leaves the form
			// open for correction.
			boolean isSave = saveBirthday();

			// In edit mode the result is set only after a save; the activity only closes when
			// saveBirthday returned true.
			if (isSave && null != birthday) {

				// saveBirthday creates the entity in add mode, so birthday is non-null after any
				// successful save and this result is sent back for new records too.
				Intent intent = new Intent();
				intent.putExtra("birthdayEntity", birthday);

				Map<String, Object> birthdayInfo = DateUtils.getBirthdayInfo(birthday
						.getBirthdayGregorian() + "");
				Date birthDate = (Date) birthdayInfo.get("birthdayDate");
				long birthdayDateTimeInMillis = birthDate.getTime();
				int birthdayDays = DateUtils.getDaysRemaining(birthDate);

				int[] birthdayDateArr = (int[]) birthdayInfo.get("birthdayDate_Arr");

				// Lunar birthdays count the days to the next lunar anniversary. Solar ones use the
				// year, month and day parts of the stored solar date.
				long nextBirthdayDays = birthday.getBirthdayUsing() == 0 ? DateUtils.daysUntilLunar(birthday.getBirthdayLunar()) : DateUtils.getDaysUntil(birthdayDateArr[0],
						birthdayDateArr[1], birthdayDateArr[2]);

				// A zero count replaces both texts with the "no next" strings. Otherwise the after
				// text formats birthdayDays from getDaysRemaining, and the day text appends the
				// days resource to nextBirthdayDays.
				String birthdayAfter = nextBirthdayDays == 0 ? noNextBirthdayText
						: String.format(
								this.resHelper.getString(R.string.next_birthyear_after),
								birthdayDays);
				intent.putExtra("next_birthday_day", nextBirthdayDays == 0 ? noNextDaysText
						: (nextBirthdayDays + this.resHelper.getString(R.string.days)));
				intent.putExtra("bithday_after", birthdayAfter);
				// Days from the birth date to now, sent as a string under "born_day".
				long bornDays = DateUtils.getDaysBetween(birthdayDateTimeInMillis,
						System.currentTimeMillis());
				intent.putExtra("born_day", bornDays + "");
				setResult(Activity.RESULT_OK, intent);
			}
			if (isSave) {
				this.finish();
			}
			break;
		}
		// Opens the image picker; its results come back through onActivityResult.
		case R.id.birday_avatar: {
			ImagePicker.openPicker(AddEditBirthdayActivity.this,
					"设置头像",
					0);
			break;
		}
		case R.id.layout_birthday_date: {
			// A negative date opens the picker in lunar mode.
			datePickerDialog.showDatePicker(this, this, calendarType == 1 ? selectedDate : -selectedDate);
			break;
		}
		case R.id.layout_birthday_reminder: {
			// 选择提醒方式
			for (int i = 0; i < reminderChecked.length; i++) {
				if ((remindFlags & (1 << i)) > 0) {
					reminderChecked[i] = true;
				} else {
					reminderChecked[i] = false;
				}
			}
			// This activity is both the multi-choice listener and the positive-button listener;
			// the two DialogInterface onClick overloads receive these callbacks.
			reminderDialog.setMultiChoiceItems(reminderOptions, reminderChecked,
					this);
			reminderDialog.setPositiveButton(this.resHelper.getString(R.string.confirm),
					this);
			reminderDialog.create().show();
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * The views, data and listeners steps must keep this order, since each uses fields set by the
	 * one before.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit_birthday);

		// dbUtils is set here, before any save can run.
		this.dbUtils = AppContext.getDbUtils();
		this.initViews();
		this.initData();
		this.bindListeners();
	}
}
