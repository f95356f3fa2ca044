/*
 * Lists the current user's birthdays in a swipe-menu list, with add and search buttons and an
 * empty-state image. onCreate keeps the context and DbUtils, and onCreateView binds the views the
 * other methods use. The list is queried again in every onResume, so records added or edited on
 * other screens show up on return. Tapping a row opens BirthdayDetailActivity with the entity and
 * with texts copied from that row's views. Swiping a row shows one delete action, which removes
 * the record from the list, the adapter and the database.
 */
package com.nornenix.calendar.ui.birthday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.ext.BirthdayAdapter;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.ui.common.SearchCommonActivity;
import com.nornenix.calendar.widget.swipemenulistview.OnMenuItemClickListener;
import com.nornenix.calendar.widget.swipemenulistview.SwipeMenuBuilder;
import com.nornenix.calendar.widget.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * 生日Fragment
 * 
 */
public class BirthdayListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnMenuItemClickListener {

	/** 无生日页面五图标、添加、查询 **/
	private View emptyLayout;
	private ImageView emptyImage;
	private ImageButton addButton;
	private ImageButton searchButton;

	/** 生日列表 **/
	private SwipeMenuListView swipeListView;
	private View rootView;
	private List<BirthdayEntity> birthdayList;
	private BirthdayAdapter adapter;
	private DbUtils dbUtils;

	private Context context;

	/**
	 * When true, the list and emptyLayout are visible and the empty image is hidden; when false,
	 * both are hidden and the image is shown.
	 */
	private void setContentVisible(boolean isHasBirthday) {
		swipeListView.setVisibility(isHasBirthday ? View.VISIBLE : View.GONE);
		emptyLayout.setVisibility(isHasBirthday ? View.VISIBLE : View.GONE);
		emptyImage.setVisibility(isHasBirthday ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/**
			 * 添加生日【新建编辑】
			 */
			case R.id.bd_add:
				Intent addIntent = new Intent(context, AddEditBirthdayActivity.class);
				startActivity(addIntent);
				break;
			/** 查询生日 */
			case R.id.bd_search:
				Intent intent = new Intent(context, SearchCommonActivity.class);
				// searchType 2 makes SearchCommonActivity search birthdays instead of time
				// entries.
				intent.putExtra("searchType", 2);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		dbUtils = AppContext.getDbUtils();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bf_activity_birthday_home, null);

		addButton = (ImageButton) rootView.findViewById(R.id.bd_add);
		swipeListView = (SwipeMenuListView) rootView.findViewById(R.id.bd_list_swip);
		emptyImage = (ImageView) rootView.findViewById(R.id.bd_list_empty_img);
		emptyLayout = rootView.findViewById(R.id.bd_list_empty_view);
		searchButton = (ImageButton) rootView.findViewById(R.id.bd_search);

		addButton.setOnClickListener(this);
		swipeListView.setOnItemClickListener(this);
		swipeListView.setOnMenuItemClickListener(this);
		searchButton.setOnClickListener(this);

		return rootView;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap is handled only when the swipe list reports a touch view; otherwise nothing
		// happens.
		if (swipeListView.getTouchView() == null) {
		} else {
			BirthdayEntity birthday = birthdayList.get(position);
			Intent intent = new Intent(context, BirthdayDetailActivity.class);
			intent.putExtra("birthdayEntity", birthday);
			// The countdown text is sent as next_birthday_day, and the tag of the same view is
			// sent as born_day.
			TextView countdownView = (TextView) view.findViewById(R.id.birthday_item_countdateown);
			intent.putExtra("next_birthday_day", countdownView.getText().toString());
			TextView ageView = (TextView) view.findViewById(R.id.birthday_item_countdateall);
			intent.putExtra("bithday_after", ageView.getText().toString());
			intent.putExtra("born_day", countdownView.getTag().toString());
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initDatas();
	}

	/** 加载生日列表 */
	private void initDatas() {
		try {
			// The signed-in user comes from preferences; when none is stored, the query uses
			// userID 0. Rows whose birthdayGregorian is 0 are left out.
			Descriptor userDescriptor = (Descriptor) PrefsUtil.getObject(context, "login_user_info_obj");
			birthdayList = dbUtils.findAll(Selector.from(BirthdayEntity.class).where("userID", "=", userDescriptor == null ? 0 : userDescriptor.getCount()).and("birthdayGregorian", "!=", 0));
			if (birthdayList != null && birthdayList.size() > 0) {
				// A new adapter and menu creator are built on each load. The creator has one icon
				// and one label, so swipe index 0 is delete.
				adapter = new BirthdayAdapter(context, birthdayList);
				swipeListView.setAdapter(adapter);
				SwipeMenuBuilder creator = new SwipeMenuBuilder(context, new int[] { R.drawable.mm_shiguang_delete }, new int[] { R.string.sg_sg_delete });

				swipeListView.setMenuCreator(creator);
				setContentVisible(true);
			} else {
				// An empty or null result shows the empty image in place of the list.
				setContentVisible(false);
			}
		} catch (Exception e) {
			// Errors are only printed, so the views keep whatever the previous load showed.
			e.printStackTrace();
		}
	}

	@Override
	public void onMenuItemClick(final int position, int index) {

		// The entity is read before it is removed from the list, so the database delete can still
		// use it afterwards.
		final BirthdayEntity birthdayEntity = birthdayList.get(position);

		switch (index) {
			case 0:
				try {
					// The row is removed from the list and the view before the database delete. If
					// the delete throws, the row disappears now and comes back at the next
					// onResume reload.
					birthdayList.remove(position);
					adapter.notifyDataSetChanged();
					if (adapter.isEmpty()) {
						setContentVisible(false);
					}

					dbUtils.delete(birthdayEntity);

				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

}
