/*
 * Drives the screen for adding a new time-record entry with a title, note, optional picture, start
 * and end times and a reminder. onCreate runs initViews, initData and bindListeners in that order;
 * initData fills in defaults (now as start, one hour later as end, a dated title hint) and any
 * picture passed in the intent. Picker results arrive through onActivityResult and
 * onDateTimeSelected, and edits set dataChanged so the back button can ask before discarding.
 * saveContent copies the form into contentEntity, writes it with dbUtils and, when reminding is
 * on, schedules an alarm.
 */
package com.nornenix.calendar.ui.shiguang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.enums.RemindType;
import com.nornenix.calendar.common.BitmapUtil;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.common.FileUtils;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.ToastUtils;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.db.bean.RemindEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.dialog.ext.MessageDialog;
import com.nornenix.calendar.dialog.ext.ReminderDialog;
import com.nornenix.calendar.remind.AlarmScheduler;
import com.nornenix.calendar.ui.base.BaseActivity;
import com.nornenix.calendar.ui.base.DateSelectListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class ShiGuangAddActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, DateSelectListener {
	/**
	 * Read once in initData to seed year, month, day, hour and minute with the current time.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Copied into the entity as its reminder flag by saveContent; a nonzero value makes the save
	 * also schedule an alarm.
	 */
	byte remindFlag = 0;
	private RelativeLayout remindSetLayout;
	private LinearLayout backLayout;
	private TextView createTimeText;
	private String createTime;

	PopupWindow popupWindow;
	/**
	 * Where the image popup opens: showAtLocation uses popupX - 90 and popupY, and this class only
	 * reads them.
	 */
	int popupX;
	int popupY;
	GestureDetector gestureDetector;

	/**
	 * The entry's picture, from the intent or a picker result; a non-null value is what
	 * saveContent writes to a file and what enables the edit/delete popup.
	 */
	Bitmap imageBitmap;

	private TextView titleInput;
	private TextView contentInput;
	private TextView startTimeText;
	TextView endTimeText;
	private TextView remindSetText;

	private RelativeLayout startTimeLayout;
	private RelativeLayout endTimeLayout;

	private ReminderDialog dateTimePicker;

	/**
	 * month holds 1 to 12, not Calendar's 0-based value; all five are reloaded from the time text
	 * before each picker opens.
	 */
	private int year, month, day, hour, minute;
	private byte remindSetType = 0;

	CheckBox remindCheckBox;
	private TextView sectionLabel;
	private TextView saveLabel;
	private TextView remindLabel;
	private RelativeLayout saveLayout;
	ShiGuangContentEntity contentEntity;
	/**
	 * Stays 0 when no stored user, or a user with count 0, is found.
	 */
	private int userId = 0;
	private DbUtils dbUtils = null;
	ImageView imageView;
	/**
	 * 0 means untouched; any other value makes the back button ask whether to save.
	 */
	int dataChanged = 0;

	/**
	 * Returns false only when the end time is not after the start, leaving the screen open; true
	 * means the entry was written. A DbException from the write goes to the caller.
	 */
	final boolean saveContent() throws DbException {

		String tmpTitle = titleInput.getText().toString().trim();
		// An empty title falls back to the hint, which initData extended with today's date.
		String title = "".equals(tmpTitle) ? titleInput.getHint().toString()
				.trim() : tmpTitle;
		String content = contentInput.getText().toString().trim();

		String startTimeString = startTimeText.getText().toString().trim();

		String endTimeString = endTimeText.getText().toString().trim();
		long createTimeLong = DateUtils.parseTime(this.createTime);

		// Both timestamps come from createTime, the moment initData ran, not the moment of saving.
		long updateTimeLong = DateUtils.parseTime(this.createTime);

		contentEntity.setClientCreateTime(createTimeLong);
		contentEntity.setClientUpdateTime(updateTimeLong);
		contentEntity.setTitle(title);
		contentEntity.setContent(content);
		contentEntity.setIsRemind(remindFlag);
		contentEntity.setUserID(userId);
		FileUtils fileUtils = new FileUtils();
		// The picture is written as a JPEG named from the user id and the current milliseconds,
		// the folder is created first when absent, and the path saveImage returns is what the
		// entity keeps.
		if (imageBitmap != null) {
			// save image to file
			String filePath = "flash_calendar/shiguang_content_image/"
					+ userId + "_"
					+ System.currentTimeMillis() + ".jpg";
			String dirPath = FileUtils.getStoragePath()
					+ "/shiguang_content_image";
			File mkFolder = new File(dirPath);
			if (!mkFolder.exists()) {
				mkFolder.mkdirs();
			}
			filePath = fileUtils.saveImage(filePath, imageBitmap, "jpg");
			contentEntity.setClientImageUrl(filePath);

		} else {
			contentEntity.setClientImageUrl("");
		}
		contentEntity.setServerImageUrl("");
		contentEntity.setContentFormat("");

		if (startTimeString != null && endTimeString != null) {
			long startMillis = DateUtils.parseTime(startTimeString);
			long endMillis = DateUtils.parseTime(endTimeString);
			// End must be strictly after start, and equal times are rejected. Returning false here
			// skips the database write and the alarm, and the screen stays open.
			if (endMillis <= startMillis) {
				ToastUtils.showToast(
						strings.get(R.string.schedule_start_end_error), this);
				return false;
			}
			contentEntity.setRemindStartTime(startMillis);
			contentEntity.setRemindEndTime(endMillis);
		}
		// The record id is the save time in milliseconds, and the reminder below carries the same
		// id.
		contentEntity.setRecordID(System.currentTimeMillis());
		contentEntity.setIsNeedSync((byte) 1);
		dbUtils.saveOrUpdate(contentEntity);
		// Only the reference is cleared after the write; the bitmap is not recycled here.
		if (imageBitmap != null && !imageBitmap.isRecycled()) {
			imageBitmap = null;
		}
		if (contentEntity.getIsRemind() != 0) {
			long timeRemain = 0;
			// remindSet values 1 to 4 (daily to yearly) map to an interval in milliseconds, and
			// 0 (once) leaves 0. The L on the last factor matters: 3600000 * 24 = 86,400,000 fits
			// in an int, and * 30L gives 2,592,000,000 as a long. Without the L, the 30 and 365
			// cases would overflow int.
			switch (contentEntity.getRemindSet()) {
			case 1:
				timeRemain = 3600000 * 24L;
				break;
			case 2:
				timeRemain = 3600000 * 24 * 7L;
				break;
			case 3:
				timeRemain = 3600000 * 24 * 30L;
				break;
			case 4:
				timeRemain = 3600000 * 24 * 365L;
				break;

			}
			// The reminder carries the entity's id, start and end times, title and note, plus the
			// interval above and the repeat type from remindSet.
			RemindEntity remindEntity = new RemindEntity(userId,
					1, contentEntity.getRecordID(),
					contentEntity.getRemindStartTime(), timeRemain,
					contentEntity.getRemindSet(),
					contentEntity.getRemindEndTime(), true,
					contentEntity.getTitle(), contentEntity.getContent());
			AlarmScheduler.getInstance(this).scheduleAlarm(remindEntity);
		}
		ToastUtils.showToast(strings.get(R.string.contacts_save_ok), this);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiguang_add);
		// dbUtils must be set before any save, and initViews must come before initData and
		// bindListeners, which use the views it finds.
		dbUtils = AppContext.getDbUtils();
		initViews();
		initData();
		bindListeners();
	}

	@Override
	protected final void initViews() {
		this.createTimeText = (TextView) findViewById(R.id.add_shiguang_time);
		this.titleInput = (TextView) findViewById(R.id.et_title_input);
		this.contentInput = (TextView) findViewById(R.id.et_note_input);
		this.startTimeText = (TextView) findViewById(R.id.tv_start_time);
		this.endTimeText = (TextView) findViewById(R.id.tv_end_time);
		this.remindCheckBox = (CheckBox) findViewById(R.id.cb_setnote_open);
		this.sectionLabel = (TextView) findViewById(R.id.add_lab_shiguang);
		this.saveLayout = (RelativeLayout) findViewById(R.id.add_new_save);
		this.startTimeLayout = (RelativeLayout) findViewById(R.id.layout_start_time);
		this.endTimeLayout = (RelativeLayout) findViewById(R.id.layout_end_time);

		this.remindSetText = (TextView) findViewById(R.id.tv_remindset);

		this.imageView = (ImageView) findViewById(R.id.shiguang_image);
		this.remindLabel = (TextView) findViewById(R.id.add_lab_remind);
		this.remindSetLayout = (RelativeLayout) findViewById(R.id.layout_remindset_button);

		this.backLayout = (LinearLayout) findViewById(R.id.title_back_button);

		this.saveLabel = (TextView) findViewById(R.id.add_lab_save);

	}

	@Override
	protected final void bindListeners() {

		this.saveLayout.setOnClickListener(this);
		this.titleInput.setOnClickListener(this);

		// 设置提醒按钮
		this.remindCheckBox
				.setOnCheckedChangeListener(new AddRemindCheckListener(this));
		this.startTimeLayout.setOnClickListener(this);
		this.endTimeLayout.setOnClickListener(this);
		this.imageView.setOnClickListener(this);

		this.remindSetLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		this.contentInput.setOnFocusChangeListener(this);
		this.titleInput.setOnFocusChangeListener(this);

		imageView.setOnTouchListener(new AddTouchListener(this));
		gestureDetector = new GestureDetector(new AddTapListener(this));
	}

	@Override
	protected final void initData() {

		this.sectionLabel.setText(strings.get(R.string.lab_add_shiguang));
		this.saveLayout.setVisibility(View.VISIBLE);

		this.createTime = DateUtils.formatTime(System.currentTimeMillis(),
				DateUtils.FULL_PATTERN);
		this.createTimeText.setText(strings.get(R.string.lab_add_time_action)
				+ this.createTime);
		this.remindLabel.setText(strings.get(R.string.lab_add_remind));
		this.saveLabel.setText(strings.get(R.string.lab_save));
		year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so one is added to get 1 to 12.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		// 获得展示时光相册之后传递过来的图片
		byte[] bytes = getIntent().getByteArrayExtra("shiGuangBitMap");
		// An empty or undecodable byte array leaves imageBitmap null and the image view unchanged.
		if (bytes != null && bytes.length != 0) {
			imageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (imageBitmap != null) {

				this.imageView.setImageBitmap(imageBitmap);
			}
		}

		String dtHint = this.titleInput.getHint().toString().trim();
		String dateStr = DateUtils.formatDate(new Date(),
				DateUtils.DATE_PATTERN);
		// With today's date appended to the hint, an untitled entry is saved with the hint plus
		// that date as its title.
		this.titleInput.setHint(dtHint + dateStr);

		// 初始化 初始时间和结束时间
		this.startTimeText.setText(year + strings.get(R.string.date_year)
				+ ZeroPadUtils.pad(month) + strings.get(R.string.date_month)
				+ ZeroPadUtils.pad(day) + strings.get(R.string.date_day) + " "
				+ ZeroPadUtils.pad(hour) + ":" + ZeroPadUtils.pad(minute));
		// The end default is the start text parsed back to milliseconds plus 3600000 ms, one hour:
		// a start of 09:30 gives an end of 10:30.
		this.endTimeText.setText(DateUtils.formatTime(DateUtils.parseTime(this.startTimeText
				.getText().toString()) + 3600000L, DateUtils.DISPLAY_PATTERN));

		dateTimePicker = new ReminderDialog();
		contentEntity = new ShiGuangContentEntity();
		// remindSet starts at 0, so saveContent computes no repeat interval until the remind-set
		// screen returns another value.
		contentEntity.setRemindSet((byte) 0);
		Descriptor user = (Descriptor) PrefsUtil
				.getObject(this, "login_user_info_obj");
		if (user != null && user.getCount() != 0) {
			userId = user.getCount();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, and unknown request codes, change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				// Request 100 comes from the remind-set screen and returns before the image view
				// update at the end, since no picture changed.
				remindSetType = Byte
						.parseByte(data.getStringExtra("remindSetType"));
				contentEntity.setRemindSet(remindSetType);
				dataChanged = 1;
				// Any value that is none of NEVER, PERDAY, PERWEEK or PERMONTH is shown as yearly.
				remindSetText
						.setText((remindSetType == RemindType.NEVER.getValue()) ? strings.get(R.string.remind_never)
								: ((remindSetType == RemindType.PERDAY
										.getValue()) ? strings.get(R.string.remind_everyday)
										: ((remindSetType == RemindType.PERWEEK
												.getValue()) ? strings.get(R.string.remind_everyweek)
												: ((remindSetType == RemindType.PERMONTH
														.getValue()) ? strings.get(R.string.remind_everymonth)
														: strings.get(R.string.remind_everyyear)))));
				return;
			// Request 1 carries a picked image URI; a missing URI, a file that does not exist, or
			// a failed decode returns early and keeps the previous picture.
			case 1: {
				LogUtil.debug("ccy", "requestCode" + requestCode);
				Uri uri = data.getData();
				if (uri != null) {
					File file = ImagePicker.getFileFromUri(uri, this);
					if (file.exists()) {
						int[] wh = BitmapUtil.getSize(file.getPath());
						// When wh[0] exceeds wh[1], the first bound becomes 1536 and the second
						// keeps wh[1]: for 4000 and 3000 the call gets 1536 and 3000.
						if (wh[0] > wh[1]) {
							imageBitmap = BitmapUtil.decodeScaled(
									file.getPath(), 1536, wh[1]);
						} else {
							imageBitmap = BitmapUtil.decodeScaled(
									file.getPath(), wh[0], 1536);
						}
						if (imageBitmap != null) {
							dataChanged = 1;

						} else {
							return;
						}

					} else {
						return;
					}
				} else {
					return;
				}

				break;
			}
			// Request 2 decodes the shared temporary image path with a 1024 bound and deletes that
			// file only after a successful decode.
			case 2: {

				int[] wh = BitmapUtil.getSize(ImagePicker.TEMP_IMAGE_PATH);
				if (wh[0] > wh[1]) {
					imageBitmap = BitmapUtil.decodeScaled(
							ImagePicker.TEMP_IMAGE_PATH, 1024, wh[1]);
				} else {
					imageBitmap = BitmapUtil.decodeScaled(
							ImagePicker.TEMP_IMAGE_PATH, wh[0], 1024);
				}
				if (imageBitmap != null) {
					File file = new File(ImagePicker.TEMP_IMAGE_PATH);
					if (file.exists()) {
						file.delete();

					}
				} else {
					return;
				}
				break;
			}
			default:
				return;
			}
			// Reached only by requests 1 and 2 with a decoded bitmap.
			imageView.setImageBitmap(imageBitmap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back_button:
			// With edits pending, the dialog's positive button goes to AddSaveClickListener and
			// the negative one to AddFinishClickListener; otherwise the screen closes at once.
			if (dataChanged != 0) {
				MessageDialog dialog = new MessageDialog(this);
				dialog.create()
						.setTitle("")
						.setMessage(strings.get(R.string.notes_back_save))
						.setPositiveButton(
								strings.get(R.string.dialog_possitive_ok),
								new AddSaveClickListener(this))
						.setNegativeButton(
								strings.get(R.string.dialog_possitive_notok),
								new AddFinishClickListener(this))
						.show();

			} else {
				finish();
			}
			break;
		case R.id.add_new_save:
			try {
				// A false result keeps the screen open so the times can be changed; a DbException
				// is only printed and the screen still closes.
				if (!saveContent()) {
					break;
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			this.finish();
			break;
		// 修改开始时间
		case R.id.layout_start_time:
			dataChanged = 1;
			String startTime = this.startTimeText.getText().toString();
			if (startTime != null) {
				Date date = DateUtils.parseDate(startTime,
						DateUtils.DISPLAY_PATTERN);
				// Date's getters count years from 1900 and months from 0, hence the corrections.
				year = date.getYear() + 1900;
				month = date.getMonth() + 1;
				day = date.getDate();
				hour = date.getHours();
				minute = date.getMinutes();
				// The date goes to the picker packed as yyyyMMdd digits through year * 10000 +
				// month * 100 + day; request type 1 marks the start field and 2 the end field in
				// onDateTimeSelected.
				dateTimePicker.show(ShiGuangAddActivity.this, this,
						year * 10000 + month * 100 + day, hour, minute, 1);
			}
			break;
		// 修改结束时间
		case R.id.layout_end_time:
			String endTimeString = this.endTimeText.getText().toString();
			if (endTimeString != null) {
				Date date = DateUtils.parseDate(endTimeString,
						DateUtils.DISPLAY_PATTERN);
				year = date.getYear() + 1900;
				month = date.getMonth() + 1;
				day = date.getDate();
				hour = date.getHours();
				minute = date.getMinutes();
				dateTimePicker.show(ShiGuangAddActivity.this, this,
						year * 10000 + month * 100 + day, hour, minute, 2);
			}
			break;
		case R.id.layout_remindset_button:
			Intent intent = new Intent(this, ShiGuangRemindSetActivity.class);
			// The entity is passed as the remindsetType extra with settingType 0; the answer
			// returns in onActivityResult as request 100.
			intent.putExtra("remindsetType", contentEntity);
			intent.putExtra("settingType", (byte) 0);
			startActivityForResult(intent, 100);
			break;

		case R.id.shiguang_image:
			// The edit/delete popup is offered only for an existing picture; otherwise a short
			// message is shown.
			if (imageBitmap != null) {

				View popupView = View.inflate(getApplicationContext(),
						R.layout.pop_gallery_entry, null);
				LinearLayout linearLayout = (LinearLayout) popupView
						.findViewById(R.id.layout_pop_gallery);
				// 设置动画
				ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0.5f);
				// The popup content grows from nothing to full size over 200 ms, pivoting on its
				// left edge at half height.
				scaleAnimation.setDuration(200);
				linearLayout.startAnimation(scaleAnimation);

				ImageView editImage = (ImageView) popupView
						.findViewById(R.id.pop_gallery_edit);
				ImageView deleteImage = (ImageView) popupView
						.findViewById(R.id.pop_gallery_delete);

				AddPopupClickListener listener = new AddPopupClickListener(this);
				editImage.setOnClickListener(listener);
				deleteImage.setOnClickListener(listener);
				// 创建一个PopuWindow对象
				popupWindow = new PopupWindow(popupView,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, true);
				// 设置背景
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 使其聚集
				popupWindow.setFocusable(true);
				// NO_GRAVITY places the popup at the given coordinates, here 90 pixels left of
				// popupX.
				popupWindow.showAtLocation(imageView, Gravity.NO_GRAVITY, popupX - 90, popupY);
			} else {
				ImagePicker.showMessage(this,
						strings.get(R.string.image_need_download), Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	@Override
	public void onDateTimeSelected(int year, int month, int day, int hour,
			int minute, int requestType) {
		// The ints are added arithmetically before the empty string is appended, so the log shows
		// their sum.
		LogUtil.debug("ccy", year + month + day + hour + minute + "");
		String startTimeString;
		if (requestType == 1) {
			startTimeText.setText(year + strings.get(R.string.date_year)
					+ ZeroPadUtils.pad(month) + strings.get(R.string.date_month)
					+ ZeroPadUtils.pad(day) + strings.get(R.string.date_day)
					+ " " + ZeroPadUtils.pad(hour) + ":"
					+ ZeroPadUtils.pad(minute));
			startTimeString = this.startTimeText.getText().toString().trim();
			String endTimeString = this.endTimeText.getText().toString().trim();

			long startMillis = DateUtils.parseTime(startTimeString);
			long endMillis = DateUtils.parseTime(endTimeString);
			// When a new start lands after the end, the end moves to start plus one hour; an equal
			// start and end is kept here and refused later by saveContent.
			if (startMillis > endMillis) {
				endTimeText.setText(DateUtils.formatTime(startMillis + 3600000L,
						DateUtils.DISPLAY_PATTERN));
			}
			dataChanged = 1;
		} else {
			endTimeText.setText(year + strings.get(R.string.date_year)
					+ ZeroPadUtils.pad(month) + strings.get(R.string.date_month)
					+ ZeroPadUtils.pad(day) + strings.get(R.string.date_day)
					+ " " + ZeroPadUtils.pad(hour) + ":"
					+ ZeroPadUtils.pad(minute));
			dataChanged = 1;
			String endTimeString = this.endTimeText.getText().toString().trim();
			startTimeString = this.startTimeText.getText().toString()
					.trim();

			long startMillis = DateUtils.parseTime(startTimeString);
			long endMillis = DateUtils.parseTime(endTimeString);
			// An end before the start only triggers a warning and is kept; saveContent refuses it
			// on save.
			if (startMillis > endMillis) {
				ToastUtils.showToast(
						strings.get(R.string.schedule_start_end_error), this);
			}
		}
	}

	@Override
	public void onDateSelected(int year, int month, int day, int flag) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_title_input:
			// trim never returns null, so focus gained or lost on either field always sets
			// dataChanged.
			if (titleInput.getText().toString().trim() != null) {
				dataChanged = 1;
			}
			break;
		case R.id.et_note_input:
			if (contentInput.getText().toString().trim() != null) {
				dataChanged = 1;
			}
			break;
		}

	}
}
