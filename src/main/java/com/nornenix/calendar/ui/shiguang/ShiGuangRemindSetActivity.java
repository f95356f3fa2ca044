/*
 * Lets the user pick one of five repeat modes for an entry's reminder from a single-choice list.
 * The entry arrives under remindsetType, and its remindSet value preselects a row and is used as
 * the list index. The byte extra settingType decides whether the choice goes back to the caller or
 * is saved to the database here. The save button and back both end the screen through the same
 * path.
 */
package com.nornenix.calendar.ui.shiguang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.ext.CheckableItemAdapter;
import com.nornenix.calendar.birthday.model.ListItem;
import com.nornenix.calendar.common.ToastUtils;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 时光集编辑提醒方式操作
 */
public class ShiGuangRemindSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView remindListView;
    private LinearLayout backLayout;
    private TextView titleText;
    private TextView saveText;

    private CheckableItemAdapter adapter;
    private ShiGuangContentEntity contentEntity;
    private List<ListItem> remindItems;
    private DbUtils dbUtils;
    /**
     * The chosen mode as an index into remindStrings, from 0 to 4. It starts at 0 until an entity
     * or a tap sets it.
     */
    private byte remindType = 0;
    /**
     * This array is evaluated when the activity object is constructed, before onCreate runs.
     */
    private String[] remindStrings = { resHelper.getString(R.string.remind_once), resHelper.getString(R.string.remind_per_day), resHelper.getString(R.string.remind_per_week), resHelper.getString(R.string.remind_per_month), resHelper.getString(R.string.remind_per_year) };
    /**
     * The row currently checked. It starts at 0, though no row is checked until an entity
     * preselects one or a row is tapped.
     */
    private int selectedPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_set);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected final void initViews() {
        remindListView = (ListView) findViewById(R.id.remind_set_list);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        titleText = (TextView) findViewById(R.id.actionTitle);
        saveText = (TextView) findViewById(R.id.titleRightButton);
    }

    @Override
    protected final void initData() {
        dbUtils = AppContext.getDbUtils();

        titleText.setText(resHelper.getString(R.string.remind_set_title));
        saveText.setText(resHelper.getString(R.string.remind_set_save));
        remindItems = new ArrayList<ListItem>();
        // One ListItem is made per string, in the same order, so a row's position equals its
        // remindType.
        for (int j = 0; j < remindStrings.length; j++) {
            ListItem remindItem = new ListItem(remindStrings[j]);
            remindItems.add(remindItem);
        }
        adapter = new CheckableItemAdapter(this, remindItems);
        remindListView.setAdapter(adapter);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // A missing extra leaves contentEntity null and no row checked.
        contentEntity = (ShiGuangContentEntity) extras.get("remindsetType");
        if (contentEntity != null) {
            remindType = contentEntity.getRemindSet();
            // remindSet is used directly as a row index, so it must be 0 to 4. For example, 2
            // checks the third row.
            selectedPos = remindType;
            remindItems.get(selectedPos).setChecked(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void initListeners() {
        backLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        remindListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both branches below need contentEntity, so the screen must have been started with a
        // remindsetType entity.
        case R.id.titleRightButton:
        case R.id.backLayout:
            Intent intent = new Intent();
            // A settingType of 0 hands the choice back to the caller as a decimal string, e.g.
            // "3", and as the entity holding it. Any other value writes the choice to the entity
            // and the database here.
            if (getIntent().getExtras().getByte("settingType") == 0) {
                intent.putExtra("remindSetType", remindType + "");
                contentEntity.setRemindSet(remindType);
                intent.putExtra("entity", contentEntity);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                contentEntity.setRemindSet(remindType);
                try {
                    dbUtils.saveOrUpdate(contentEntity);
                    ToastUtils.show("设置提醒方式成功", this);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The screen closes whether or not the save threw; only a save that went through
                // is toasted.
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The previously checked row is cleared first, so only one row stays checked. For example,
        // going from 1 to 3 unchecks row 1 and checks row 3.
        setItemChecked(selectedPos, false);
        remindType = (byte) position;
        setItemChecked(position, true);
        selectedPos = position;
    }

    /**
     * Each call refreshes the whole adapter, so one selection change triggers two refreshes.
     */
    private void setItemChecked(int pos, boolean checked) {
        remindItems.get(pos).setChecked(checked);
        adapter.notifyDataSetChanged();
    }
}
