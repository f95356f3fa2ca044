/*
 * Provides the search screen for both time entries and birthdays, chosen by the int extra
 * "searchType". SearchTextWatcher queries the database on each text change, saves the rows in this
 * class's package-visible list fields and sets the adapter. onItemClick reads the same list by
 * position to open the matching detail screen. Cancel closes the screen through
 * FinishClickListener.
 */
package com.nornenix.calendar.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.ui.birthday.BirthdayDetailActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangInfoActivity;

import java.util.List;

public class SearchCommonActivity extends Activity implements AdapterView.OnItemClickListener {
	int searchType;// 1:搜时光 2：搜生日

	private TextView cancelButton;
	EditText searchInput;
	ListView resultList;

	DbUtils dbUtils;

	List<ShiGuangContentEntity> shiGuangResults;
	List<BirthdayEntity> birthdayResults;

	private ShiGuangContentEntity selectedShiGuang;
	private BirthdayEntity selectedBirthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbUtils = AppContext.getDbUtils();
		setContentView(R.layout.sg_activity_search);
		searchInput = (EditText) findViewById(R.id.search_input);
		cancelButton = (TextView) findViewById(R.id.search_cancel);
		resultList = (ListView) findViewById(R.id.result_list);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		resultList.setOnItemClickListener(this);
		cancelButton.setOnClickListener(new FinishClickListener(this));

		// Without the extra, the search defaults to birthdays (2).
		searchType = this.getIntent().getIntExtra("searchType", 2);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.log("SearchCommonActivity", "onItemClick position=" + position);
		// position indexes the list most recently filled by SearchTextWatcher; any searchType
		// other than 1 or 2 ignores taps.
		if (searchType == 1) {
			Intent intent = new Intent(this, ShiGuangInfoActivity.class);
			selectedShiGuang = shiGuangResults.get(position);
			intent.putExtra("shiGuangContentEntity", selectedShiGuang);
			startActivity(intent);
		} else if (searchType == 2) {
			// Builds the same extras that BirthdayListFragment sends, including born_day taken
			// from the countdown view's tag, so the detail screen works the same from either entry
			// point.
			selectedBirthday = birthdayResults.get(position);
			Intent intent = new Intent(this, BirthdayDetailActivity.class);
			intent.putExtra("birthdayEntity", selectedBirthday);
			TextView countdownView = (TextView) view.findViewById(R.id.birthday_item_countdateown);
			intent.putExtra("next_birthday_day", countdownView.getText().toString());
			TextView ageView = (TextView) view.findViewById(R.id.birthday_item_countdateall);
			intent.putExtra("bithday_after", ageView.getText().toString());
			intent.putExtra("born_day", countdownView.getTag().toString());
			startActivity(intent);
		}
	}
}
