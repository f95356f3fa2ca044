/*
 * Lists the current user's active ShiGuang reminders, meaning those with isRemind = 1 and an end
 * time still in the future, in the parent class's sticky list. A tap opens an entry's details, and
 * each row offers edit and delete actions. loadData queries the rows and switches between the list
 * and an empty hint. remindList keeps the rows so the click and operation handlers can index them.
 * setupListView adds the header only while resumeState is not 1, and onResume rebuilds the list
 * once resumeState is nonzero.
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
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.dialog.ext.MessageDialog;
import com.nornenix.calendar.ui.shiguang.ShiGuangInfoActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangRemindSetActivity;
import com.nornenix.calendar.widget.calendar.CalendarChangeListener;
import com.nornenix.calendar.widget.sticky.ShiGuangHeaderView;
import com.nornenix.calendar.widget.sticky.ShiGuangListView;
import com.nornenix.calendar.widget.sticky.ShiGuangParentFragment;

import java.util.Date;
import java.util.List;

public class RemindFragment extends
		ShiGuangParentFragment<ShiGuangContentEntity> {

	DbUtils dbUtils;
	List<ShiGuangContentEntity> remindList;

	private StringResources stringResources = StringResources.getInstance();

	private ShiGuangContentEntity selectedEntity;
	CalendarChangeListener remindListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.dbUtils = AppContext.getDbUtils();
	}

	/**
	 * Position 0 is skipped, and later positions are shifted down by one before indexing
	 * remindList.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.log("ccy", "onItemClick position=" + position);
		if (position != 0) {
			Intent intent = new Intent(getActivity(), ShiGuangInfoActivity.class);
			this.selectedEntity = remindList.get(position - 1);
			intent.putExtra("shiGuangContentEntity", selectedEntity);
			startActivity(intent);
		}
	}

	/**
	 * Row actions: operation 0 edits and operation 1 asks before deleting. Here position indexes
	 * remindList directly, without the shift used by onItemClick. Any exception, such as an
	 * out-of-range position, is printed and ignored.
	 */
	@Override
	public final void onItemOperation(final int position, int operation) {
		try {
			ShiGuangContentEntity shiGuangContentEntity = remindList
					.get(position);
			switch (operation) {
			case 0:
				Intent intent = new Intent(getActivity(),
						ShiGuangRemindSetActivity.class);
				intent.putExtra("remindsetType", shiGuangContentEntity);
				// Operation 0 opens the editor with request code 100; ShiGuangFragment takes the
				// result. Operation 1 asks before deleting.
				getParentFragment().startActivityForResult(intent, 100);
				break;
			case 1:
				new MessageDialog(getActivity())
						.create()
						.setTitle("")
						.setMessage(stringResources.getString(R.string.delete_remind))
						.setPositiveButton(stringResources.getString(R.string.ok),
								new RemindDeleteListener(this, position, shiGuangContentEntity))
						.setNegativeButton(stringResources.getString(R.string.cancel),
								new RemindClickListener(this)).show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while resumeState is still 0. Once it is set to 1 below, each later resume
		// rebuilds the list, and because it is 1 no header is added again.
		if(resumeState != 0){
			setupListView();
		}
		resumeState=1;
	}

	public final void setRemindListener(CalendarChangeListener remindListener) {
		this.remindListener = remindListener;
	}

	/**
	 * Returns the current user's active reminders, using user id 0 without a login, ordered by
	 * recordID, and shows either the list or the empty hint to match. On a DbException the earlier
	 * remindList is returned and the views are left as they were.
	 */
	@Override
	protected final List<ShiGuangContentEntity> loadData() {
		Descriptor loginUser = (Descriptor) PrefsUtil
				.readObject(getActivity(),
						"login_user_info_obj");
		try {
			remindList = dbUtils.findAll(Selector
					.from(ShiGuangContentEntity.class)
					.where("isRemind", "=", 1)
					.and(" userID ",
							" = ",
							loginUser == null ? 0 : loginUser.getCount())
					.orderBy(" recordID ", true)
					.and(" remindEndTime ", ">", new Date().getTime()));
			if (remindList != null && remindList.size() > 0) {
				rootView.findViewById(R.id.shiguang_remind_listview)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.remind_hint).setVisibility(
						View.GONE);
			} else {
				rootView.findViewById(R.id.remind_hint).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.shiguang_remind_listview)
						.setVisibility(View.GONE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return remindList;
	}

	/**
	 * 重新定义顶部itemview
	 */
	@Override
	protected final void setupListView() {
		ShiGuangHeaderView headerView = new ShiGuangHeaderView(
				getActivity());

		headerView.inflateFooter();
		ShiGuangListView shiguangListView= listView;
		// The header is attached only while resumeState is not 1, so rebuilds on later resumes do
		// not add another one.
		if(resumeState!=1){
			shiguangListView.setHeader(headerView);
		}
		// scrollListener may be unset, so it is passed on only when present.
		if (scrollListener != null)
			shiguangListView.setScrollListener(scrollListener);
	}
}
