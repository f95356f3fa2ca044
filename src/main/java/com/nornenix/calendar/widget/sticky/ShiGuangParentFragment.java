/*
 * onCreate makes one empty adapter per fragment instance, so a view that is created again reuses
 * it. onCreateView inflates the page, puts the spacer and the adapter on the list, and wires the
 * swipe menu, taps and scrolling. setup may run before or after onCreateView, so both of them pass
 * the scroll listener to the list. onResume fills the adapter anew on every resume.
 */
package com.nornenix.calendar.widget.sticky;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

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
 * The layout holds the ids the subclasses toggle: shiguang_header_content_layout and
 * shiguang_remind_listview (holding the list) and the empty views shiguang_empty_layout and
 * remind_hint.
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
	/**
	 * Shared StringResources instance, obtained when the fragment is created.
	 */
	StringResources resHelper = StringResources.getInstance();

	/**
	 * Sent with every scroll report so the listener can tell which page scrolled.
	 */
	private int pageIndex;

	/** Sets the listener that moves the sticky header and the index this page reports to it. */
	public void setup(StickyScrollListener scrollListener, int pageIndex) {
		this.scrollListener = scrollListener;
		this.pageIndex = pageIndex;
		// Before onCreateView there is no list yet; onCreateView applies the listener then.
		if (listView != null) {
			listView.setScrollListener(scrollListener);
		}
	}

	/** The page's rows; the memory page overrides this. */
	protected List<T> loadEntities() {
		// A null result here means not overridden, and onResume then asks loadData.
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
		// Created before any view exists, so onCreateView can attach it straight away.
		adapter = new ShiGuangContentAdapter(getActivity(), new ArrayList<ShiGuangContentEntity>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.shiguang_page_layout, container, false);
		// The layout's list must be a ShiGuangListView, or this cast fails.
		listView = (ShiGuangListView) rootView.findViewById(R.id.shiguang_page_listview);

		// A spacer as tall as the sticky header, so the first row starts below it
		ShiGuangHeaderView spacer = new ShiGuangHeaderView(getActivity());
		spacer.inflateFooter();
		listView.setHeader(spacer);
		listView.setAdapter(adapter);
		listView.setMenuCreator(new ShiGuangMenuCreator(this));
		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, int index) {
				// ShiGuangMenuCreator adds "delete" as item 0 and the repeat setting as item 1; the
				// pages take action 1 as delete and 0 as the repeat setting.
				int action = index == 0 ? 1 : 0;
				// Both hooks get the same value; a page acts only through the one it overrides.
				onItemAction(position, action);
				onItemOperation(position, action);
			}
		});
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The scroll listener stays null until setup is called, so scrolls before then are
				// not reported.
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
		// A non-null result from loadEntities, even an empty one, means loadData is not called.
		// When both return null, the list is cleared.
		List<T> rows = loadEntities();
		if (rows == null) {
			rows = loadData();
		}
		// The cast is unchecked, so the rows must be ShiGuangContentEntity objects; anything else
		// fails only when the adapter reads them.
		adapter.setItems(rows == null ? new ArrayList<ShiGuangContentEntity>() : (List<ShiGuangContentEntity>) rows);
	}
}
