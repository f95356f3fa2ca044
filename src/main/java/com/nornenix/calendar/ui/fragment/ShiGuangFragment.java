/*
 * Hosts the ShiGuang home screen: a shared header with cover, avatar, nickname, record summary and
 * search field, and two tabs that swap child pages inside a content frame. onCreateView builds the
 * header, hands one StickyScrollListener to both pages and adds the records page through the child
 * fragment manager. onClick then swaps pages by tab tag, keeping currentTabIndex, the header
 * highlight and the scroll helper in step. Both child pages call back through onRefresh, which,
 * like onResume, rereads saved login info to redraw nickname and record count. onActivityResult
 * handles image-pick results, a returned bitmap that becomes the avatar, and reminder settings
 * returned with request code 100.
 */
package com.nornenix.calendar.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.common.ToastUtils;
import com.nornenix.calendar.db.bean.RemindEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.remind.AlarmScheduler;
import com.nornenix.calendar.ui.common.SearchCommonActivity;
import com.nornenix.calendar.widget.calendar.CalendarChangeListener;
import com.nornenix.calendar.widget.circleimg.CircleImageView;
import com.nornenix.calendar.widget.sticky.ShiGuangHeaderView;
import com.nornenix.calendar.widget.sticky.ShiGuangParentFragment;
import com.nornenix.calendar.widget.sticky.StickyScrollListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 时光首页
 */
public class ShiGuangFragment extends Fragment implements View.OnClickListener,
		CalendarChangeListener {

	Context context;

	private DbUtils dbUtils;

	private FragmentManager childFragmentManager = null;

	private EditText searchEditText;
	private CircleImageView avatarView;
	private TextView nicknameText;
	protected TextView summaryText;

	private TextView memoryTab, reminderTab;
	/**
	 * Index into pages of the visible tab; it matches the tag set on each tab view (0 memory, 1
	 * reminder).
	 */
	private int currentTabIndex = 0;

	private FrameLayout contentContainer;

	/**
	 * Filled in onCreateView with the records page at 0 and the reminder page at 1, the same order
	 * as the tab tags.
	 */
	private List<ShiGuangParentFragment<ShiGuangContentEntity>> pages;
	private ShiGuangParentFragment<ShiGuangContentEntity> currentPage;

	private ShiGuangHeaderView headerView;
	private RelativeLayout coverLayout;

	/**
	 * Both pages are created only while their fields are null, so a rebuilt view reuses them with
	 * their listeners already set.
	 */
	private ShiGuangChildFragMent childFragment;
	private RemindFragment remindFragment;

	private StickyScrollListener headerHelper;

	private StringResources stringResources = StringResources.getInstance();

	public ShiGuangFragment() {

	}

	/**
	 * 选中头部指定的标签
	 * 
	 * @param index
	 */
	private void updateTabState(int index) {
		// Any index other than 0 or 1 leaves both tabs as they were.
		switch (index) {
		case 0:
			memoryTab.setSelected(true);
			reminderTab.setSelected(false);
			break;

		case 1:
			memoryTab.setSelected(false);
			reminderTab.setSelected(true);
			break;
		}
	}

	private Long countEntities(int userID) {

		Long count;
		// A failed count is printed and reported as 0, so the summary still renders.
		try {
			count = dbUtils.count(Selector.from(ShiGuangContentEntity.class)
					.where("userID", "=", userID));
		} catch (Exception e) {
			e.printStackTrace();
			count = 0L;
		}
		return count;
	}

	private void refreshUserInfo() {
		Descriptor userInfo = (Descriptor) PrefsUtil.getObject(context,
				"login_user_info_obj");
		if (null != userInfo) {
			// getStart is multiplied by 1000L in long arithmetic before formatting, so a value
			// such as 1,500,000,000 becomes 1,500,000,000,000 without int overflow.
			long currentRegistTime = userInfo.getStart() * 1000L;
			String registerDate = DateUtils.formatDate(currentRegistTime);

			// The summary reads: formatted date, two spaces, this user's record count, then the
			// tip string.
			summaryText.setText(registerDate
					+ "  "
					+ countEntities(userInfo.getCount())
					+ stringResources.getString(R.string.shiguang_summary_tip));
			String nickName;
			// group is shown when non-empty; otherwise display is used.
			if (StringUtils.isEmpty(userInfo.getGroup())) {
				nickName = userInfo.getDisplay();
			} else {
				nickName = userInfo.getGroup();
			}
			nicknameText.setText(nickName);
		} else {
			nicknameText.setText(stringResources
					.getString(R.string.shiguang_header_default_nickname));
			summaryText.setText(stringResources
					.getString(R.string.shiguang_header_default_summary));
		}
	}

	@Override
	public void onRefresh() {
		refreshUserInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancel, is ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		} else {
			switch (requestCode) {
			// Request codes 1 and 2 pass the same arguments to ImagePicker.
			case 1:
				LogUtil.i("ShiGuangFragment", "requestCode" + requestCode);
				ImagePicker.handleImageResult(getActivity(), requestCode,
						resultCode, data, 6);
				break;
			case 2:
				LogUtil.i("ShiGuangFragment", "requestCode" + requestCode);
				ImagePicker.handleImageResult(getActivity(), requestCode,
						resultCode, data, 6);
				break;
			case 3:
				// The bitmap comes from the "data" extra; a null bitmap skips saving, display and
				// upload.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					LogUtil.i("ShiGuangFragment", String.valueOf(bitmap));

					FileUtils fileUtils = new FileUtils();
					Descriptor mUserInfo = (Descriptor) PrefsUtil
							.getObject(getActivity(),
									"login_user_info_obj");
					// The cache directory is created first so the save has a place to write; the
					// file name carries the user id, or 0 when no login info is saved.
					File file = new File(FileUtils.getRootPath()
							+ "/pic/cache/images");
					if (!file.exists()) {
						file.mkdirs();
					}
					String fileName = fileUtils
							.saveBitmap(
									"flash_calendar/pic/cache/images/avatar_flash_calendar_"
											+ (mUserInfo != null ? mUserInfo
													.getCount() : 0)
											+ ".png", bitmap, "png");
					LogUtil.i("ShiGuangFragment", fileName);
					avatarView.setImageDrawable(Drawable
							.createFromPath(fileName));
					// Upload runs off the main thread, and that thread checks login itself before
					// sending anything.
					Thread uploadThread = new ShiGuangUploadThread(this,
							bitmap);
					uploadThread.start();
				}
				break;
			case 100:
				try {
					Bundle bundle = data.getExtras();
					ShiGuangContentEntity entity = (ShiGuangContentEntity) bundle
							.getSerializable("entity");
					// 取消提醒
					if (entity.getIsRemind() == 0) {
						RemindEntity remindEntity = dbUtils.findFirst(Selector
								.from(RemindEntity.class).where("recordId", "=",
										entity.getRecordID()));
						if (null != remindEntity) {
							AlarmScheduler.getInstance(getActivity())
									.cancelAlarm(remindEntity.getRid());
						}
						return;
					}
					long remindGap = 0;
					// Any remindSet outside 1 to 4 (daily to yearly) leaves remindGap at 0 (once).
					switch (entity.getRemindSet()) {
					case 1:
						remindGap = 24 * 60 * 1000 * 60;
						break;
					case 2:
						remindGap = 7 * 24 * 60 * 1000 * 60;
						break;
					case 3:
						// 30L forces long arithmetic: 30 days is 2,592,000,000 ms, above int's
						// 2,147,483,647, while daily (86,400,000) and weekly (604,800,000) still
						// fit in int.
						remindGap = 30L * 24 * 60 * 1000 * 60;
						break;
					case 4:
						remindGap = 365L * 24 * 60 * 1000 * 60;
						break;
					}
					// The alarm is scheduled before the entity is saved; a DbException from saving
					// leaves the alarm in place and skips the toast.
					RemindEntity remindEntity = new RemindEntity(
							entity.getUserID(), 1, entity.getRecordID(),
							entity.getRemindStartTime(), remindGap,
							entity.getRemindSet(), entity.getRemindEndTime(),
							true, entity.getTitle(), entity.getContent());
					AlarmScheduler.getInstance(getActivity())
							.scheduleAlarm(remindEntity);

					dbUtils.saveOrUpdate(entity);
					ToastUtils.show(
							stringResources
									.getString(R.string.shiguang_remind_set_tip),
							getActivity());
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The search field is made non-focusable in onCreateView, so a tap arrives here and opens
		// search with searchType 1.
		if (v.getId() == R.id.shiguang_header_search_edittext) {
			Intent intent = new Intent(context, SearchCommonActivity.class);
			intent.putExtra("searchType", 1);
			startActivity(intent);
		} else {
			// Any other click comes from a tab whose tag is its page index; tapping the tab
			// already shown does nothing.
			int index = (Integer) v.getTag();
			if (index == currentTabIndex) {
				return;
			}
			// Animation, highlight and sticky helper are updated while currentTabIndex still holds
			// the old index, which moveTo uses as its start.
			headerView.moveTo(currentTabIndex, index);
			updateTabState(index);
			headerHelper.setCurrentIndex(index);
			int oldIndex = this.currentTabIndex;

			ShiGuangParentFragment<ShiGuangContentEntity> oldPage = pages
					.get(oldIndex);
			ShiGuangParentFragment<ShiGuangContentEntity> newPage = pages
					.get(index);

			if (currentPage != newPage) {
				currentPage = newPage;

				FragmentManager fm = getChildFragmentManager();

				FragmentTransaction ft = fm.beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				if (oldPage != null) {
					ft.hide(oldPage);
				}
				// State 0 tells the incoming page to skip its header rebuild on its next resume.
				currentPage.state = 0;
				// The hide of the old page and the replace run in one transaction, committed
				// together.
				ft.replace(R.id.shiguang_fragment_content_layout, newPage)
						.commit();
			}

			this.currentTabIndex = index;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		dbUtils = AppContext.getDbUtils();
		// The child manager is cached here and used in onCreateView to add the first page.
		childFragmentManager = getChildFragmentManager();

		LogUtil.i("ShiGuangFragment", "ShiguangFragment执行了onCreate方法");
	}

	@SuppressWarnings("deprecation")
	public android.view.View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, android.os.Bundle savedInstance) {
		View rootView = inflater
				.inflate(R.layout.shiguang_main, container, false);

		contentContainer = (FrameLayout) rootView
				.findViewById(R.id.shiguang_root_frame_layout);

		headerView = new ShiGuangHeaderView(getActivity());
		View header = headerView.inflateHeader();
		searchEditText = (EditText) header
				.findViewById(R.id.shiguang_header_search_edittext);
		searchEditText.setFocusable(false);

		coverLayout = (RelativeLayout) header
				.findViewById(R.id.shiguang_header_cover_root_layout);

		avatarView = (CircleImageView) header
				.findViewById(R.id.shiguang_header_avatar);
		nicknameText = (TextView) header
				.findViewById(R.id.shiguang_header_nickname);
		summaryText = (TextView) header
				.findViewById(R.id.shiguang_header_summary);

		// 如果没有登陆则隐藏记忆个数
		Descriptor userInfo = (Descriptor) PrefsUtil.getObject(context,
				"login_user_info_obj");
		if (null != userInfo) {
			// A getCount of 0 also hides the summary, the same as having no saved login info.
			summaryText.setVisibility(userInfo.getCount() == 0 ? View.GONE
					: View.VISIBLE);
		} else {
			summaryText.setVisibility(View.GONE);
		}

		headerView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentContainer.addView(headerView, layoutParams);

		memoryTab = (TextView) headerView
				.findViewById(R.id.shiguang_header_memory_tab);
		reminderTab = (TextView) headerView
				.findViewById(R.id.shiguang_header_reminder_tab);

		memoryTab.setTag(0);
		reminderTab.setTag(1);

		// One helper serves both pages; setup receives each page's tab index as its second
		// argument.
		headerHelper = new StickyScrollListener(context, headerView,
				headerView.arrowImage);

		pages = new ArrayList<ShiGuangParentFragment<ShiGuangContentEntity>>();

		if (childFragment == null) {
			childFragment = new ShiGuangChildFragMent();
			childFragment.setRefreshListener(this);
		}
		childFragment.setup(headerHelper, 0);

		if (remindFragment == null) {
			remindFragment = new RemindFragment();
			remindFragment.setRemindListener(this);
		}

		remindFragment.setup(headerHelper, 1);

		pages.add(childFragment);
		pages.add(remindFragment);

		// Every new view starts at tab 0 and adds the records page; later tab switches use replace
		// instead.
		currentTabIndex = 0;
		updateTabState(currentTabIndex);
		currentPage = pages.get(currentTabIndex);
		currentPage.state = 0;
		childFragmentManager
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.add(R.id.shiguang_fragment_content_layout, currentPage)
				.commit();

		// 如果检测到已缓存了封面，则设置返回到本界面时显示为封面
		int uid = 0;
		Descriptor mUserInfo = (Descriptor) PrefsUtil.getObject(context,
				"login_user_info_obj");
		if (mUserInfo != null) {
			uid = mUserInfo.getCount();
		}
		String coverFileName = Environment.getExternalStorageDirectory()
				+ "/flash_calendar/pic/cache/images/cover_flash_calendar_"
				+ uid + ".png";
		File coverFile = new File(coverFileName);
		if (coverFile.exists()) {
			coverLayout.setBackgroundDrawable(Drawable
					.createFromPath(coverFileName));
		}
		// The avatar saved by onActivityResult case 3, shown again on each new view
		String avatarFileName = coverFileName.replace("cover_flash_calendar_", "avatar_flash_calendar_");
		if (new File(avatarFileName).exists()) {
			avatarView.setImageDrawable(Drawable.createFromPath(avatarFileName));
		}

		// Arguments override the cached cover: a resource id first, then a file path, so when both
		// are given the path is what shows.
		if (getArguments() != null
				&& getArguments().containsKey("shiguangCover")) {
			int coverResId = getArguments().getInt("shiguangCover");
			coverLayout.setBackgroundResource(coverResId);
		}
		if (getArguments() != null
				&& getArguments().containsKey("shiguangCoverPath")) {
			String fileName = getArguments().getString("shiguangCoverPath");
			coverLayout.setBackgroundDrawable(Drawable
					.createFromPath(fileName));
		}

		searchEditText.setOnClickListener(this);
		memoryTab.setOnClickListener(this);
		reminderTab.setOnClickListener(this);
		return rootView;
	};

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After detaching, the support Fragment's private child manager field is set to null
			// by reflection; if the field is missing or inaccessible, the error is rethrown as a
			// RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Name and record count are redrawn from saved login info each time the screen resumes.
		refreshUserInfo();
	}
}
