/*
 * Exercises the add, info and editor screens of ShiGuang entries under Robolectric, each test
 * starting from the state ShiGuangFixture.reset leaves. Screens are built from the same intents
 * the app sends, and fields are filled by setting their text. Dialogs and popups are answered
 * through their buttons, and results between screens are handed over with receiveResult.
 * Assertions read back the stored entry and its alarm row through fixture helpers keyed by the
 * long passed when the entry was made, and check which picture files still exist. So each test
 * sees both what a save writes and what it removes.
 */
package com.nornenix.calendar.shiguang;

import static com.nornenix.calendar.shiguang.ShiGuangFixture.alarmRow;
import static com.nornenix.calendar.shiguang.ShiGuangFixture.login;
import static com.nornenix.calendar.shiguang.ShiGuangFixture.picture;
import static com.nornenix.calendar.shiguang.ShiGuangFixture.remindedEntry;
import static com.nornenix.calendar.shiguang.ShiGuangFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangAddActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangEditorActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangInfoActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangRemindSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.List;

/** The entry screens: add, view and edit. */
@RunWith(RobolectricTestRunner.class)
public class ShiGuangEntryTest {

	@Before
	public void setUp() throws Exception {
		ShiGuangFixture.reset();
	}

	/**
	 * The later checks of isEmpty and get(0) rely on reset leaving no entries before the test's
	 * own saves.
	 */
	private static List<ShiGuangContentEntity> rows() throws Exception {
		return AppContext.dbUtils.findAll(Selector.from(ShiGuangContentEntity.class));
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The add screen as MainActivity opens it with a picture (openShiGuangAdd). */
	private static ShiGuangAddActivity openAdd() {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Any small valid JPEG serves; the screen receives these bytes as the entry's picture,
		// which a save writes to a file.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiGuangAddActivity.class)
				.putExtra("shiGuangBitMap", jpeg.toByteArray());
		return Robolectric.buildActivity(ShiGuangAddActivity.class, intent).setup().get();
	}

	private static void clickPositive(Dialog dialog) {
		dialog.findViewById(R.id.message_dialog_positive_button).performClick();
		// Lets the work posted by the OK button finish before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Title, text, picture, reminder on with a repeat choice; save writes the row, the picture and the alarm. */
	@Test
	public void addSavesEntryPictureAndReminder() throws Exception {
		// User 7 becomes the entry's userID and the 7_ prefix of its picture file name.
		login(7);
		ShiGuangAddActivity add = openAdd();
		type(add, R.id.et_title_input, "周末");
		type(add, R.id.et_note_input, "去爬山");
		add.findViewById(R.id.cb_setnote_open).performClick();
		add.findViewById(R.id.layout_remindset_button).performClick();
		// The same steps as ReminderTest's chooseRepeat, inlined: open the repeat screen from the
		// recorded intent, click choice 2, go back, and deliver its result.
		Intent setIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		Activity set = Robolectric.buildActivity(ShiGuangRemindSetActivity.class, setIntent).setup().get();
		ListView choices = set.findViewById(R.id.remind_set_list);
		choices.performItemClick(choices.getChildAt(2), 2, 2);
		set.findViewById(R.id.backLayout).performClick();
		shadowOf(add).receiveResult(setIntent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		add.findViewById(R.id.add_new_save).performClick();

		// The table was empty, so the only row is the one just saved.
		ShiGuangContentEntity saved = rows().get(0);
		assertEquals("周末", saved.getTitle());
		assertEquals("去爬山", saved.getContent());
		assertEquals(7, saved.getUserID());
		assertEquals(1, saved.getIsNeedSync());
		assertEquals(1, saved.getIsRemind());
		assertEquals(2, saved.getRemindSet());
		// Without picked times, the entry still gets an end later than its start.
		assertTrue(saved.getRemindEndTime() > saved.getRemindStartTime());
		// The picture is saved under flash_calendar/shiguang_content_image, with the logged-in
		// user's id as the file name prefix.
		assertTrue(saved.getClientImageUrl().contains("/flash_calendar/shiguang_content_image/7_"));
		assertTrue(new File(saved.getClientImageUrl()).exists());
		assertNotNull(alarmRow(saved.getRecordID()));
		assertTrue(add.isFinishing());
	}

	/** An empty title becomes the hint plus the date; an end before the start is refused, screen open. */
	@Test
	public void addRefusesAnEndBeforeTheStartAndFillsAnEmptyTitle() throws Exception {
		ShiGuangAddActivity add = openAdd();
		// Sets the end, as the refusal shows, to a time in 2020, before the default start.
		add.onDateTimeSelected(2020, 1, 1, 8, 0, 2);
		add.findViewById(R.id.add_new_save).performClick();
		assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// A refused save writes nothing and leaves the screen open.
		assertTrue(rows().isEmpty());

		// An end in 2099 is later than any start the screen defaults to, so this save goes
		// through.
		add.onDateTimeSelected(2099, 1, 1, 8, 0, 2);
		add.findViewById(R.id.add_new_save).performClick();
		// Expects the hint 标题 joined with today's date in DATE_PATTERN.
		assertEquals("标题" + DateUtils.formatDate(new Date(), DateUtils.DATE_PATTERN), rows().get(0).getTitle());
		assertTrue(add.isFinishing());
	}

	/** Back after a change asks whether to save; yes saves and closes, no closes alone. */
	@Test
	public void addBackWithChangesAsksToSave() throws Exception {
		ShiGuangAddActivity add = openAdd();
		add.findViewById(R.id.title_back_button).performClick();
		assertTrue(add.isFinishing()); // nothing changed: no question

		add = openAdd();
		add.findViewById(R.id.et_title_input).requestFocus();
		type(add, R.id.et_title_input, "未保存");
		add.findViewById(R.id.title_back_button).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("内容尚未保存，是否保存？", ((TextView) ask.findViewById(R.id.message_dialog_message)).getText().toString());
		// The positive button saves the typed title, then closes the screen.
		clickPositive(ask);
		assertEquals("未保存", rows().get(0).getTitle());
		assertTrue(add.isFinishing());
	}

	/** The picture popup's delete drops the picture, so the entry is saved without one. */
	@Test
	public void addPicturePopupDeleteDropsThePicture() throws Exception {
		ShiGuangAddActivity add = openAdd();
		add.findViewById(R.id.shiguang_image).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.pop_gallery_delete).performClick();
		// The delete item also dismisses the popup.
		assertFalse(popup.isShowing());
		add.findViewById(R.id.add_new_save).performClick();
		// Without a picture the stored path is the empty string, not null.
		assertEquals("", rows().get(0).getClientImageUrl());
	}

	private static Intent infoIntent(ShiGuangContentEntity entity) {
		return new Intent(RuntimeEnvironment.getApplication(), ShiGuangInfoActivity.class)
				.putExtra("shiGuangContentEntity", entity);
	}

	/** The entry's dates, title, text, picture and reminder; edit, and the edited entry shows on return. */
	@Test
	public void infoShowsTheEntryAndTheEditedOneOnReturn() throws Exception {
		login(7);
		// The fixture stores an entry with a reminder on and a picture file; the text checked
		// below as 内容 comes from the fixture.
		ShiGuangContentEntity entity = remindedEntry(1700000000000L, 7, "春游", picture("f.jpg").getPath());
		ShiGuangInfoActivity info = Robolectric.buildActivity(ShiGuangInfoActivity.class, infoIntent(entity)).setup().get();
		assertEquals("春游", text(info, R.id.titleText));
		assertEquals("内容", text(info, R.id.contentText));
		assertTrue(text(info, R.id.createTimeText).endsWith(DateUtils.format(1700000000000L, DateUtils.DATE_FORMAT)));
		assertTrue(text(info, R.id.remindStartText).endsWith(DateUtils.format(entity.getRemindStartTime(), DateUtils.DATE_FORMAT)));
		assertEquals(View.VISIBLE, info.findViewById(R.id.remindEndText).getVisibility());
		// The picture file is loaded and shown as a bitmap.
		assertTrue(((ImageView) info.findViewById(R.id.contentImage)).getDrawable() instanceof BitmapDrawable);

		info.findViewById(R.id.titleRightButton).performClick();
		Intent editIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		Activity editor = Robolectric.buildActivity(ShiGuangEditorActivity.class, editIntent).setup().get();
		type(editor, R.id.et_title, "秋游");
		editor.findViewById(R.id.tv_save).performClick();
		// The editor's result goes back to the info screen, which must then show the new title
		// rather than the one it was opened with.
		shadowOf(info).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("秋游", text(info, R.id.titleText));
		// The edit reaches the stored row too.
		assertEquals("秋游", row(1700000000000L).getTitle());
	}

	/** Title, text, reminder off and a picture from the album; save updates the row, the file and the alarm. */
	@Test
	public void editorSavesTextReminderAndAlbumPicture() throws Exception {
		login(7);
		File old = picture("g.jpg");
		ShiGuangContentEntity entity = remindedEntry(1700000000000L, 7, "旧标题", old.getPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiGuangEditorActivity.class)
				.putExtra("shiGuangContentEntity", entity);
		ShiGuangEditorActivity editor = Robolectric.buildActivity(ShiGuangEditorActivity.class, intent).setup().get();
		type(editor, R.id.et_title, "新标题");
		type(editor, R.id.et_content, "新内容");
		// The entry was made with its reminder on, so this click turns it off.
		editor.findViewById(R.id.cb_shiguang_remind_check).performClick();
		editor.findViewById(R.id.iv_shiguang_cover).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The album item starts an ACTION_PICK request; its result is delivered by hand with a
		// file Uri of another picture.
		popup.getContentView().findViewById(R.id.iv_landscape).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("h.jpg"))));
		// The end text is kept so a valid end time can be restored after the refused save.
		String end = text(editor, R.id.tv_remind_end_time);
		editor.onDateTimeSelected(2020, 1, 1, 8, 0, 2); // an end before the start: refused, the old picture kept
		// The refused save must leave the old picture file and its stored path untouched.
		editor.findViewById(R.id.tv_save).performClick();
		assertTrue(old.exists());
		assertEquals(old.getPath(), row(1700000000000L).getClientImageUrl());
		// Writing the earlier text back into the end-time view is enough for the next save to
		// pass.
		type(editor, R.id.tv_remind_end_time, end);
		editor.findViewById(R.id.tv_save).performClick();

		ShiGuangContentEntity saved = row(1700000000000L);
		assertEquals("新标题", saved.getTitle());
		assertEquals("新内容", saved.getContent());
		assertEquals(0, saved.getIsRemind());
		assertEquals(1, saved.getIsNeedSync());
		// Once the album picture is saved under the user's prefix, the old file is deleted.
		assertFalse(old.exists());
		assertTrue(saved.getClientImageUrl().contains("/flash_calendar/shiguang_content_image/7_"));
		assertTrue(new File(saved.getClientImageUrl()).exists());
		// Turning the reminder off removes the alarm row.
		assertNull(alarmRow(1700000000000L));
		// Unlike the add screen, the editor stays open after saving.
		assertFalse(editor.isFinishing());
	}

	/** Delete asks, then removes the row, its picture and its alarm and goes back to the ShiGuang tab. */
	@Test
	public void editorDeleteRemovesEverythingAndReturnsToTheTab() throws Exception {
		login(7);
		File image = picture("i.jpg");
		ShiGuangContentEntity entity = remindedEntry(1700000000000L, 7, "删掉", image.getPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiGuangEditorActivity.class)
				.putExtra("shiGuangContentEntity", entity);
		ShiGuangEditorActivity editor = Robolectric.buildActivity(ShiGuangEditorActivity.class, intent).setup().get();
		editor.findViewById(R.id.tv_delete).performClick();
		// Confirms the delete dialog and runs the looper so the removal finishes before the
		// checks.
		clickPositive(ShadowDialog.getLatestDialog());

		assertNull(row(1700000000000L));
		assertFalse(image.exists());
		assertNull(alarmRow(1700000000000L));
		Intent main = shadowOf(editor).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("ShiGuangFragment", main.getStringExtra("toFragment"));
		// MainActivity is started with toFragment set to ShiGuangFragment and with
		// FLAG_ACTIVITY_CLEAR_TOP, returning to the ShiGuang tab.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** The info screen's picture: popup delete removes file and path; a picked one is added, and let go on back. */
	@Test
	public void infoPicturePopupDeleteClearsThePicture() throws Exception {
		File image = picture("j.jpg");
		// Made directly through the fixture with user 0, without a login.
		ShiGuangContentEntity entity = ShiGuangFixture.entry(1000L, 0, "t", "c", image.getPath());
		ShiGuangInfoActivity info = Robolectric.buildActivity(ShiGuangInfoActivity.class, infoIntent(entity)).setup().get();
		info.findViewById(R.id.contentImage).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.img_delete).performClick();

		assertFalse(image.exists());
		assertEquals("", row(1000L).getClientImageUrl());
		// With the picture gone, the image view is hidden.
		assertEquals(View.GONE, info.findViewById(R.id.contentImage).getVisibility());

		// Nothing on this screen opens the album yet (it only handles the result), so the result is handed in.
		shadowOf(info).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("k.jpg"))));
		// After the result, the stored path names a file that exists.
		assertTrue(new File(row(1000L).getClientImageUrl()).exists());
		info.findViewById(R.id.backLayout).performClick();
		Drawable shown = ((ImageView) info.findViewById(R.id.contentImage)).getDrawable();
		// After back, the view holds either no drawable or one whose bitmap is still usable; a
		// recycled bitmap left in the view fails this.
		assertTrue(shown == null || !((BitmapDrawable) shown).getBitmap().isRecycled());
	}
}
