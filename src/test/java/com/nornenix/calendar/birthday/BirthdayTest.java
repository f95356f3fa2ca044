/*
 * Runs the birthday feature end to end. Rows are saved straight into the app's database through
 * AppContext.getDbUtils, and then MainActivity's birthday tab, the add/edit, detail, search and
 * bless screens are reached through real clicks. A screen that another starts is not launched by
 * itself: next idles the looper and takes the started Intent, and the test builds the target
 * activity from it. Results go back through receiveResult. The checks cover the list order and
 * countdown texts, the extras passed between screens, what gets saved, and the Intents built for
 * SMS, mail and calling.
 */
package com.nornenix.calendar.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.birthday.AddEditBirthdayActivity;
import com.nornenix.calendar.ui.birthday.BirthdayBlessActivity;
import com.nornenix.calendar.ui.birthday.BirthdayDetailActivity;
import com.nornenix.calendar.ui.common.SearchCommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** Birthdays, each case through the screens the user opens from MainActivity's birthday tab. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayTest {

	/**
	 * yyyyMMdd as an int, the form BirthdayEntity stores; for example, 2026-03-05 becomes
	 * 20260305.
	 */
	private static int ymd(LocalDate d) {
		return Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	/**
	 * Saves a solar birthday (BirthdayUsing 1) whose lunar date comes from the app's own
	 * converter, so the two dates agree.
	 */
	private static BirthdayEntity save(long id, String name, LocalDate born, String mobile) throws Exception {
		BirthdayEntity b = new BirthdayEntity();
		b.setRecordID(id);
		b.setPersonName(name);
		b.setBirthdayUsing((byte) 1);
		b.setBirthdayGregorian(ymd(born));
		b.setBirthdayLunar(DateUtils.solarToLunar("" + ymd(born)));
		b.setMobile(mobile);
		AppContext.getDbUtils().saveOrUpdate(b);
		return b;
	}

	private static List<BirthdayEntity> rows() throws Exception {
		return AppContext.getDbUtils().findAll(Selector.from(BirthdayEntity.class));
	}

	/**
	 * Idles first so anything posted to the main looper, such as a startActivity, has run, then
	 * removes the next started Intent from the queue.
	 */
	private static Intent next() {
		ShadowLooper.idleMainLooper();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Idling runs whatever the tab click posted before the list is read.
	 */
	private static ListView birthdayTab(MainActivity main) {
		main.findViewById(R.id.birthdayTab).performClick();
		ShadowLooper.idleMainLooper();
		return (ListView) main.findViewById(R.id.bd_list_swip);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static View row(ListView list, int position) {
		// getChildAt indexes only children on screen, so the position is shifted by the first
		// visible one. A row that is not laid out is built from the adapter instead.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row != null ? row : list.getAdapter().getView(position, null, list);
	}

	/**
	 * Depth-first search for the first TextView with exactly this text; the delete action is found
	 * this way.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void swipeLeft(ListView list, View row) {
		// One gesture across the row's vertical middle, starting 10 px from the right edge. Ten
		// moves follow, 100 ms apart and each 40 px further left, then the up event 400 px left of
		// the start, 1100 ms after the down. Idling a second lets the gesture's animation finish.
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		float x = list.getWidth() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x - 400, y, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	@Test
	public void birthdayTabListsNearestFirstOpensDetailAndDeletesOnSwipe() throws Exception {
		LocalDate today = LocalDate.now();
		// The ten-day entry is saved first and the one-day entry second, so the one-day entry on
		// top proves the list sorts by days to go.
		save(1L, "乙", today.plusDays(10).minusYears(30), "");
		save(2L, "甲", today.plusDays(1).minusYears(20), "");
		ListView list = birthdayTab(Robolectric.buildActivity(MainActivity.class).setup().get());

		assertEquals(2, list.getCount());
		View first = row(list, 0);
		assertEquals("甲", text(first, R.id.birthday_item_username));
		assertEquals("1天后", text(first, R.id.birthday_item_countdateown));
		// The age is the one reached at the next birthday: born 20 years before tomorrow reads 20.
		assertEquals("20岁生日", text(first, R.id.birthday_item_countdateall));
		// The solar label is 公历 followed by month and day without zero padding.
		assertEquals("公历" + today.plusDays(1).getMonthValue() + "月" + today.plusDays(1).getDayOfMonth() + "日",
				text(first, R.id.birthday_item_birthdaytype));
		assertEquals("10天后", text(row(list, 1), R.id.birthday_item_countdateown));

		// The item click starts BirthdayDetailActivity with the entity and the already formatted
		// countdown and age texts as extras.
		list.performItemClick(first, 0, list.getItemIdAtPosition(0));
		Intent detail = next();
		assertEquals(BirthdayDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("甲", ((BirthdayEntity) detail.getSerializableExtra("birthdayEntity")).getPersonName());
		assertEquals("1天后", detail.getStringExtra("next_birthday_day"));
		assertEquals("20岁生日", detail.getStringExtra("bithday_after"));

		swipeLeft(list, first);
		((View) withText(first, "删除").getParent()).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, rows().size());
		assertEquals("乙", rows().get(0).getPersonName());
	}

	@Test
	public void addButtonOpensAddScreenAndSearchFindsByMobileAndOpensDetail() throws Exception {
		// Only the first mobile starts with 138, and that person's birthday is today.
		save(3L, "丁", LocalDate.now().minusYears(25), "13800000000");
		save(4L, "戊", LocalDate.now().plusDays(3).minusYears(25), "13900000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		birthdayTab(main);
		main.findViewById(R.id.bd_add).performClick();
		assertEquals(AddEditBirthdayActivity.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.bd_search).performClick();
		Intent searchIntent = next();
		// The search button passes searchType 2.
		assertEquals(2, searchIntent.getIntExtra("searchType", 0));

		SearchCommonActivity search = Robolectric.buildActivity(SearchCommonActivity.class, searchIntent).setup().get();
		((EditText) search.findViewById(R.id.search_input)).setText("138");
		ShadowLooper.idleMainLooper();
		ListView results = (ListView) search.findViewById(R.id.result_list);
		assertEquals(1, results.getCount());
		results.performItemClick(row(results, 0), 0, 0);
		Intent detail = next();
		assertEquals("丁", ((BirthdayEntity) detail.getSerializableExtra("birthdayEntity")).getPersonName());
		// Born today 25 years ago, so the countdown extra is 今天.
		assertEquals("今天", detail.getStringExtra("next_birthday_day"));
	}

	@Test
	public void addScreenSavesTodayRemindersAndCroppedAvatar() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		birthdayTab(main);
		main.findViewById(R.id.bd_add).performClick();
		AddEditBirthdayActivity add = Robolectric.buildActivity(AddEditBirthdayActivity.class, next()).setup().get();

		((EditText) add.findViewById(R.id.birthday_name)).setText("丙");
		// The female button is saved as gender 0, as checked below.
		add.findViewById(R.id.radio_female).performClick();
		((EditText) add.findViewById(R.id.login_mobile)).setText(" 13700000000 ");
		add.findViewById(R.id.layout_birthday_date).performClick();
		// btn_today in the date dialog sets today's solar date.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_today).performClick();

		add.findViewById(R.id.layout_birthday_reminder).performClick();
		Dialog reminders = ShadowDialog.getLatestDialog();
		ListView options = (ListView) ((ViewGroup) reminders.findViewById(R.id.contentFrameLayout)).getChildAt(0);
		// Clicking the option at position 2 turns the summary into 当天/提前3天, saved as remindSet 5.
		row(options, 2).findViewById(R.id.dialog_button_clickable_area).performClick();
		View ok = reminders.findViewById(R.id.confirm_dialog_positive);
		// The confirm button must be on screen, not only present, before it is pressed.
		assertTrue(ok.isShown());
		ok.performClick();
		assertEquals("当天/提前3天", text(add, R.id.birthday_reminder));

		add.findViewById(R.id.birday_avatar).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 picks from the album, which starts ACTION_PICK for a result.
		shadowOf(picker).clickOnItem(1);
		Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// Returning an image Uri makes the screen start a crop. The crop result carries a 20 x 20
		// bitmap in the data extra, which ends up as a file at headUrl.
		shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));

		add.findViewById(R.id.save_txt).performClick();
		// A successful save toasts, finishes, and writes the row with isNeedSync 1.
		assertEquals("生日保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		BirthdayEntity saved = rows().get(0);
		assertEquals("丙", saved.getPersonName());
		assertEquals(0, saved.getGender());
		assertEquals("13700000000", saved.getMobile());
		assertEquals(ymd(LocalDate.now()), saved.getBirthdayGregorian());
		assertEquals(DateUtils.solarToLunar("" + ymd(LocalDate.now())), saved.getBirthdayLunar());
		assertEquals(1, saved.getBirthdayUsing());
		assertEquals(5, saved.getRemindSet());
		assertEquals(1, saved.getIsNeedSync());
		assertTrue(new File(saved.getHeadUrl()).isFile());
	}

	@Test
	public void editingLunarBirthdayReopensLunarKeepsAvatarAndStaysOpenOnRefusedSave() throws Exception {
		// An existing file at a known path, used to check that editing keeps headUrl.
		File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
		assertTrue(avatar.createNewFile());
		BirthdayEntity lunar = new BirthdayEntity();
		lunar.setRecordID(6L);
		lunar.setPersonName("辛");
		lunar.setBirthdayUsing((byte) 0);
		lunar.setBirthdayLunar(19890324);
		// BirthdayUsing 0 and a lunar date, with the solar date converted from it, make this a
		// lunar birthday.
		lunar.setBirthdayGregorian(DateUtils.lunarToSolar("19890324"));
		lunar.setHeadUrl(avatar.getPath());
		AppContext.getDbUtils().saveOrUpdate(lunar);
		AddEditBirthdayActivity edit = Robolectric.buildActivity(AddEditBirthdayActivity.class,
				new Intent().putExtra("birthdayEntity", lunar)).setup().get();
		// The date shown is lunar, so the edit screen opened in lunar mode.
		assertEquals("1989年三月廿四", text(edit, R.id.birthday_date));

		edit.findViewById(R.id.layout_birthday_date).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker's switch shows switch_lunar, and confirming without changes keeps the same
		// lunar date.
		assertEquals(R.drawable.switch_lunar,
				shadowOf(picker.findViewById(R.id.switchIMG).getBackground()).getCreatedFromResId());
		picker.findViewById(R.id.ok).performClick();
		assertEquals("1989年三月廿四", text(edit, R.id.birthday_date));

		EditText name = (EditText) edit.findViewById(R.id.birthday_name);
		// With a blank name, save toasts 请输入姓名 and the screen stays open.
		name.setText("");
		edit.findViewById(R.id.save_txt).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		name.setText("辛二");
		// Renaming the birthday table makes the next write fail, so save toasts 生日保存失败 and the
		// screen stays. Renaming it back lets the third save succeed.
		android.database.sqlite.SQLiteDatabase raw = edit.openOrCreateDatabase("nornenix_flash_calendar.db", 0, null);
		raw.execSQL("ALTER TABLE T_Birthday RENAME TO T_Away");
		edit.findViewById(R.id.save_txt).performClick();
		assertEquals("生日保存失败", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		raw.execSQL("ALTER TABLE T_Away RENAME TO T_Birthday");

		edit.findViewById(R.id.save_txt).performClick();
		assertTrue(edit.isFinishing());
		BirthdayEntity saved = rows().get(0);
		assertEquals("辛二", saved.getPersonName());
		// headUrl is still the original file, and lunar mode and date are kept.
		assertEquals(avatar.getPath(), saved.getHeadUrl());
		assertEquals(0, saved.getBirthdayUsing());
		assertEquals(19890324, saved.getBirthdayLunar());
	}

	@Test
	public void detailShowsDatesSignsAndTakesEditResultThenOpensBless() throws Exception {
		// 1990-01-20 is the first day of 水瓶座 and comes before that year's lunar new year, so the
		// lunar date reads 1989.
		save(5L, "己", LocalDate.of(1990, 1, 20), "13600000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = birthdayTab(main);
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = next();
		BirthdayDetailActivity detail = Robolectric.buildActivity(BirthdayDetailActivity.class, open).setup().get();

		assertEquals("公历生日：1990年1月20日", text(detail, R.id.dd_birthday_gregoriandate));
		assertEquals("农历生日：1989年腊月廿四", text(detail, R.id.dd_birthday_lundate));
		assertEquals("生肖：蛇", text(detail, R.id.dd_birthday_zodiac));
		assertEquals("星座：水瓶座", text(detail, R.id.dd_birthday_constellation));
		// The countdown shown is the extra that came in, unchanged.
		assertEquals(open.getStringExtra("next_birthday_day"), text(detail, R.id.dd_next_birthday_day));

		detail.findViewById(R.id.dd_birthday_edit).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
		// Edit is started for a result with request code 100.
		assertEquals(100, edit.requestCode);
		AddEditBirthdayActivity add = Robolectric.buildActivity(AddEditBirthdayActivity.class, edit.intent).setup().get();
		((EditText) add.findViewById(R.id.birthday_name)).setText("己二");
		add.findViewById(R.id.save_txt).performClick();
		// The edit screen's result code and Intent are handed back by hand. The detail then shows
		// the new name, and the database row has it too.
		shadowOf(detail).receiveResult(edit.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals("己二", text(detail, R.id.dd_ring_text_name));
		assertEquals("己二", rows().get(0).getPersonName());

		detail.findViewById(R.id.dd_birthday_bless).performClick();
		Intent bless = next();
		assertEquals(BirthdayBlessActivity.class.getName(), bless.getComponent().getClassName());
		// Bless gets the name and the mobile as extras.
		assertEquals("己二", bless.getStringExtra("birthdayPersonName"));
		assertEquals("13600000000", bless.getStringExtra("birthdayMobile"));
	}

	@Test
	public void blessScreenSendsWishesBySmsAndMailCopiesAndCalls() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BirthdayBlessActivity.class)
				.putExtra("birthdayPersonName", "庚").putExtra("birthdayMobile", "13500000000");
		BirthdayBlessActivity bless = Robolectric.buildActivity(BirthdayBlessActivity.class, open).setup().get();
		assertEquals("庚 - 13500000000", text(bless, R.id.bless_name));

		bless.findViewById(R.id.send_sms1).performClick();
		Intent sms = next();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(text(bless, R.id.wish_text1), sms.getCharSequenceExtra("sms_body").toString());

		// A mailto activity is registered so the mail button has something to resolve. The Intent
		// it starts carries the mail Intent in EXTRA_INTENT.
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "mail.app";
		mailApp.activityInfo.name = "mail.app.Compose";
		shadowOf(bless.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
		bless.findViewById(R.id.send_mail2).performClick();
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("生日祝福语", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text(bless, R.id.wish_text2), mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		// Copy puts the third wish's text on the clipboard and toasts 已复制到剪贴板.
		bless.findViewById(R.id.copy_to_clipboard3).performClick();
		ClipboardManager clipboard = (ClipboardManager) bless.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text(bless, R.id.wish_text3), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

		bless.findViewById(R.id.bless_call).performClick();
		Intent call = next();
		// Calling starts an Intent whose data is a tel: Uri with the mobile.
		assertEquals(Uri.parse("tel:13500000000"), call.getData());
	}
}
