/*
 * Runs the sync end to end under Robolectric. Each test opens the main screen with main() and
 * usually registers a fresh account. It then writes rows straight into the app's database through
 * AppContext.dbUtils and triggers the app's own button, click handler or service. Finally it
 * checks both the local rows and the records the test server keeps, reached through the inherited
 * server field. The uid that register returns keys both sides, so local userID fields and
 * server.syncState() lookups use the same value. Checks the test does not expect to hold right
 * after the triggering call go through await.
 */
package com.nornenix.calendar.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.bean.FootTrackEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.bean.UserConfigEntity;
import com.nornenix.calendar.service.FlashCalendarMainService;
import com.nornenix.calendar.service.FootTrackSyncService;
import com.nornenix.calendar.stubserver.FeedbackServer;
import com.nornenix.calendar.stubserver.SyncState;
import com.nornenix.calendar.stubserver.SyncState.Kind;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.feedback.AddFeedBackActivity;
import com.nornenix.calendar.ui.feedback.FeedBackListActivity;
import com.nornenix.calendar.ui.fragment.ShiGuangFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Tests of the sync, through the app's screens and services and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends SyncScreens {

	@Test
	public void syncUploadsPendingRowsAndASecondInstallDownloadsThem() throws Exception {
		MainActivity main = main();
		// The returned uid goes into each row's userID and is the key for the server lookups
		// below.
		int uid = register("annie", "secret1");
		ShiGuangContentEntity note = new ShiGuangContentEntity();
		note.setRecordID(1700000000001L);
		note.setUserID(uid);
		// A pending row; after the sync the test expects 0 and version 1, so one upload both
		// clears the flag and sets the first version.
		note.setIsNeedSync((byte) 1);
		note.setIsShare((byte) 1);
		note.setTitle("海边");
		// 480 characters, 1440 bytes: the upload and the detail reply each take two datagrams.
		String longContent = String.join("", java.util.Collections.nCopies(30, "春眠不觉晓处处闻啼鸟夜来风雨声花"));
		note.setContent(longContent);
		note.setGpsLongitude(121.5);
		note.setGpsLatitude(31.25);
		// Saved directly, not through an edit screen, so only the sync round can carry it to the
		// server.
		AppContext.dbUtils.saveOrUpdate(note);
		BirthdayEntity friend = new BirthdayEntity();
		friend.setRecordID(1700000000002L);
		friend.setUserID(uid);
		friend.setIsNeedSync((byte) 1);
		friend.setPersonName("李雷");
		friend.setBirthdayGregorian(19900512);
		AppContext.dbUtils.saveOrUpdate(friend);

		pressSync(main);

		ShiGuangContentEntity sent = AppContext.dbUtils.findById(ShiGuangContentEntity.class, note.getRecordID());
		assertEquals(0, sent.getIsNeedSync());
		assertEquals(1, sent.getVersion());
		assertEquals("海边", server.syncState().row(uid, Kind.SHIGUANG, note.getRecordID()).get("title"));
		assertEquals(0, AppContext.dbUtils.findById(BirthdayEntity.class, friend.getRecordID()).getIsNeedSync());
		assertEquals("李雷", server.syncState().row(uid, Kind.BIRTHDAY, friend.getRecordID()).get("personName"));

		// newInstall is given both entity classes; rows found afterwards under the same record IDs
		// are expected to come from the download.
		newInstall(ShiGuangContentEntity.class, BirthdayEntity.class);
		main = main();
		// Logging in with the same name and password ties this install to the same uid, whose
		// server rows the second sync fetches.
		logIn(main, "annie", "secret1");
		pressSync(main);

		ShiGuangContentEntity got = AppContext.dbUtils.findById(ShiGuangContentEntity.class, note.getRecordID());
		assertEquals("海边", got.getTitle());
		assertEquals(longContent, got.getContent());
		assertEquals(uid, got.getUserID());
		assertEquals(1, got.getIsShare());
		// isRemind was never set on the uploaded note, so the downloaded row must carry 0 as well.
		assertEquals(0, got.getIsRemind());
		// A delta of 0 asks for exact equality; 121.5 and 31.25 are exact binary fractions, so any
		// rounding on the way would fail here.
		assertEquals(121.5, got.getGpsLongitude(), 0);
		assertEquals(31.25, got.getGpsLatitude(), 0);
		BirthdayEntity gotFriend = AppContext.dbUtils.findById(BirthdayEntity.class, friend.getRecordID());
		assertEquals("李雷", gotFriend.getPersonName());
		assertEquals(19900512, gotFriend.getBirthdayGregorian());
	}

	@Test
	public void autoSyncSavesTheServersConfigAndPushesItUnderTheNewVersion() throws Exception {
		MainActivity main = main();
		int uid = register("beata", "secret1");
		// Saved on the server from another device.
		server.syncState().putConfig(uid, "{\"uid\":" + uid
				+ ",\"autoSync\":true,\"versionId\":1,\"syncTimeCfg\":30,\"startSyncTime\":0,\"monthFirstDay\":7}");

		// Ticking the box starts the exchange: the checks expect the server's 7 and 30 locally and
		// version 2 on both sides.
		click(main, R.id.autoSyncCheckBox);

		await(() -> server.syncState().configVersion(uid) == 2);
		await(() -> config(uid).getVersionId() == 2);
		assertEquals(7, config(uid).getMonthFirstDay());
		assertEquals(30, config(uid).getSyncTimeCfg());
		// The value taken from the server must go back up with version 2.
		assertTrue(server.syncState().configJson(uid).contains("\"monthFirstDay\":7"));
	}

	/**
	 * Turns findById's checked exception into an AssertionError so the lookup can sit inside await
	 * conditions and assertions as a plain expression.
	 */
	private static UserConfigEntity config(int uid) {
		try {
			return AppContext.dbUtils.findById(UserConfigEntity.class, uid);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void footTracksUploadPendingOnesAndTakeTheServersVersion() throws Exception {
		MainActivity main = main();
		int uid = register("caius", "secret1");
		// Track 500 is on the server with clientUpdateTime 1000 and saved locally with the same
		// time and not pending.
		SyncState.Row known = SyncState.row(500);
		known.clientUpdateTime = 1000;
		server.syncState().put(uid, Kind.FOOT_TRACK, known);
		AppContext.dbUtils.saveOrUpdate(track(uid, 500, 1000, (byte) 0));
		// Track 600 is pending with clientUpdateTime 2000 and is absent from the server until the
		// service sends it.
		FootTrackEntity pending = track(uid, 600, 2000, (byte) 1);
		pending.setLocation("西湖");
		AppContext.dbUtils.saveOrUpdate(pending);

		click(main, R.id.avatarImage);
		// startedService fetches the intent the avatar click started, and runIntentService runs
		// that service before the checks.
		runIntentService(FootTrackSyncService.class, startedService(FootTrackSyncService.class));

		FootTrackEntity sent = AppContext.dbUtils.findById(FootTrackEntity.class, 600L);
		assertEquals(0, sent.getIsNeedSync());
		// After the upload the sent track carries version 2 and the server row's serverUpdateTime.
		assertEquals(2, sent.getVersion());
		assertEquals(server.syncState().row(uid, Kind.FOOT_TRACK, 600).serverUpdateTime, sent.getServerUpdateTime());
		assertEquals("西湖", server.syncState().row(uid, Kind.FOOT_TRACK, 600).get("location"));
		assertEquals(1, AppContext.dbUtils.findById(FootTrackEntity.class, 500L).getVersion());
	}

	/**
	 * Builds a bare track: version, serverUpdateTime and location stay at their defaults unless
	 * the caller sets them.
	 */
	private static FootTrackEntity track(int uid, long recordId, long updated, byte needSync) {
		FootTrackEntity track = new FootTrackEntity();
		track.setRecordId(recordId);
		track.setUserId(uid);
		track.setClientUpdateTime(updated);
		track.setIsNeedSync(needSync);
		return track;
	}

	@Test
	public void newAvatarIsUploadedAndStoredAsPng() throws Exception {
		MainActivity main = main();
		register("danny", "secret1");
		click(main, R.id.shiGuangTab);
		// Idling lets the tab's fragment transaction commit before the fragment is looked up by
		// the tag "fragment".
		shadowOf(Looper.getMainLooper()).idle();
		ShiGuangFragment fragment = (ShiGuangFragment) main.getSupportFragmentManager().findFragmentByTag("fragment");
		Bitmap avatar = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		avatar.eraseColor(Color.RED);

		// What the crop screen hands back.
		fragment.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", avatar));

		await(() -> server.upload().files().length == 1);
		File stored = server.upload().files()[0];
		// 32 lowercase hex digits followed by .png; the name doubles as the failure message.
		assertTrue(stored.getName(), stored.getName().matches("[0-9a-f]{32}\\.png"));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality of 95 and the bytes are those the app
		// must produce from the same bitmap.
		avatar.compress(Bitmap.CompressFormat.PNG, 95, png);
		// The file can appear before it is fully written, so its length is awaited before the
		// bytes are compared.
		await(() -> stored.length() == png.size());
		assertArrayEquals(png.toByteArray(), Files.readAllBytes(stored.toPath()));
	}

	@Test
	public void feedbackRefusesEmptyTextAndListsTheSentTextWithItsReply() throws Exception {
		MainActivity main = main();
		click(main, R.id.feedbackView);
		FeedBackListActivity list = next(FeedBackListActivity.class);
		ListView entries = list.findViewById(R.id.suggestion_feedback_list);
		await(() -> entries.getAdapter() != null);
		assertEquals(0, entries.getAdapter().getCount());

		click(list, R.id.suggestion_add_entry);
		// The add screen is started for a result; the same intent builds it here and is later
		// handed back with receiveResult.
		Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		AddFeedBackActivity add = Robolectric.buildActivity(AddFeedBackActivity.class, addIntent).setup().get();
		// With nothing typed the submit must be refused with the submit_suggestion_empty toast.
		click(add, R.id.suggestion_submit);
		String empty = RuntimeEnvironment.getApplication().getString(R.string.submit_suggestion_empty);
		await(() -> empty.equals(ShadowToast.getTextOfLatestToast()));
		type(add, R.id.feedback, "提醒不响");
		click(add, R.id.suggestion_submit);
		await(add::isFinishing);
		assertEquals(FeedbackServer.THANKS, ShadowToast.getTextOfLatestToast());

		// The reply goes to entry 0 of this device's feedback, keyed by the id the app derives
		// from its preferences.
		server.feedback().reply(devicePcid(), 0, "已修复");
		// Returning the add screen's result code to the list makes it reload, now with one entry
		// and its reply.
		shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		await(() -> entries.getAdapter().getCount() == 1);
		View row = entries.getAdapter().getView(0, null, entries);
		assertEquals("提醒不响", ((TextView) row.findViewById(R.id.feedback_item_content)).getText().toString());
		assertEquals("已修复", ((TextView) row.findViewById(R.id.feedback_item_reply_content)).getText().toString());
	}

	/**
	 * Rebuilds the device id from the two longs saved under statis_PCID_1 and statis_PCID_2;
	 * feedback and stats servers are checked against it.
	 */
	private static String devicePcid() {
		return SystemUtils.buildKey(PrefsUtil.getLong(RuntimeEnvironment.getApplication(), "statis_PCID_1"),
				PrefsUtil.getLong(RuntimeEnvironment.getApplication(), "statis_PCID_2"));
	}

	@Test
	public void mainServiceReportsTheDeviceOnline() throws Exception {
		main();
		// Built from the intent the main screen started, then created and started with flags 0 and
		// start ID 1.
		ServiceController<FlashCalendarMainService> service = Robolectric
				.buildService(FlashCalendarMainService.class, startedService(FlashCalendarMainService.class))
				.create().startCommand(0, 1);
		try {
			await(() -> server.stats().devices().size() == 1);
			assertEquals(devicePcid(), server.stats().devices().iterator().next());
		} finally {
			// Destroyed in finally so the service ends with the test even when the wait fails.
			service.destroy();
		}
	}
}
