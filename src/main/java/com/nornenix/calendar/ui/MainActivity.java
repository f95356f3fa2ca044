/*
 * Hosts the main screen: four bottom tabs that swap fragments into one container, a sliding side
 * menu with login, auto-sync, feedback and logout controls, and an arc menu for quick actions.
 * onCreate must run first, because it fills the tab arrays, looks up the menu views and registers
 * the push and login receivers that onDestroy unregisters. isLoggedIn holds the login state;
 * LoginResultHandler and the logout path change it, and updateAutoSyncView keeps the sync checkbox
 * consistent with it. Session registration runs on AppContext.executor and, on success, starts the
 * sync services through startSync.
 */
package com.nornenix.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.slidingmenu.lib.SlidingMenu;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.view.ExchangeViewManager;
import com.umeng.analytics.MobclickAgent;
import com.nornenix.calendar.AppBootstrap;
import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.BitmapUtil;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.common.FileUtils;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.ScreenConfig;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.common.ToastUtils;
import com.nornenix.calendar.common.MainActivityHolder;
import com.nornenix.calendar.db.bean.UserConfigEntity;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.dialog.CalendarPickerDialog;
import com.nornenix.calendar.dialog.ext.MessageDialog;
import com.nornenix.calendar.server.ServerSessionManager;
import com.nornenix.calendar.service.FlashCalendarMainService;
import com.nornenix.calendar.service.FootTrackSyncService;
import com.nornenix.calendar.service.SynchronousService;
import com.nornenix.calendar.ui.aboutus.AboutUsActivity;
import com.nornenix.calendar.ui.base.BaseFrageMentActivity;
import com.nornenix.calendar.ui.base.OptionCheckListener;
import com.nornenix.calendar.ui.birthday.BirthdayListFragment;
import com.nornenix.calendar.ui.feedback.FeedBackListActivity;
import com.nornenix.calendar.ui.fragment.CalendarFragment;
import com.nornenix.calendar.ui.fragment.ShiGuangFragment;
import com.nornenix.calendar.ui.login.LoginActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangAddActivity;
import com.nornenix.calendar.widget.circleimg.CircleImageView;
import com.nornenix.calendar.widget.path.ArcMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

public class MainActivity extends BaseFrageMentActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,OptionCheckListener{
	/**
	 * Set by a confirmed double back press or by a failure during menu setup in onCreate.
	 * onDestroy then clears the session and exits the whole app.
	 */
	private boolean exitRequested = false;
	/**
	 * The four tab arrays share indexes: 0 calendar, 1 ShiGuang, 2 birthday, 3 settings. onCreate
	 * fills them.
	 */
	private LinearLayout[] tabLayouts = new LinearLayout[4];
	private TextView[] tabTexts = new TextView[4];
	private Drawable[] tabIconsNormal = new Drawable[4];
	private Drawable[] tabIconsSelected = new Drawable[4];
	RelativeLayout arcMenuContainer;
	private SlidingMenu slidingMenu = null;
	
	private PushMessageReceiver messageReceiver;
	
	private LinearLayout calendarTab;
	private TextView calendarTabText;
	private LinearLayout shiGuangTab;
	private TextView shiGuangTabText;
	private LinearLayout birthdayTab;
	private TextView birthdayTabText;
	private LinearLayout settingsTab;
	private TextView settingsTabText;
	CircleImageView avatarView;
	TextView nicknameView;
	TextView syncTimeView;
	private TextView autoSyncLabel;
	private ImageView avatarImage;
	private CheckBox autoSyncCheckBox = null;
	LinearLayout loginInfoLayout;
	View syncInfoRow;
	TextView logoutView;
	View logoutRow;
	private TextView feedbackView;
	private TextView aboutView;
	
	
	ArcMenu arcMenu;
	/**
	 * The order fixes the index each item's MenuClickListener receives: 0, 1 and 2 for these three
	 * icons.
	 */
	private static final int[] menuIcons = new int[] { R.drawable.img_menu_birthday, R.drawable.img_menu_recordthing, R.drawable.img_menu_camera };
	/**
	 * Package-private so LoginResultHandler can set it when a login result arrives.
	 */
	boolean isLoggedIn = false;
	byte loginType = -1;
	private LoginSuccessReceiver loginReceiver;
	private IntentFilter loginFilter = null;
	private UserConfigEntity userConfig = null;
	/**
	 * Static, and assigned from AppContext in onCreate; onCheckedChanged reads and writes user
	 * configs through it.
	 */
	static DbUtils dbUtils = null;
	/**
	 * Cached login record read from preferences in onCreate. Session and sync calls take
	 * getCount() and getKey() from it.
	 */
	Descriptor userInfo = null;
	/**
	 * True between onResume and onPause, and readable without an activity instance.
	 */
	public static boolean isForeground = false;
	/**
	 * The most recent UserConfigSyncTask posted by scheduleSync, kept so cancelPendingSync can
	 * remove it from mainHandler.
	 */
	UserConfigSyncTask pendingTask;	
	FileUtils fileUtils = new FileUtils();
	Handler loginHandler = new LoginResultHandler(this);
	/**
	 * Created together with the activity, so it posts to the main thread's looper.
	 */
	Handler mainHandler = new Handler();
	
	/**
	 * Built in onCreate from the localized year, month and day strings placed after yyyy, MM and
	 * dd, followed by HH:mm.
	 */
	String timeFormat;

	
	/**
	 * Highlights the tab at index and resets the other three. An index outside 0..3, such as -1,
	 * leaves all four in normal style. The arrays must already be filled by onCreate.
	 */
	private void setTabSelected(int index){
		int normalBackground = resourceUtils.getColor(R.color.color_menu_normal_bg);
		int normalTextColor = Color.parseColor("#525252");
		int selectedBackground = resourceUtils.getColor(R.color.color_menu_press_bg);
		int selectedTextColor = Color.parseColor("#0b83f2");
		for(int i=0;i<4;i++){
			if(i==index){
				tabLayouts[i].setBackgroundColor(selectedBackground);
				tabTexts[i].setTextColor(selectedTextColor);
				tabTexts[i].setCompoundDrawablesWithIntrinsicBounds(null, tabIconsSelected[i], null, null);
			}else{
				tabLayouts[i].setBackgroundColor(normalBackground);
				tabTexts[i].setTextColor(normalTextColor);
				tabTexts[i].setCompoundDrawablesWithIntrinsicBounds(null, tabIconsNormal[i], null, null);
			}
		}
	}
	
	
	/**
	 * Starts both sync services with the same uid and session, but each service reads the session
	 * under a different extra name: userSession and sessionId.
	 */
	private void startSync(int uid,String userSession) {
		Intent syncIntent = new Intent(this, SynchronousService.class);
		syncIntent.putExtra("uid", uid);
		syncIntent.putExtra("userSession", userSession);
		startService(syncIntent);
		// Foot tracks sync with the same user and session.
		Intent footTrackIntent = new Intent(this, FootTrackSyncService.class);
		footTrackIntent.putExtra("uid", uid);
		footTrackIntent.putExtra("sessionId", userSession);
		startService(footTrackIntent);
	}
	
	
	/**
	 * The "fragment" tag lets onActivityResult find the current content fragment.
	 * commitAllowingStateLoss avoids an exception when this runs after state has been saved.
	 */
	private void showFragment(Fragment fragment){
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.main_content, fragment,"fragment")
		.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.commitAllowingStateLoss();
	}
	
	private void addArcMenuItems(ArcMenu arcMenu, int[] menuIcons) {
		// create each menu item
		for (int i = 0, length = menuIcons.length; i < length; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(menuIcons[i]);
			// The listener receives i, so it can tell which icon was tapped.
			arcMenu.addItem(item, new MenuClickListener(this, i));
		}
	}
	
	public final SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
	
	/**
	 * Zero at start, so the first back press always falls into the reminder branch.
	 */
	private long lastBackPressTime = 0;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are created in onCreate; the null checks skip any receiver that was never
		// created.
		if ( loginReceiver != null)
			unregisterReceiver(loginReceiver);
		if (messageReceiver != null)
			unregisterReceiver(messageReceiver);
		com.tencent.map.b.GeoInfoRecorder.stop();

		// Only on this path is the whole app shut down rather than just this screen.
		if (exitRequested) {
			AppBootstrap.clearUserSession();
			AppBootstrap.exitApp(MainActivity.this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Two presses within five seconds exit. A press at 0 ms shows the toast and
					// records the time. A press at 3000 ms finds 3000 > 5000 false and exits. A
					// press at 6000 ms would show the toast again.
					if(System.currentTimeMillis() - lastBackPressTime > 5 * 1000){
						Toast.makeText(getApplicationContext(), resourceUtils.getString(R.string.press_back_again_exit),Toast.LENGTH_SHORT).show();
						lastBackPressTime = System.currentTimeMillis();
						return true;
					}else{
						// exitRequested is set before finish so that onDestroy also treats this as
						// a full app exit.
						exitRequested = true;
						MainActivity.this.finish();
						AppBootstrap.clearUserSession();
						AppBootstrap.exitApp(MainActivity.this);
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isFirstLaunch = true;
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(resourceUtils.getString(R.string.umeng_page_main));
		isForeground = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(resourceUtils.getString(R.string.umeng_page_main));
		isForeground = true;
	}
	
	@Override
	public final void onOptionChecked(int type, boolean isChecked) {
		switch (type) {
		case 1:
			if (isChecked) {

				// isLoggedIn is cleared first so that updateAutoSyncView takes its logged-out
				// branch, which unchecks the box and cancels any pending sync.
				isLoggedIn = false;
				loginInfoLayout.setVisibility(View.GONE);
				updateAutoSyncView(false,isLoggedIn);
				avatarView.setImageResource(R.drawable.user_exit_avatar);
				nicknameView.setText(resourceUtils.getString(R.string.menu_click_to_login));
				syncInfoRow.setVisibility(View.GONE);
				logoutView.setVisibility(View.GONE);
				logoutRow.setVisibility(View.GONE);
				// Avatar and nickname become clickable again so they can open LoginActivity.
				avatarView.setClickable(!isLoggedIn);
				nicknameView.setClickable(!isLoggedIn);

				LogUtil.log("json", "exit:" + "loginType=" + loginType);
				AppBootstrap.clearUserSession();
				AppBootstrap.logout(loginType,MainActivity.this);
				// Storing null drops the cached login record that onCreate, onCheckedChanged and
				// the avatarImage click read.
				PrefsUtil.putObject(this, "login_user_info_obj", null);
			}
			break;
		default:
			break;
		}
	}
	public final void showAlertDialog(Context context,String message) {

		MessageDialog dialog = new MessageDialog(context)
				.create()
				.setMessage(message)
				.setTitle("")
				.setNegativeButton(
						resourceUtils.getString(R.string.push_dialog_ok),
						MainActivity.this);
		dialog.show();
	}
	
	public final void scheduleSync(UserConfigEntity config, String userSession)
	{
		// This replaces the reference, so cancelPendingSync can only remove the latest posted
		// task.
		this.pendingTask = new UserConfigSyncTask(this,config, userSession);
		this.mainHandler.post(this.pendingTask);
	}
	public final void updateAutoSyncView(boolean checked, boolean loggedIn)
	  {
	    // When logged in, the box mirrors checked and stays clickable, with a white label when
	    // checked and grey otherwise. When logged out, it is always unchecked, unclickable and
	    // grey, and any pending sync is dropped. setChecked notifies onCheckedChanged only when
	    // the state actually changes, so passing the current value does not recurse.
	    if (loggedIn)
	    {
	      this.autoSyncCheckBox.setChecked(checked);
	      this.autoSyncCheckBox.setClickable(loggedIn);
	      int color;
	      if (checked)
	        color = Color.parseColor("#FFFFFF");
	      else
	        color = Color.parseColor("#7e7b7b");
	     this.autoSyncLabel.setTextColor(color);
	    }else {
	      this.autoSyncCheckBox.setChecked(false);
	      this.autoSyncCheckBox.setClickable(false);
	      this.autoSyncLabel.setTextColor(Color.parseColor("#7e7b7b"));
	      cancelPendingSync();
	    }
	  }
	
	private void cancelPendingSync()
	{
		// Null until scheduleSync first runs; removing a task that has already run has no effect.
		if (this.pendingTask != null)
			this.mainHandler.removeCallbacks(this.pendingTask);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// Codes 4 and 5 come from image picking: 4 carries a content Uri, and 5 uses the path
			// ImagePicker keeps for the camera. All other codes go to the fragment tagged in
			// showFragment. Results other than RESULT_OK are never forwarded.
			if(requestCode==4||requestCode==5){
				switch (requestCode) {
				case 4:
					LogUtil.log("MainActivity", "requestCode"+ requestCode);
					Uri uri = data.getData();
					if (uri != null) {
						File imgeFile=ImagePicker.getFileFromUri(uri, MainActivity.this);
						if (imgeFile.exists()) {// 文件存在，转换为bitmap
							openShiGuangAdd(imgeFile.getPath());
						}
					}
					break;
				case 5:
					openShiGuangAdd(ImagePicker.cameraImagePath);
					break;
				default:
					break;
				}
				
			}else {
				Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment");
				if (fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
	
	/**
	 * Reads the image size first, then decodes with 1536 for the longer side and the original
	 * value for the shorter one. For example, 4000x3000 calls decodeSampledBitmap(path, 1536,
	 * 3000). The bitmap is passed as JPEG bytes at quality 90 under shiGuangBitMap; a null bitmap
	 * opens nothing.
	 */
	private void openShiGuangAdd(String imgePath){
		ByteArrayOutputStream baos = null;
		try {
			int[] sizes=BitmapUtil.getImageSize(imgePath);
			Bitmap bitmap = null;
			//判断长宽比例，大的长度缩放到1536
			if (sizes[0] > sizes[1]) {
				bitmap=BitmapUtil.decodeSampledBitmap(imgePath,1536, sizes[1]);
			}else {
				bitmap=BitmapUtil.decodeSampledBitmap(imgePath,sizes[0], 1536);
			}
			if (bitmap!=null) {
				Intent intent = new Intent(MainActivity.this,ShiGuangAddActivity.class);
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				intent.putExtra("shiGuangBitMap",baos.toByteArray());
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// The stream is closed in finally whether or not compress or startActivity threw.
			if (baos!=null) {
				try {
					baos.close();
					baos=null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// The box only has an effect while logged in. Otherwise, or on any exception, the pending
		// sync is cancelled.
		case R.id.autoSyncCheckBox:
			try {
				if (isLoggedIn) {
					// Sets the label color for the new state. The box already holds isChecked, so
					// setChecked does not call back into this method.
					updateAutoSyncView(isChecked,isLoggedIn);
					Descriptor userJsonBean = (Descriptor) PrefsUtil
							.getObject(this, "login_user_info_obj");
					if (userJsonBean != null) {
						// A uid of 0 means no config is read or written.
						int uid = userInfo.getCount();
						if (uid != 0) {
							// An existing config keeps its other settings and only gets the new
							// autoSync flag and a fresh start time. A missing config is created
							// with syncTimeCfg 10, monthFirstDay 2 and versionId 0.
							this.userConfig = dbUtils.findById(
									UserConfigEntity.class,uid);
							if (this.userConfig != null) {
								userConfig.setAutoSync(isChecked);
								userConfig
										.setStartSyncTime(System.currentTimeMillis());
							} else {
								this.userConfig = new UserConfigEntity();
								userConfig.setUid(userInfo.getCount());
								userConfig.setSyncTimeCfg(10L);
								userConfig.setMonthFirstDay(2);
								userConfig.setVersionId(0);
								userConfig.setAutoSync(isChecked);
								userConfig.setStartSyncTime(System.currentTimeMillis());
							}

							// Saved before any network work, so the choice persists even offline
							// or when session registration fails.
							dbUtils.saveOrUpdate(userConfig);

							LogUtil.log("json", "*---*同步信息表中的信息*--*Uid:"
									+ userConfig.getUid() + ";VersionId:"
									+ userConfig.getVersionId() + ";"
									+ userConfig.getSyncTimeCfg() + ";AutoSync:"
									+ userConfig.getAutoSync() + ";"
									+ userConfig.getStartSyncTime()
									+ ";MonthFirstDay："
									+ userConfig.getMonthFirstDay());

							// Network type 0 is treated as offline; unchecking the box also lands
							// in the else branch.
							if ((SystemUtils.getNetworkType(this) != 0) && isChecked) {
								// The session is registered over UDP, so off the main thread.
								AppContext.executor.execute(() -> {
								// Inside the lambda, this is still the activity, so it serves as
								// the Context for SystemUtils and startSync.
								Map<String, Object> sessionResult = ServerSessionManager.regSyncUserSession(userConfig.getUid(),
										userInfo.getKey());
								if (sessionResult != null) {
									// The response flag is read as a Byte, and only 1 counts as
									// success.
									int succeed = ((Byte) sessionResult.get("regSyncUserSessionResponse_Succeed")).intValue();
									if (1 == succeed) {
										LogUtil.log("json", "注册会话成功");
										// These are checked again because the user may log out,
										// uncheck the box or lose network while registration runs.
										if (isLoggedIn && isChecked
												&& SystemUtils.getNetworkType(this) != 0) {
											AppContext.executor.execute(new UserConfigFetchTask(this, userConfig, userInfo.getKey()));
										} else {
											cancelPendingSync();
										}

										// The sync services start after any successful
										// registration, even when the fetch task was skipped.
										this.startSync(uid, userInfo.getKey());
									} else {
										LogUtil.log("json", "注册会话失败");
									}
								} else {
									LogUtil.log("json", "注册会话失败");
								}
								});
							} else {
								cancelPendingSync();
							}
						}
					}
				} else {
					cancelPendingSync();
				}
			} catch (Exception e) {
				e.printStackTrace();
				cancelPendingSync();
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The calendar tab builds a new fragment on every click, while ShiGuang and birthday reuse
		// one cached instance each.
		case R.id.calendarTab:
			setTabSelected(0);
			showFragment(new CalendarFragment());
			break;
		case R.id.shiGuangTab:
			setTabSelected(1);
			if (shiGuangFragmentRef == null) {
				shiGuangFragmentRef = new ShiGuangFragment();
			}
			showFragment(shiGuangFragmentRef);
			break;
		case R.id.birthdayTab:
			setTabSelected(2);
			if (birthdayFragment == null) {
				birthdayFragment = new BirthdayListFragment();
			}
			showFragment(birthdayFragment);
			break;
		case R.id.settingsTab:
			// Settings only moves the highlight; no fragment is replaced, and the no-network toast
			// does not stop it.
			if (SystemUtils.getNetworkType(this) == 0) {
				ToastUtils.showToast(MainActivity.this,
						resourceUtils.getString(R.string.no_network));
			}
			setTabSelected(3);
			break;
		case R.id.avatarView:
		case R.id.nicknameView:

			// Login needs a network; when offline, the tap only shows a toast.
			if (SystemUtils.getNetworkType(this) == 0) {
				ToastUtils.showToast(resourceUtils
						.getString(R.string.no_network),this);
			} else {
				startActivity(new Intent(MainActivity.this, LoginActivity.class));

			}

			break;

		// Re-registers the session and restarts sync for the cached user. Nothing happens when
		// logged out, when no record is stored, or when uid is 0.
		case R.id.avatarImage:

			Descriptor userJsonBean = (Descriptor) PrefsUtil
					.getObject(this, "login_user_info_obj");

			LogUtil.log("MainActivity", "<<<<<<<<<<<<<<<<<<<<<<<<<<<<isLogin="
					+ isLoggedIn + ",userJsonBean=" + userJsonBean
					+ ">>>>>>>>>>>>>>>>>>>>>>>>>");

			if (isLoggedIn) {
				if (userJsonBean != null) {
					int uid = userJsonBean.getCount();

					if (uid != 0) {
						// The session is registered over UDP, so off the main thread.
						AppContext.executor.execute(() -> {
						// uid comes from the stored record, while the session key comes from the
						// userInfo read in onCreate.
						Map<String, Object> sessionResult = ServerSessionManager.regSyncUserSession(uid, userInfo.getKey());
						if (sessionResult != null) {
							int succeed = ((Byte) sessionResult
									.get("regSyncUserSessionResponse_Succeed"))
									.intValue();
							if (1 == succeed) {
								LogUtil.log("json", "注册会话成功");
								startSync(uid,userInfo.getKey());
							} else {
								LogUtil.log("json", "注册会话失败");
								// The toast goes through runOnUiThread because this lambda runs on
								// the executor. A null response shows nothing.
								runOnUiThread(() -> ToastUtils.showToast(MainActivity.this,
										resourceUtils.getString(R.string.sync_session_failed)));
							}
						}
						});
					}
				}
			}

			break;
		case R.id.feedbackView:
			if (SystemUtils.getNetworkType(this) != 0)
				startActivity(new Intent(this, FeedBackListActivity.class));
			else
				ToastUtils.showToast(this,
						resourceUtils.getString(R.string.no_network));
			break;
		case R.id.aboutView:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.logoutView:
			// The dialog receives these in a fixed order: title, message, confirm label, cancel
			// label.
			String[] stringsItems = {
					resourceUtils.getString(R.string.logout_title),
					resourceUtils.getString(R.string.logout_message),
					resourceUtils.getString(R.string.logout_confirm),
					resourceUtils.getString(R.string.logout_cancel)
					};
			
			CalendarPickerDialog pickerDialog = new CalendarPickerDialog();
			pickerDialog.showConfirmDialog(this,MainActivity.this,stringsItems);
			break;
		default:
			break;
		}
	}

	/**
	 * Set only by tab clicks; fragments created from launch extras in onCreate are not stored
	 * here.
	 */
	private Fragment birthdayFragment;
	private Fragment shiGuangFragmentRef;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log("json", "-----------mainActivity onCreate-------------------");
		
		
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_main);
		AlimmContext.getAliContext().init(this);
		try{
			// Failures in the exchange view setup are caught here, so they never stop the rest of
			// onCreate.
			ExchangeDataService mExchangeDataService = new ExchangeDataService("YOUR_EXCHANGE_SLOT_ID");
			final RelativeLayout rl = (RelativeLayout) findViewById(R.id.fl_tanwang);
			new ExchangeViewManager(MainActivity.this,mExchangeDataService).addView(7, rl);
	}catch (Exception e) {
		e.printStackTrace();
	}

		// Null when no user has logged in, or after logout stored null.
		userInfo = (Descriptor) PrefsUtil
				.getObject(this, "login_user_info_obj");

		JPushInterface.init(getApplicationContext());
		
		dbUtils = AppContext.getDbUtils();
		calendarTab = (LinearLayout) findViewById(R.id.calendarTab);
		calendarTabText =(TextView) findViewById(R.id.calendarTabText);
		shiGuangTab =(LinearLayout) findViewById(R.id.shiGuangTab);
		shiGuangTabText =(TextView) findViewById(R.id.shiGuangTabText);
		birthdayTab =(LinearLayout) findViewById(R.id.birthdayTab);
		birthdayTabText =(TextView) findViewById(R.id.birthdayTabText);
		settingsTab =(LinearLayout) findViewById(R.id.settingsTab);
		settingsTabText =(TextView) findViewById(R.id.settingsTabText);
		
			// The slots must follow the index order used by setTabSelected and onClick, 0 to 3.
			tabLayouts[0] = calendarTab;
			tabTexts[0] = calendarTabText;
			tabIconsNormal[0] =  resourceUtils.getDrawable(R.drawable.menu_calendar_normal);
			tabIconsSelected[0] =  resourceUtils.getDrawable(R.drawable.menu_calendar_press);
			
			
			tabLayouts[1] = shiGuangTab;
			tabTexts[1] = shiGuangTabText;
			tabIconsNormal[1] =  resourceUtils.getDrawable(R.drawable.menu_shiguang_normal);
			tabIconsSelected[1] =  resourceUtils.getDrawable(R.drawable.menu_shiguang_press);
			
			tabLayouts[2] = birthdayTab;
			tabTexts[2] = birthdayTabText;
			tabIconsNormal[2] =  resourceUtils.getDrawable(R.drawable.menu_birthday_normal);
			tabIconsSelected[2] = resourceUtils.getDrawable(R.drawable.menu_birthday_press);
			
			tabLayouts[3] = settingsTab;
			tabTexts[3] = settingsTabText;
			// Slot 3 uses the menu_shop icons for the settings tab.
			tabIconsNormal[3] = resourceUtils.getDrawable(R.drawable.menu_shop_normal);
			tabIconsSelected[3] =  resourceUtils.getDrawable(R.drawable.menu_shop_press);
			
			
			
			arcMenu = (ArcMenu) findViewById(R.id.arcmenu);
			arcMenuContainer = (RelativeLayout) findViewById(R.id.arcmenu_container);
			timeFormat = "yyyy"+resourceUtils.getString(R.string.year)+"MM"+resourceUtils.getString(R.string.month)+"dd"+resourceUtils.getString(R.string.day)+" HH:mm";
			
			
			try {
				ScreenConfig.init(this);
				MainActivityHolder.getInstance().setActivity(this);
				slidingMenu = new SlidingMenu(this);
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				// The menu width is 85 percent of the screen width; for example, a 1080 px wide
				// screen gives 918 px.
				slidingMenu.setBehindWidth((int) (ScreenConfig.screenWidth * 0.85));
				slidingMenu.setFadeDegree(0.35f);
				slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
				slidingMenu.setMode(SlidingMenu.LEFT);
				slidingMenu.setMenu(R.layout.main_sliding_menu);
				// The menu views are looked up only after attachToActivity and setMenu.
				avatarView = (CircleImageView) findViewById(R.id.avatarView);
				avatarView.setOnClickListener(this);
				nicknameView = (TextView) findViewById(R.id.nicknameView);
				nicknameView.setOnClickListener(this);
				syncTimeView = (TextView) findViewById(R.id.syncTimeView);
				syncTimeView.setOnClickListener(this);
				syncInfoRow = findViewById(R.id.syncInfoRow);
				logoutView = (TextView) findViewById(R.id.logoutView);
				logoutView.setOnClickListener(this);
				logoutRow = findViewById(R.id.logoutRow);
				autoSyncLabel = (TextView) findViewById(R.id.autoSyncLabel);
				avatarImage = (ImageView) findViewById(R.id.avatarImage);
				loginInfoLayout = (LinearLayout) findViewById(R.id.loginInfoLayout);
				autoSyncCheckBox = (CheckBox) findViewById(R.id.autoSyncCheckBox);
				autoSyncCheckBox.setOnCheckedChangeListener(this);
				feedbackView = (TextView) findViewById(R.id.feedbackView);
				feedbackView.setOnClickListener(this);
				aboutView = (TextView) findViewById(R.id.aboutView);
				aboutView.setOnClickListener(this);
				
				
				
				// When offline at start, the user is shown as logged out, but a cached user's
				// nickname and last sync time stay visible and logout remains available. The
				// nickname is group, or display when group is empty. When online with a cached
				// user, DeviceInfoTask runs on the executor instead.
				if (SystemUtils.getNetworkType(this) == 0) {
					this.isLoggedIn = false;
					updateAutoSyncView(false, this.isLoggedIn);
					if (userInfo != null) {
						String nickname = StringUtils.isEmpty(userInfo.getGroup()) ? userInfo
								.getDisplay() : userInfo
								.getGroup();
						this.nicknameView.setText(nickname);
						this.syncTimeView
								.setText(resourceUtils
										.getString(R.string.last_sync_time)
										+ DateUtils.format(userInfo.getStart(),
												this.timeFormat));
						this.avatarView.setImageResource(R.drawable.user_exit_avatar);
						this.syncInfoRow.setVisibility(View.VISIBLE);
						this.logoutView.setVisibility(View.VISIBLE);
						this.logoutRow.setVisibility(View.VISIBLE);
					}
				} else {
					if (userInfo != null) {
						AppContext.executor.execute(new DeviceInfoTask(this));
					}
				}
				// -1 means the key was never stored, so 1 is written only on first launch or after
				// preferences were cleared.
				if (PrefsUtil.getInt(this,"sharedPreKey_daysOverview",-1) == -1) {
					PrefsUtil.putInt(this,
							"sharedPreKey_daysOverview",
							1);
				}

				addArcMenuItems(this.arcMenu, menuIcons);
				this.arcMenu.bindContainer(this.arcMenuContainer);
				
			} catch (Exception e) {
				// A failure anywhere in menu setup finishes the activity and, through
				// exitRequested, exits the app in onDestroy.
				exitRequested = true;
				finish();
				e.printStackTrace();
			}
			
			
			calendarTab.setOnClickListener(this);
			shiGuangTab.setOnClickListener(this);
			birthdayTab.setOnClickListener(this);
			settingsTab.setOnClickListener(this);
			
			this.arcMenuContainer.setOnClickListener(new MenuToggleListener(this));
			avatarImage.setOnClickListener(this);
		
			this.messageReceiver = new PushMessageReceiver(this);
			IntentFilter messageFilter = new IntentFilter();
			// Priority 1000 places this receiver early among receivers for the same action when
			// the broadcast is ordered.
			messageFilter.setPriority(1000);
			messageFilter.addAction("com.nornenix.calendar.jpush.MESSAGE_RECEIVED_ACTION");
			registerReceiver(this.messageReceiver, messageFilter);

			if (this.loginFilter == null) {
				this.loginFilter = new IntentFilter();
				this.loginFilter.addAction("com.nornenix.calendar.longinok");
			}

			if (this.loginReceiver == null) {
				this.loginReceiver = new LoginSuccessReceiver(this);
			}

			// Receives the com.nornenix.calendar.longinok broadcast that LoginResultHandler sends
			// after a successful login.
			registerReceiver(this.loginReceiver, this.loginFilter);
			com.tencent.map.b.GeoInfoRecorder.start(this);
		
			String toFragment = getIntent().getStringExtra("toFragment");
			
			int cover=getIntent().getIntExtra("shiguangCover", -1);
			String coverPath=getIntent().getStringExtra("shiguangCoverPath");
			// Launch extras are applied in order, and each showFragment replaces the last, so the
			// latest match wins. For example, toFragment BirthdayFragment plus a coverPath ends on
			// ShiGuang. A non-empty toFragment that matches neither name, with no cover extras,
			// shows no fragment.
			if (toFragment==null||"".equals(toFragment)) {
				//默认页。首页的日历fragment
				setTabSelected(0);
				showFragment(new CalendarFragment());
			}
			if ("ShiGuangFragment".equals(toFragment)) {
				//拾光fragment
				setTabSelected(1);
				showFragment(new ShiGuangFragment());
			}else if ("BirthdayFragment".equals(toFragment)) {
				//生日fragment
				setTabSelected(2);
				showFragment(new BirthdayListFragment());
			}
			if (cover!=-1) {
				//带封面参数时显示拾光页
				setTabSelected(1);
				ShiGuangFragment shiGuangFragment=new ShiGuangFragment();
				Bundle bundle=new Bundle();
				bundle.putInt("shiguangCover", cover);
				shiGuangFragment.setArguments(bundle);
				showFragment(shiGuangFragment);
			}
			if (coverPath!=null&&!"".equals(coverPath)) {
				//带封面路径时显示拾光页
				setTabSelected(1);
				ShiGuangFragment shiGuangFragment=new ShiGuangFragment();
				Bundle bundle=new Bundle();
				bundle.putString("shiguangCoverPath", coverPath);
				shiGuangFragment.setArguments(bundle);
				showFragment(shiGuangFragment);
			}
			// Started on every creation of this activity.
			startService(new Intent(this, FlashCalendarMainService.class)); 
		
	}

}
