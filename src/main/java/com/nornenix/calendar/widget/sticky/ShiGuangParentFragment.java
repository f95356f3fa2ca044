package com.nornenix.calendar.widget.sticky;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.widget.swipemenulistview.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the ShiGuang screen: a swipe-menu list of entries below the sticky header that
 * ShiGuangFragment lays over the pages. The list starts with a spacer as tall as that header;
 * its scrolling is reported to the scroll listener with this page's index. A page loads its rows
 * in onResume through loadEntities() or loadData() (a subclass overrides one of them), and gets
 * menu taps through onItemAction() or onItemOperation() with the row's index in those rows.
 *
 * The view holds the ids the subclasses toggle: shiguang_header_content_layout (holding the list,
 * shiguang_remind_listview) and the empty views shiguang_empty_layout and remind_hint.
 */
public abstract class ShiGuangParentFragment<T> extends Fragment implements AdapterView.OnItemClickListener {

	public View rootView;
	public ShiGuangContentAdapter adapter;
	/** Set to 0 by ShiGuangFragment before the page is shown; read by the memory page. */
	public int state;
	/** Read and set by the reminder page in onResume. */
	protected int resumeState;
	protected ShiGuangListView listView;
	/** A header the page re-adds to its list; none by default. */
	protected ShiGuangHeaderView header;
	protected ScrollOffsetListener scrollListener;
	StringResources resHelper = StringResources.getInstance();

	private int pageIndex;

	/** Sets the listener that moves the sticky header and the index this page reports to it. */
	public void setup(StickyScrollListener scrollListener, int pageIndex) {
		this.scrollListener = scrollListener;
		this.pageIndex = pageIndex;
		if (listView != null) {
			listView.setScrollListener(scrollListener);
		}
	}

	/** The page's rows; the memory page overrides this. */
	protected List<T> loadEntities() {
		return null;
	}

	/** The page's rows; the reminder page overrides this. */
	protected List<T> loadData() {
		return null;
	}

	/** A tap on menu item action of row position; the memory page overrides this. */
	public void onItemAction(int position, int action) {
	}

	/** A tap on menu item operation of row position; the reminder page overrides this. */
	public void onItemOperation(int position, int operation) {
	}

	protected void refreshHeader() {
	}

	protected void setupListView() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ShiGuangContentAdapter(getActivity(), new ArrayList<ShiGuangContentEntity>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());

		FrameLayout content = new FrameLayout(getActivity());
		content.setId(R.id.shiguang_header_content_layout);
		listView = new ShiGuangListView(getActivity());
		listView.setId(R.id.shiguang_remind_listview);
		content.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(createEmptyView(R.id.shiguang_empty_layout, "还没有时光记录"));
		root.addView(createEmptyView(R.id.remind_hint, "暂无提醒"));
		rootView = root;

		// A spacer as tall as the sticky header, so the first row starts below it
		ShiGuangHeaderView spacer = new ShiGuangHeaderView(getActivity());
		spacer.inflateFooter();
		listView.setHeader(spacer);
		listView.setAdapter(adapter);
		listView.setMenuCreator(new ShiGuangMenuCreator(this));
		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, int index) {
				onItemAction(position, index);
				onItemOperation(position, index);
			}
		});
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollListener != null) {
					scrollListener.onListScroll(view, firstVisibleItem, pageIndex);
				}
			}
		});
		if (scrollListener != null) {
			listView.setScrollListener(scrollListener);
		}
		return rootView;
	}

	/** Reloads the rows, so entries added or changed on other screens show. */
	@SuppressWarnings("unchecked")
	@Override
	public void onResume() {
		super.onResume();
		List<T> rows = loadEntities();
		if (rows == null) {
			rows = loadData();
		}
		adapter.setItems(rows == null ? new ArrayList<ShiGuangContentEntity>() : (List<ShiGuangContentEntity>) rows);
	}

	/** A hidden view for an empty page: a spacer under the sticky header, then a centred text. */
	private View createEmptyView(int id, String text) {
		LinearLayout emptyView = new LinearLayout(getActivity());
		emptyView.setId(id);
		emptyView.setOrientation(LinearLayout.VERTICAL);
		emptyView.setVisibility(View.GONE);
		ShiGuangHeaderView spacer = new ShiGuangHeaderView(getActivity());
		spacer.inflateFooter();
		emptyView.addView(spacer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView hint = new TextView(getActivity());
		hint.setText(text);
		hint.setGravity(Gravity.CENTER);
		emptyView.addView(hint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		emptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return emptyView;
	}
}
