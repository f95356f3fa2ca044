/*
 * Edits one ShiGuangContentEntity passed in the "shiGuangContentEntity" extra: its title, content,
 * reminder start and end times, reminder flag and cover image. A picked image is decoded into
 * pendingBitmap and shown at once, but it is written to disk only on save. Save copies the fields
 * into the entity and writes it through the static DbUtils set in onCreate. It then schedules or
 * cancels an AlarmScheduler alarm and returns the entity as the activity result. Touches on the
 * cover image go through a GestureDetector, so a confirmed single tap opens the image popup.
 * onCreate must set dbUtils and run initViews, initData and initListeners in that order.
 */
package com.nornenix.calendar.ui.shiguang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.BitmapUtil;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.common.FileUtils;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.common.ToastUtils;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.db.bean.RemindEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.dialog.ext.MessageDialog;
import com.nornenix.calendar.dialog.ext.ReminderDialog;
import com.nornenix.calendar.remind.AlarmScheduler;
import com.nornenix.calendar.ui.base.BaseActivity;
import com.nornenix.calendar.ui.base.DateSelectListener;

import java.io.File;
import java.util.Date;

public class ShiGuangEditorActivity extends BaseActivity implements
		OnClickListener, OnFocusChangeListener,DateSelectListener {
	private LinearLayout backLayout;
	private TextView saveButton;
	private EditText titleEdit, contentEdit;
	TextView remindStartText, remindEndText;
	CheckBox remindCheckBox;
	private RelativeLayout startTimeLayout, endTimeLayout;

	/**
	 * Holds the date last parsed from a reminder label, so the dialog can open on the value
	 * already shown.
	 */
	private int pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute;

	ShiGuangContentEntity contentEntity;

	private ReminderDialog dateTimeDialog;
	private TextView tipText;

	/**
	 * Static and shared across instances; it is assigned in onCreate and is used only by the save
	 * path.
	 */
	static DbUtils dbUtils = null;

	StringResources stringResources = StringResources.getInstance();

	/**
	 * Stays 0 unless a stored login object has a nonzero count; it goes into the entity, the image
	 * file name and the RemindEntity.
	 */
	private int userId = 0;
	/**
	 * Holds the newest camera or album image that has not been saved yet. When non-null, it makes
	 * save write a new JPEG and makes a tap on the cover open the popup.
	 */
	private Bitmap pendingBitmap;
	private RelativeLayout topLayout;
	private TextView titleText, deleteButton;
	private String originalImagePath;
	ImageView coverImageView;
	/**
	 * Defaults to a path under external storage and is replaced by the entity's image URL in
	 * initData. onCreate logs it before initData runs, so the log always shows the default.
	 */
	private String imagePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/upload_url";
	int dataChanged = 0;
	PopupWindow imagePopup;
	int popupX;
	int popupY;
	GestureDetector gestureDetector;
	String createTimeStr;
	private TextView createTimeLabel;

	/**
	 * Stops the enclosing ScrollView from taking over the gesture, so the detector sees the whole
	 * touch sequence. Returning true consumes every event, so the detector decides what a touch
	 * does.
	 */
	private class EditorTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ScrollView scrollView = (ScrollView) findViewById(R.id.sv_content_shiguang);
			scrollView.requestDisallowInterceptTouchEvent(true);
			gestureDetector.onTouchEvent(event);
			return true;
		}

	}

	/**
	 * onSingleTapConfirmed fires only after the double-tap window has passed, so a double tap does
	 * not open the popup.
	 */
	private class EditorTapListener extends SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			ShiGuangEditorActivity.this.showImagePopup();
			return true;
		}

	}

	/**
	 * Inflates the popup, grows its panel from zero to full size over 200 ms from the left edge at
	 * mid-height, and shows it 90 pixels left of (popupX, popupY). A new PopupWindow is built on
	 * every call and is stored in imagePopup.
	 */
	private void showImagePopup() {
		View menuView = View.inflate(this.getApplicationContext(),
				R.layout.image_popup, null);

		LinearLayout layout = (LinearLayout) menuView
				.findViewById(R.id.tl_backg);
		ScaleAnimation animation = new ScaleAnimation(0, 1f, 0, 1f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		layout.startAnimation(animation);

        ImageView btnTakePic = (ImageView) menuView
				.findViewById(R.id.iv_vertical_portrait);
        ImageView btnPickPhoto = (ImageView) menuView
				.findViewById(R.id.iv_landscape);
		ShiGuangEditorActivity.EditorPopupClickListener itemsOnClick = new ShiGuangEditorActivity.EditorPopupClickListener();
		btnTakePic.setOnClickListener(itemsOnClick);
		btnPickPhoto.setOnClickListener(itemsOnClick);

		imagePopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// The background drawable together with the focusable flag lets a touch outside the popup
		// dismiss it.
		imagePopup.setBackgroundDrawable(new BitmapDrawable());
		imagePopup.setFocusable(true);
		imagePopup.showAtLocation(coverImageView, Gravity.NO_GRAVITY, popupX
				- 90, popupY);

	}

	/**
	 * Maps the two popup icons to capture paths: iv_vertical_portrait opens the camera and
	 * iv_landscape opens the album. Results arrive in onActivityResult.
	 */
	private class EditorPopupClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.iv_vertical_portrait:

				ImagePicker.takePhoto(ShiGuangEditorActivity.this,
						0);
				break;

			case R.id.iv_landscape:

				ImagePicker.openAlbum(ShiGuangEditorActivity.this,
						0);
				break;
			default:
				break;
			}

		}
	}


	@Override
	protected final void initViews() {
		saveButton = (TextView) findViewById(R.id.tv_save);
		topLayout = (RelativeLayout) findViewById(R.id.rl_10);
		topLayout.setVisibility(View.VISIBLE);
		deleteButton = (TextView) findViewById(R.id.tv_delete);
		createTimeLabel = (TextView) findViewById(R.id.tv_creation_time);
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		remindStartText = (TextView) findViewById(R.id.tv_remind_start_time);
		remindEndText = (TextView) findViewById(R.id.tv_remind_end_time);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		remindCheckBox = (CheckBox) findViewById(R.id.cb_shiguang_remind_check);
		tipText = (TextView) findViewById(R.id.tv_notice);
		startTimeLayout = (RelativeLayout) findViewById(R.id.rl_remind_start_time);
		endTimeLayout = (RelativeLayout) findViewById(R.id.rl_remind_end_time);
		coverImageView = (ImageView) findViewById(R.id.iv_shiguang_cover);
		
		titleText = (TextView) findViewById(R.id.content_title);

	}

	@Override
	public final void onDateSelected(int year, int month, int day, int id) {

	}

	@Override
	public final void onDateTimeSelected(int year, int month, int day, int hour,
			int minute, int requestType) {
		LogUtil.debug("ccy", year + month + day + hour + minute + "");
		// Request type 1 is the start field and any other is the end field. These match the types
		// passed to the dialog in onClick.
		if (requestType == 1) {
			remindStartText.setText((new StringBuilder().append(year))
					.append(stringResources.getString(R.string.label_year))
					.append(ZeroPadUtils.pad(month))
					.append(stringResources.getString(R.string.label_month))
					.append(ZeroPadUtils.pad(day))
					.append(stringResources.getString(R.string.label_day)).append(" ")
					.append(ZeroPadUtils.pad(hour)).append(":")
					.append(ZeroPadUtils.pad(minute)));
			// A start later than the end drags the end to one hour after the start. For example,
			// 09:30 gives an end of 10:30, and 23:30 gives 00:30 of the next day.
			if (DateUtils.toMillis(remindStartText.getText().toString().trim()) > DateUtils
					.toMillis(remindEndText.getText().toString().trim())) {
				remindEndText
						.setText(DateUtils.format(DateUtils.toMillis(remindStartText.getText()
								.toString().trim()) + 3600000L, DateUtils.REMIND_TIME_PATTERN));
			}
			dataChanged = 1;
		} else {
			remindEndText.setText((new StringBuilder().append(year))
					.append(stringResources.getString(R.string.label_year))
					.append(ZeroPadUtils.pad(month))
					.append(stringResources.getString(R.string.label_month))
					.append(ZeroPadUtils.pad(day))
					.append(stringResources.getString(R.string.label_day)).append(" ")
					.append(ZeroPadUtils.pad(hour)).append(":")
					.append(ZeroPadUtils.pad(minute)));
			dataChanged = 1;
			// An end earlier than the start only shows a warning; the label keeps the chosen
			// value, and save refuses it later.
			if (DateUtils.toMillis(remindStartText.getText().toString().trim()) > DateUtils
					.toMillis(remindEndText.getText().toString().trim()))
				ToastUtils.show(
						stringResources.getString(R.string.error_remind_start_larger),
						ShiGuangEditorActivity.this);
		}

	}

	@Override
	protected final void initData() {
		Bundle bundle = getIntent().getExtras();
		// When the extra is absent, contentEntity stays null and every field keeps its layout
		// default; the save and cover-tap paths then read a null entity.
		contentEntity = (ShiGuangContentEntity) bundle
				.getSerializable("shiGuangContentEntity");
		titleText.setText(stringResources.getString(R.string.title_shiguang_content_edit));
		dateTimeDialog = new ReminderDialog();
		saveButton.setText(stringResources.getString(R.string.common_save));
		tipText.setText(stringResources.getString(R.string.remind_on_time));
		if (contentEntity != null) {
			// createTimeStr is set only here, and save parses it back to get the creation time.
			createTimeStr = DateUtils.format(
					contentEntity.getClientCreateTime(), DateUtils.CREATION_TIME_PATTERN);
			createTimeLabel.setText((new StringBuilder()
					.append(stringResources
							.getString(R.string.label_shiguang_creation_time)))
					.append(createTimeStr));
			titleEdit.setText(contentEntity.getTitle());
			contentEdit.setText(contentEntity.getContent());
			String contentImageUrl = contentEntity.getClientImageUrl();
			// When the stored path points to no file, the cover view is left as the layout has it.
			// When the file exists but decodes to null, the view is hidden.
			if (contentImageUrl != null && !"".equals(contentImageUrl)) {
				imagePath = contentImageUrl;
				File file = new File(contentImageUrl);
				if (file.exists()) {
					int[] widthAndHeight = BitmapUtil.getImageSize(contentImageUrl);
					// The stored image is decoded with its own width and height as the target
					// size.
					Bitmap bitmap = BitmapUtil.decodeSampledBitmap(contentImageUrl,
							widthAndHeight[0], widthAndHeight[1]);
					if (bitmap != null) {
						coverImageView.setImageBitmap(bitmap);
						coverImageView.setVisibility(View.VISIBLE);
					} else {
						coverImageView.setVisibility(View.GONE);
					}
				}
			} else {
				coverImageView.setImageResource(R.drawable.add_image);
				coverImageView.setVisibility(View.VISIBLE);
			}
			remindStartText.setText(DateUtils
					.format(contentEntity.getRemindStartTime(), DateUtils.REMIND_TIME_PATTERN));
			remindEndText.setText(DateUtils.format(contentEntity.getRemindEndTime(),
					DateUtils.REMIND_TIME_PATTERN));
			// setChecked runs before initListeners registers the check listener, so loading the
			// entity does not fire it.
			remindCheckBox.setChecked(contentEntity.getIsRemind() == 1);
		}

		// The user id is read once here, and every later save uses it.
		Descriptor userObj = (Descriptor) PrefsUtil.readObject(this,
				"login_user_info_obj");
		if (userObj != null && userObj.getCount() != 0) {
			userId = userObj.getCount();
		}
	}

	@Override
	protected final void initListeners() {
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		remindCheckBox.setOnCheckedChangeListener(new EditorRemindCheckListener());
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		coverImageView.setOnClickListener(this);
		titleEdit.setOnFocusChangeListener(this);
		contentEdit.setOnFocusChangeListener(this);
		coverImageView.setOnTouchListener(new EditorTouchListener());
		// Created after the touch listener is set, which is fine because the detector is first
		// used only when a touch event arrives.
		gestureDetector = new GestureDetector(new EditorTapListener());
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			int[] widthAndHeight;
			// Request code 1 is an album pick with a content Uri, and code 2 is a camera shot
			// written to ImagePicker.cameraImagePath.
			switch (requestCode) {
			case 1:
				LogUtil.debug("ccy", "requestCode" + requestCode);
				Uri originalUri = data.getData();
				if (originalUri != null) {
					File f = ImagePicker.getFileFromUri(originalUri,
							ShiGuangEditorActivity.this);
					widthAndHeight = BitmapUtil.getImageSize(f.getPath());
					// The longer side's target is capped at 1536 while the other side keeps its
					// full size. For example, a 4000 by 3000 image asks for 1536 by 3000, and a
					// 3000 by 4000 image asks for 3000 by 1536.
					if (widthAndHeight[0] > widthAndHeight[1]) {
						pendingBitmap = BitmapUtil.decodeSampledBitmap(f
								.getPath(), 1536, widthAndHeight[1]);
					} else {
						pendingBitmap = BitmapUtil.decodeSampledBitmap(f
								.getPath(), widthAndHeight[0], 1536);
					}
					if (pendingBitmap != null) {
						dataChanged = 1;
						coverImageView.setImageBitmap(pendingBitmap);
					}
				}
				break;
			case 2:
				widthAndHeight = BitmapUtil
						.getImageSize(ImagePicker.cameraImagePath);
				if (widthAndHeight[0] > widthAndHeight[1]) {
					pendingBitmap = BitmapUtil.decodeSampledBitmap(
							ImagePicker.cameraImagePath, 1536, widthAndHeight[1]);
				} else {
					pendingBitmap = BitmapUtil.decodeSampledBitmap(
							ImagePicker.cameraImagePath, widthAndHeight[0], 1536);
				}
				if (pendingBitmap != null) {
					dataChanged = 1;
					coverImageView.setImageBitmap(pendingBitmap);
					// The camera file is deleted only after a successful decode, because the
					// bitmap now lives in pendingBitmap.
					File f = new File(ImagePicker.cameraImagePath);
					if (f.exists()) {
						f.delete();
					}
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_remind_start_time:
			String startTime = remindStartText.getText().toString();
			if (startTime != null) {
				Date pickedDate = DateUtils.parse(startTime,
						DateUtils.REMIND_TIME_PATTERN);
				// java.util.Date counts years from 1900 and months from 0, so both are shifted to
				// calendar values here.
				pickedYear = pickedDate.getYear() + 1900;
				pickedMonth = pickedDate.getMonth() + 1;
				pickedDay = pickedDate.getDate();
				pickedHour = pickedDate.getHours();
				pickedMinute = pickedDate.getMinutes();
				// The dialog takes the day packed as year*10000 + month*100 + day; month 3 and day
				// 7 add 307. The last argument, 1, routes the answer to the start label in
				// onDateTimeSelected.
				dateTimeDialog
						.show(
								this,
								this,
								(pickedYear * 10000 + pickedMonth * 100 + pickedDay),
								pickedHour, pickedMinute, 1);
			}
			break;
		case R.id.rl_remind_end_time:
			String endTime = remindEndText.getText().toString();
			if (endTime != null) {
				Date pickedDate = DateUtils.parse(endTime,
						DateUtils.REMIND_TIME_PATTERN);
				pickedYear = pickedDate.getYear() + 1900;
				pickedMonth = pickedDate.getMonth() + 1;
				pickedDay = pickedDate.getDate();
				pickedHour = pickedDate.getHours();
				pickedMinute = pickedDate.getMinutes();
				dateTimeDialog
						.show(
								this,
								this,
								(pickedYear * 10000 + pickedMonth * 100 + pickedDay),
								pickedHour, pickedMinute, 2);
			}
			break;
		case R.id.tv_delete:
			// The removal itself happens in EditorDeleteClickListener once the user confirms;
			// cancel does nothing.
			new MessageDialog(this)
			.create()
						.setTitle("")
						.setMessage(
								stringResources
										.getString(R.string.edit_alert_delete))
						.setPositiveButton(stringResources.getString(R.string.common_ok), new EditorDeleteClickListener(this))
						.setNegativeButton(stringResources.getString(R.string.common_cancel), new EditorNoopClickListener(this)).show();
			break;
		case R.id.tv_save:
			try {
				long clientCreateTime = DateUtils.toMillis(createTimeStr);
				String title = titleEdit.getText().toString()
						.trim();
				if("".equals(title)){
					// An empty title falls back to the field's hint text.
					title = titleEdit.getHint().toString().trim();
				}
				String content = contentEdit.getText().toString()
						.trim();
				String remindStartTime = remindStartText
						.getText().toString().trim();
				String remindEndTime = remindEndText.getText()
						.toString().trim();
				contentEntity
						.setClientCreateTime(clientCreateTime);
				contentEntity
						.setClientUpdateTime(System
								.currentTimeMillis());
				contentEntity.setTitle(title);
				contentEntity.setContent(content);
				contentEntity.setIsRemind(contentEntity
						.getIsRemind());
				FileUtils fileUtils = new FileUtils();
				contentEntity.setUserID(userId);
				// An end time not after the start time skips saving but still resets the title color
				saving: {
					// If a label fails to parse, the exception is printed and saving goes on with
					// the entity's earlier reminder times.
					try {
						if (remindStartTime != null
								&& remindEndTime != null) {
							long startTs = DateUtils
									.toMillis(remindStartTime);
							long endTs = DateUtils
									.toMillis(remindEndTime);
							// Equal times are refused too; a start and an end that are both 09:30
							// stop the save.
							if (endTs <= startTs) {
								ToastUtils
										.show(
												stringResources
														.getString(R.string.error_remind_start_larger),
												ShiGuangEditorActivity.this);
								break saving;
							}
							contentEntity
									.setRemindStartTime(startTs);
							contentEntity
									.setRemindEndTime(endTs);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (pendingBitmap != null) {

						// The name combines the user id and the current time; for example, user 5
						// gets 5_<millis>.jpg, so each save makes a new file.
						String fileName = "flash_calendar/shiguang_content_image/"
								+ userId + "_"
								+ System.currentTimeMillis() + ".jpg";
						File file = new File(FileUtils.getStoragePath()
								+ "/shiguang_content_image");
						if (!file.exists()) {
							file.mkdirs();
						}
						String oldPath = contentEntity
								.getClientImageUrl();
						// The entity's previous image file is removed before its URL is replaced
						// by the new file's path.
						if (oldPath != null) {
							File oldFile = new File(oldPath);
							if (oldFile.exists()) {
								oldFile.delete();
							}
						}
						contentEntity.setClientImageUrl(fileUtils.saveBitmap(
								fileName, pendingBitmap, "jpg"));
					}
					// The flag marks the record as needing sync on every successful save.
					contentEntity.setIsNeedSync((byte) 1);
					dbUtils.saveOrUpdate(contentEntity);
					if(originalImagePath != null){
						File file = new File(originalImagePath);
						if(file.exists()){
							file.delete();
						}
					}
					if (contentEntity.getIsRemind() != 0) {
						byte remindRepeatType = contentEntity
								.getRemindSet();
						long remindDelayTime = 0;
						// Repeat types 1 to 4 are a day, a week, 30 days and 365 days. Type 0
						// (once) leaves 0.
						switch (remindRepeatType) {
						case 1:
							remindDelayTime = 24 * 60 * 60 * 1000;
							break;
						case 2:
							remindDelayTime = 7 * 24 * 60 * 60 * 1000;
							break;
						case 3:
							remindDelayTime = 30l * 24 * 60 * 60 * 1000;
							break;
						case 4:
							remindDelayTime = 365l * 24 * 60 * 60 * 1000;
							break;
						}
						// The reminder is keyed by the entity's record id, with type 1. The same
						// record id is used to find the reminder when it is cancelled later.
						RemindEntity remindEntity = new RemindEntity(
								userId, 1, contentEntity.getRecordID(),
								contentEntity.getRemindStartTime(),
								remindDelayTime,
								contentEntity.getRemindSet(),
								contentEntity.getRemindEndTime(),
								true,
								contentEntity.getTitle(),
								contentEntity.getContent());
						AlarmScheduler.getInstance(this)
								.scheduleAlarm(remindEntity);
					} else {
						// With reminders off, any stored reminder for this record is looked up and
						// its alarm cancelled; if no reminder row exists, nothing happens.
						RemindEntity remindEntity = dbUtils
								.findFirst(Selector
										.from(RemindEntity.class)
										.where("recordId",
												"=",
												contentEntity
														.getRecordID()));
						if (remindEntity != null) {
							AlarmScheduler.getInstance(this)
									.cancelAlarm(remindEntity.getRid());
						}
					}
					ToastUtils.show(
							stringResources
									.getString(R.string.info_saving_success),
							ShiGuangEditorActivity.this);
					// The updated entity is returned to the caller, but the activity stays open
					// after saving.
					Intent intent = new Intent();
					intent.putExtra("shiGuangContentEntity", contentEntity);
					setResult(RESULT_OK, intent);
				}
				titleEdit.setTextColor(stringResources
						.getColor(R.color.text_color_date));
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_shiguang_cover:
			String contentImageUrl = contentEntity
					.getClientImageUrl();
			// The popup opens when there is a pending or stored image; otherwise the photo picker
			// opens at once.
			if (pendingBitmap != null) {
				showImagePopup();
			} else {
				if(contentImageUrl != null && !contentImageUrl.equals("")){
					showImagePopup();
				}else{
					ImagePicker.showPhotoPicker(this, "选择照片",0);
				}
			}
			break;

		default:
			break;
		}

	}


	/**
	 * Writes the flag straight into contentEntity, and save reads it from there to decide whether
	 * to schedule or cancel an alarm.
	 */
	private class EditorRemindCheckListener implements
			OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (!isChecked) {
				contentEntity.setIsRemind((byte) 0);
				tipText.setVisibility(View.GONE);
			} else {
				contentEntity.setIsRemind((byte) 1);
				tipText.setVisibility(View.VISIBLE);
			}

		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiguang_content_editor);
		dbUtils = AppContext.getDbUtils();
		LogUtil.debug(ShiGuangEditorActivity.class.getSimpleName(),
				stringResources.getString(R.string.label_image_path) + imagePath);
		initViews();
		initData();
		initListeners();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining or losing focus on either text field sets dataChanged, whether or not the text
		// changed.
		switch (v.getId()) {
		case R.id.et_title:
			dataChanged = 1;
			break;
		case R.id.et_content:
			dataChanged = 1;
			break;
		}

	}

}
