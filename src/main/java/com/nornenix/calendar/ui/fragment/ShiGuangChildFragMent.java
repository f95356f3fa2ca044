/*
 * Shows the user's time records (ShiGuangContentEntity) as the first page of the ShiGuang screen
 * and handles taps and per-item actions on them. loadEntities takes the user id from getCount of
 * the saved login info, queries records ordered by recordID, and switches between content and
 * empty layouts. onItemAction either opens the edit form or deletes a record together with its
 * alarm and local image. The entities list is shared by loadEntities, onItemAction and
 * onItemClick, so their indexes refer to the same rows. The inherited state field gates header
 * rebuilding: onResume calls refreshHeader only when state is non-zero, then sets it to 1.
 */
package com.nornenix.calendar.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.db.bean.RemindEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.remind.AlarmScheduler;
import com.nornenix.calendar.ui.shiguang.ShiGuangInfoActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangRemindSetActivity;
import com.nornenix.calendar.widget.calendar.CalendarChangeListener;
import com.nornenix.calendar.widget.sticky.ThumbnailLoader;
import com.nornenix.calendar.widget.sticky.ShiGuangHeaderView;
import com.nornenix.calendar.widget.sticky.ShiGuangListView;
import com.nornenix.calendar.widget.sticky.ShiGuangParentFragment;

import java.io.File;
import java.util.List;

public class ShiGuangChildFragMent extends ShiGuangParentFragment<ShiGuangContentEntity> {

	private List<ShiGuangContentEntity> entities;
	private DbUtils dbUtils;
	private StringResources stringResources = StringResources.getInstance();

	private ShiGuangContentEntity selectedEntity;
	private CalendarChangeListener refreshListener;

	@Override
	protected List<ShiGuangContentEntity> loadEntities() {
		Descriptor userInfo = (Descriptor) PrefsUtil.getObject(getActivity(),
				"login_user_info_obj");
		// With no saved login object the id stays 0, so the query returns rows stored under user
		// 0.
		int userID = 0;
		if (null != userInfo) {
			userID = userInfo.getCount();
		}
		try {
			entities = dbUtils.findAll(Selector
					.from(ShiGuangContentEntity.class)
					.where(" userID ", " = ", userID)
					.orderBy(" recordID ", true));
			// A null or empty result shows the empty layout; the list is returned as-is, and after
			// a DbException the previous value of entities is returned.
			if (null != entities && entities.size() > 0) {
				rootView.findViewById(R.id.shiguang_header_content_layout)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.shiguang_empty_layout).setVisibility(
						View.GONE);
			} else {
				rootView.findViewById(R.id.shiguang_empty_layout).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.shiguang_header_content_layout)
						.setVisibility(View.GONE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return entities;
	}

	@Override
	public void onItemAction(int position, int action) {
		try {
			// position indexes entities directly, unlike onItemClick, which subtracts the header
			// row; an out-of-range index is caught below and only printed.
			ShiGuangContentEntity entity = entities.get(position);
			switch (action) {
			case 0:
				Intent updateFormIntent = new Intent(getActivity(),
						ShiGuangRemindSetActivity.class);
				updateFormIntent.putExtra("remindsetType", entity);
				updateFormIntent.putExtra("settingType", (byte) 1);
				startActivity(updateFormIntent);
				break;
			case 1:
				try {
					// The row leaves the in-memory list and the adapter before any database work,
					// so if a later step throws, the UI has already changed and the error is only
					// printed.
					entities.remove(position);
					adapter.notifyDataSetChanged();
					if (entities.size() > 0) {
						rootView.findViewById(
								R.id.shiguang_header_content_layout)
								.setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.shiguang_empty_layout)
								.setVisibility(View.GONE);
					} else {
						rootView.findViewById(R.id.shiguang_empty_layout)
								.setVisibility(View.VISIBLE);
						rootView.findViewById(
								R.id.shiguang_header_content_layout)
								.setVisibility(View.GONE);
					}
					// Any reminder with this recordId is cancelled here, with no endTime filter.
					RemindEntity remindEntity = dbUtils.findFirst(Selector
							.from(RemindEntity.class).where("recordId", "=",
									entity.getRecordID()));
					if (null != remindEntity) {
						AlarmScheduler.getInstance(getActivity()).cancelAlarm(
								remindEntity.getRid());
					}
					// 删除本地图片
					String clientImagePath = entity
							.getClientImageUrl();
					if (null != clientImagePath) {
						File file = new File(clientImagePath);
						if (file.exists()) {
							file.delete();
						}
					}
					// refreshListener must be set through setRefreshListener before a delete; the
					// host sets itself, which redraws the header's record count.
					dbUtils.delete(entity);
					refreshListener.onRefresh();
					state = 1;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setRefreshListener(CalendarChangeListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	protected void refreshHeader() {
		// A new header with its footer is set only while state is not 1; any header held by the
		// parent class is then set after it, so when both exist the inherited one is what remains.
		ShiGuangHeaderView view = new ShiGuangHeaderView(getActivity());
		view.inflateFooter();

		ShiGuangListView listView = this.listView;
		if (state != 1) {
			listView.setHeader(view);
		}
		if (this.header != null) {
			listView.setHeader(this.header);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbUtils = AppContext.getDbUtils();
	}

	@Override
	public void onDestroy() {
		// The adapter's thumbnail cache is reset before the parent teardown runs.
		ThumbnailLoader imageLoader = adapter.getImageLoader();
		if (imageLoader != null)
			imageLoader.initCache();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v,
			final int position, long id) {
		LogUtil.i("xyz", "onItemClick position=" + position);
		// Row 0 is the list header, so list row 3 opens entities index 2; taps do nothing while
		// the list has no header.
		if (position == 0) {
			return;
		}
		if (listView.getHeader() != null) {
			Intent infoIntent = new Intent(getActivity(),
					ShiGuangInfoActivity.class);
			selectedEntity = entities.get(position - 1);
			infoIntent.putExtra("shiGuangContentEntity", selectedEntity);
			startActivity(infoIntent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A page the host has just shown arrives with state 0 and skips the header rebuild once;
		// every later resume rebuilds it.
		if (0 != state) {
			refreshHeader();
		}
		state = 1;
	}
}
