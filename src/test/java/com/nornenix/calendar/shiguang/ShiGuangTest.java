/*
 * Drives MainActivity's ShiGuang tab under Robolectric and follows each action into the screen it
 * opens, checking stored rows, files and Intents. Each test logs in and stores entries through
 * ShiGuangFixture before openTab builds the activity, because the tab reads them when it is shown.
 * Taps only record the Intents they start, so the tests build the next activity from that Intent
 * themselves. For the pick and crop steps they feed results back with receiveResult. Work finished
 * on other threads, such as thumbnail loads and file writes, is waited for with await; everything
 * else needs only an idle main looper.
 */
package com.nornenix.calendar.shiguang;

import static com.nornenix.calendar.shiguang.ShiGuangFixture.await;
import static com.nornenix.calendar.shiguang.ShiGuangFixture.entry;
import static com.nornenix.calendar.shiguang.ShiGuangFixture.login;
import static com.nornenix.calendar.shiguang.ShiGuangFixture.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.FileUtils;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.common.SearchCommonActivity;
import com.nornenix.calendar.ui.shiguang.ChangeShiGuangBgActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangCoverSelectActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangInfoActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangRemindSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The ShiGuang tab of the main screen and what its header and rows open. */
@RunWith(RobolectricTestRunner.class)
public class ShiGuangTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test so the scheduler each test uses is bound to that test's own
		// application.
		ShiGuangFixture.reset();
	}

	private static MainActivity openTab() {
		// setup() takes the activity through create, start and resume; the tab click and the idle
		// that follow let the list and header finish laying out before a test reads child views.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.shiGuangTab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static ListView list(Activity activity) {
		return activity.findViewById(R.id.shiguang_page_listview);
	}

	private static Intent next(Activity activity) {
		// Each call removes one Intent from the shadow's queue, so calls must follow the order in
		// which the app started activities.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Header with nickname and count, the user's entries newest first with thumbnails, tab switch. */
	@Test
	public void tabShowsHeaderAndTheUsersEntriesNewestFirst() throws Exception {
		login(7);
		entry(1000L, 7, "旧的", "第一条", "");
		entry(2000L, 7, "新的", "第二条", picture("a.jpg").getPath());
		// The entry for uid 8 is stored only to check that the tab lists just the logged-in user's
		// entries.
		entry(3000L, 8, "别人的", "x", "");
		MainActivity main = openTab();

		assertEquals("小明", text(main, R.id.shiguang_header_nickname));
		assertTrue(text(main, R.id.shiguang_header_summary).contains("2条时光记录"));
		ListView list = list(main);
		assertEquals(3, list.getCount()); // the spacer and two rows
		// Child 1 is the newest entry: record 2000 sorts before 1000, and child 0 is the spacer.
		View first = list.getChildAt(1);
		assertEquals("新的", ((TextView) first.findViewById(R.id.tv_time_title)).getText().toString());
		assertEquals("第二条", ((TextView) first.findViewById(R.id.tv_time_content)).getText().toString());
		assertEquals("旧的", ((TextView) list.getChildAt(2).findViewById(R.id.tv_time_title)).getText().toString());
		final ImageView thumbnail = first.findViewById(R.id.thumbnail);
		// The thumbnail loads off the main thread and is posted back, so the test has to wait
		// instead of idling once.
		assertTrue(await(() -> thumbnail.getDrawable() instanceof BitmapDrawable));

		// Position 1 skips the spacer; the Intent carries the whole entity as a Serializable
		// extra.
		list.performItemClick(first, 1, 1);
		Intent info = next(main);
		assertEquals(ShiGuangInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("新的", ((ShiGuangContentEntity) info.getSerializableExtra("shiGuangContentEntity")).getTitle());

		// Switching to the reminder tab and back must bring back the memory list with the same
		// three items.
		main.findViewById(R.id.shiguang_header_reminder_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.shiguang_header_reminder_tab).isSelected());
		assertEquals(View.VISIBLE, main.findViewById(R.id.remind_hint).getVisibility());
		main.findViewById(R.id.shiguang_header_memory_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list(main).getCount());

		// Leaving the tab and coming back must reload the same list rather than add to it, so the
		// count stays at 3.
		main.findViewById(R.id.calendarTab).performClick(); // away from the tab and back
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.shiGuangTab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list(main).getCount());
	}

	/** The first row starts below the overlaid header, and the header follows the list up to max_offset. */
	@Test
	public void headerStaysStuckWhileTheListScrolls() throws Exception {
		login(7);
		for (int i = 1; i <= 8; i++) {
			entry(i * 1000L, 7, "标题" + i, "内容", "");
		}
		MainActivity main = openTab();
		// The overlaid header sits two parents above the cover layout; the test relies on that
		// nesting to find it.
		View header = (View) main.findViewById(R.id.shiguang_header_cover_root_layout).getParent().getParent();
		ListView list = list(main);
		// The first entry row (child 1) sits one divider below the header's full height, which
		// means the spacer at child 0 is exactly as tall as the header.
		assertEquals(header.getHeight() + list.getDividerHeight(), list.getChildAt(1).getTop());

		// Scrolling the list 100 px up puts the header at y = -100, so it follows the list
		// one-to-one while the offset is below max_offset.
		list.setSelectionFromTop(0, -100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-100f, header.getY(), 0.5f);

		// Jumping to position 5 scrolls well past max_offset, so the header stops at -max_offset
		// and its memory tab stays on screen.
		list.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		int maxOffset = main.getResources().getDimensionPixelSize(R.dimen.max_offset);
		assertEquals(-maxOffset, header.getY(), 0.5f);
		assertTrue(main.findViewById(R.id.shiguang_header_memory_tab).isShown());
	}

	/** Drags the row at position left by 200 px, slowly, as a finger would. */
	private static void swipeLeft(ListView list, int position) {
		// Child views are indexed from the first visible position, so the adapter position is
		// shifted to a child index.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down at x 300, then ten moves 50 ms apart, each 20 px further left (280, 260, down to
		// 100). That is a 200 px drag over 500 ms, and the up comes at x 100 after 1000 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 300 - i * 20, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y, 0));
		// Idling 500 ms lets the menu's open animation finish before the test checks the
		// translation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The button of the row's open swipe menu: the row holds its content view, then the menu. */
	private static View menuButton(ListView list, int position, int index) {
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		// As the tests use them, index 0 is delete and index 1 is the repeat-setting item.
		return ((ViewGroup) row.getChildAt(1)).getChildAt(index);
	}

	/** A swiped row shows its menu; delete takes the row, its picture and its alarm. */
	@Test
	public void swipeDeleteRemovesRowPictureAndAlarm() throws Exception {
		login(7);
		File image = picture("b.jpg");
		// The reminded entry is record 5000, newer than 4000, so it is row 1 (right after the
		// spacer) and is the one swiped.
		ShiGuangFixture.remindedEntry(5000L, 7, "要删的", image.getPath());
		entry(4000L, 7, "留下的", "内容", FileUtils.getRootDir() + "/gone.jpg"); // its picture file is gone
		MainActivity main = openTab();
		ListView list = list(main);
		// The alarm row must exist before the delete; otherwise the later assertNull would prove
		// nothing.
		assertNotNull(ShiGuangFixture.alarmRow(5000L));
		final ImageView thumbnail = list.getChildAt(1).findViewById(R.id.thumbnail);
		assertTrue(await(() -> thumbnail.getDrawable() instanceof BitmapDrawable));

		swipeLeft(list, 1);
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		// A fully open menu shifts the content view left by exactly the menu's width.
		assertEquals(-row.getChildAt(1).getWidth(), row.getChildAt(0).getTranslationX(), 0.5f); // open
		menuButton(list, 1, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// One delete must remove the database row, the picture file and the RemindEntity row
		// together.
		assertNull(ShiGuangFixture.row(5000L));
		assertFalse(image.exists());
		assertNull(ShiGuangFixture.alarmRow(5000L));
		// Two items remain: the spacer and the kept entry.
		assertEquals(2, list.getCount());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.thumbnail).getVisibility()); // not the deleted row's picture
		// The header count drops from 2 to 1 in the same step.
		assertTrue(text(main, R.id.shiguang_header_summary).contains("1条时光记录"));
	}

	/** The row's repeat-setting item opens ShiGuangRemindSetActivity, which saves the choice on the entry. */
	@Test
	public void swipeRepeatSettingSavesTheChoice() throws Exception {
		login(7);
		entry(6000L, 7, "每月", "内容", "");
		MainActivity main = openTab();
		ListView list = list(main);

		swipeLeft(list, 1);
		menuButton(list, 1, 1).performClick();
		Intent intent = next(main);
		assertEquals(ShiGuangRemindSetActivity.class.getName(), intent.getComponent().getClassName());
		// The repeat screen is built from the recorded Intent, so it receives the same entry
		// extras the row passed.
		Activity set = Robolectric.buildActivity(ShiGuangRemindSetActivity.class, intent).setup().get();
		ListView choices = set.findViewById(R.id.remind_set_list);
		// The chosen list position, 3, is the value the assertion then reads from the stored row's
		// remindSet.
		choices.performItemClick(choices.getChildAt(3), 3, 3);
		set.findViewById(R.id.titleRightButton).performClick(); // 保存

		assertEquals(3, ShiGuangFixture.row(6000L).getRemindSet());
		assertTrue(set.isFinishing());
	}

	/** The header's search box opens the search; rows match title or text as typed; a tap opens the entry. */
	@Test
	public void searchListsMatchesAsTypedAndOpensTheEntry() throws Exception {
		login(7);
		// Two entries contain 海, one in its title and one in its content, and the third contains
		// neither. Typing 海 therefore gives 2 results, and 海边日 gives 1.
		entry(1000L, 7, "海边日出", "早起", "");
		entry(2000L, 7, "晚饭", "在海边吃", "");
		entry(3000L, 7, "上班", "地铁", "");
		MainActivity main = openTab();
		main.findViewById(R.id.shiguang_header_search_edittext).performClick();
		Intent intent = next(main);
		// The tab must send searchType 1; SearchCommonActivity is then built from that exact
		// Intent.
		assertEquals(1, intent.getIntExtra("searchType", 0));
		SearchCommonActivity search = Robolectric.buildActivity(SearchCommonActivity.class, intent).setup().get();
		EditText input = search.findViewById(R.id.search_input);
		ListView results = search.findViewById(R.id.result_list);

		input.setText("海");
		// Counts are read right after setText with no idle, so the filtering must happen
		// synchronously on the text change.
		assertEquals(2, results.getAdapter().getCount());
		input.setText("海边日");
		assertEquals(1, results.getAdapter().getCount());
		// The idle lets the result list lay out its child views before one is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent info = next(search);
		assertEquals(ShiGuangInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("海边日出", ((ShiGuangContentEntity) info.getSerializableExtra("shiGuangContentEntity")).getTitle());
	}

	private static File coverFile(int uid) {
		// Each user's cover is kept at a path keyed by uid; the avatar file uses the same scheme
		// with a different prefix.
		return new File(FileUtils.getRootDir() + "/pic/cache/images/cover_flash_calendar_" + uid + ".png");
	}

	/** Cover tap, overlay, a preset cover: saved as the user's cover file and shown on the tab. */
	@Test
	public void presetCoverIsSavedAndShown() throws Exception {
		login(7);
		MainActivity main = openTab();
		// The cover tap opens ChangeShiGuangBgActivity, and its text item opens the cover grid;
		// each screen is built from the Intent the previous one recorded.
		main.findViewById(R.id.bgLayout).performClick();
		Intent overlayIntent = next(main);
		Activity overlay = Robolectric.buildActivity(ChangeShiGuangBgActivity.class, overlayIntent).setup().get();
		overlay.findViewById(R.id.shiguang_bg_text).performClick();
		Activity select = Robolectric.buildActivity(ShiGuangCoverSelectActivity.class, next(overlay)).setup().get();
		android.widget.GridView grid = select.findViewById(R.id.gv_cover_select);
		shadowOf(Looper.getMainLooper()).idle();
		// Grid position 2 must come out as cover_2, both in the result extra and in the background
		// shown on the tab.
		grid.performItemClick(grid.getChildAt(2), 2, 2);

		Intent back = next(select);
		assertEquals(R.drawable.cover_2, back.getIntExtra("shiguangCover", 0));
		// The file is written off the main thread, so the test waits until it is non-empty.
		assertTrue(await(() -> coverFile(7).length() > 0));
		// MainActivity is rebuilt from the Intent the grid screen started, which is how the app
		// returns to the tab.
		MainActivity shown = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View cover = shown.findViewById(R.id.shiguang_header_cover_root_layout);
		assertEquals(R.drawable.cover_2, shadowOf(cover.getBackground()).getCreatedFromResId());
		assertNull(shown.findViewById(R.id.bgLayout).getBackground()); // nothing drawn over it
	}

	/** A cover from the album is cropped, saved as the user's cover file and handed to the tab. */
	@Test
	public void albumCoverIsCroppedAndSaved() throws Exception {
		login(7);
		ShiGuangCoverSelectActivity select = Robolectric.buildActivity(ShiGuangCoverSelectActivity.class).setup().get();
		select.findViewById(R.id.tv_album).performClick();
		// The pick is started for a result, and the result fed back carries a Uri to a real file
		// so the app can pass it on to the crop step.
		Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("c.jpg"))));
		Intent crop = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(2, crop.getIntExtra("aspectX", 0));
		// The crop result is a Bitmap in the "data" extra, which the app writes to the user's
		// cover file.
		shadowOf(select).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(480, 240, Bitmap.Config.ARGB_8888)));

		// No await is needed here: the file already exists once the result is delivered, and its
		// path goes back in shiguangCoverPath.
		assertTrue(coverFile(7).exists());
		assertEquals(coverFile(7).getPath(), next(select).getStringExtra("shiguangCoverPath"));
		assertTrue(select.isFinishing());
	}

	private static File avatarFile(int uid) {
		return new File(FileUtils.getRootDir() + "/pic/cache/images/avatar_flash_calendar_" + uid + ".png");
	}

	/** The header's avatar opens camera/album; the picked picture is cropped, saved and shown. */
	@Test
	public void avatarIsPickedCroppedSavedAndShown() throws Exception {
		login(7);
		MainActivity main = openTab();
		main.findViewById(R.id.avatar).performClick();
		// Item 1 of the camera/album dialog is the album, as the ACTION_PICK that follows shows.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("d.jpg"))));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		// The crop step is started by an action string, not an activity class, so the test checks
		// the action.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

		assertTrue(avatarFile(7).exists());
		ImageView avatar = main.findViewById(R.id.shiguang_header_avatar);
		assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
		// A width of 200 shows that the displayed bitmap is the 200x200 crop, not the 300x200
		// picture that was picked.
		assertEquals(200, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		// A newly built MainActivity must load the avatar from the saved file, so the cropped
		// image persists across screens.
		ImageView again = openTab().findViewById(R.id.shiguang_header_avatar);
		assertEquals(200, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
	}

	/** Without a login the avatar is still saved and shown, and the user is asked to log in. */
	@Test
	public void avatarWithoutLoginAsksToLogIn() throws Exception {
		MainActivity main = openTab();
		main.findViewById(R.id.avatar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("e.jpg"))));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

		// With no saved login, the avatar is filed under uid 0.
		assertTrue(avatarFile(0).exists());
		// The toast comes from another thread, so the test waits for it.
		assertTrue(await(() -> "您还没有登陆，请先登录".equals(ShadowToast.getTextOfLatestToast())));
	}
}
