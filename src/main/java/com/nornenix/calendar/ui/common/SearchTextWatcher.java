/*
 * Runs a new database search on every text change and replaces the result list's adapter with the
 * matching rows. It reads and writes SearchCommonActivity's package-visible fields directly: it
 * reads searchType to pick the table, stores the rows in the matching result list and sets the
 * adapter on resultList. onItemClick then relies on that list to map a tapped position to a
 * record.
 */
package com.nornenix.calendar.ui.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.nornenix.calendar.adapater.ext.BirthdayAdapter;
import com.nornenix.calendar.adapater.ext.ContentTitleAdapter;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;

/**
 * Runs the search for the current input whenever the text changes.
 */
final class SearchTextWatcher
		implements TextWatcher {

	/** The activity. */
	final SearchCommonActivity activity;

	/**
	 * Instantiates a new search text watcher.
	 */
	SearchTextWatcher(SearchCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than the changed slice s, so every query uses the complete
		// current input.
		String searchText = activity.searchInput.getText().toString();
		try {
			if (activity.searchType == 1) {
				// Matches the input as a substring of the title or the content; an empty input
				// gives the pattern "%%", which matches every row.
				activity.shiGuangResults = activity.dbUtils.findAll(Selector.from(ShiGuangContentEntity.class).where("title", "LIKE", "%" + searchText + "%").or("content", "LIKE", "%" + searchText + "%"));
				if (activity.shiGuangResults != null) {
					ContentTitleAdapter shiGuangAdapter = new ContentTitleAdapter(activity, activity.shiGuangResults);
					activity.resultList.setAdapter(shiGuangAdapter);
				}
			} else if (activity.searchType == 2) {
				// Matches name, the two stored date values and mobile, so digits typed from a
				// stored date value also find the record.
				activity.birthdayResults = activity.dbUtils.findAll(Selector.from(BirthdayEntity.class).where("personName", "LIKE", "%" + searchText + "%")
						.or("birthdayGregorian", "LIKE", "%" + searchText + "%")
						.or("birthdayLunar", "LIKE", "%" + searchText + "%")
						.or("mobile", "LIKE", "%" + searchText + "%"));
				// A null result keeps the earlier adapter on screen while the result field becomes
				// null.
				if (activity.birthdayResults != null) {
					BirthdayAdapter birthdayAdapter = new BirthdayAdapter(activity, activity.birthdayResults);
					activity.resultList.setAdapter(birthdayAdapter);
				}

			}
		} catch (DbException e) {
			// Database errors are printed, and the displayed list stays as it was.
			e.printStackTrace();
		}

	}
}
