/*
 * Shows a grid of twelve built-in cover drawables and returns the user's choice to MainActivity,
 * then finishes. Tapping a grid cell starts a CoverSaveTask on a new thread and passes the
 * drawable's resource id in the "shiguangCover" extra. The album and camera buttons go through
 * ImagePicker. Results with request codes 1 and 2 go back to ImagePicker.handleImageResult. A
 * result with request code 3 carries a bitmap, which is saved as a per-user PNG whose path is
 * passed in the "shiguangCoverPath" extra.
 */
package com.nornenix.calendar.ui.shiguang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.common.FileUtils;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShiGuangCoverSelectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Button backButton;
	private TextView cancelView, albumText, takePhotoText;
	private GridView coverGrid;
	/**
	 * Grid order follows this array, so a cell's position is its index here; the last two entries
	 * are drawn like the ten plain covers and are chosen through the same item click.
	 */
	private int[] coverImageIds = {R.drawable.cover_0,R.drawable.cover_1,
			R.drawable.cover_2,R.drawable.cover_3,R.drawable.cover_4,
			R.drawable.cover_5,R.drawable.cover_6,R.drawable.cover_7,
			R.drawable.cover_8,R.drawable.cover_9,R.drawable.cover_sysytem,R.drawable.cover_take_photo};

	@Override
	public final void initViews() {
		backButton = (Button) findViewById(R.id.backButton);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		albumText = (TextView) findViewById(R.id.tv_album);
		takePhotoText = (TextView) findViewById(R.id.tv_take_photo);
		coverGrid = (GridView)findViewById(R.id.gv_cover_select);
	}

	@Override
	public final void initData() {
		// Each row holds only the "itemImage" key, which SimpleAdapter binds to iv_cover_item;
		// onItemClick reads the same key back, so both places must change together.
		List<HashMap<String, Integer>> data = new ArrayList<HashMap<String, Integer>>();
		for(int i = 0; i < coverImageIds.length; i++){
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put("itemImage", coverImageIds[i]);
			data.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(ShiGuangCoverSelectActivity.this,data,
				R.layout.grid_item_cover,new String[]{"itemImage"},
                new int[]{R.id.iv_cover_item});
		coverGrid.setAdapter(adapter);
		coverGrid.setOnItemClickListener(this);
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		albumText.setOnClickListener(this);
		takePhotoText.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request codes 1 and 2 are handled the same way, with the same extra argument to
			// ImagePicker.
			case 1:
				LogUtil.debug(TAG, "requestCode" + requestCode);
				ImagePicker.handleImageResult(this, requestCode, resultCode, data, 7);
				break;
			case 2:
				LogUtil.debug(TAG, "requestCode" + requestCode);
				ImagePicker.handleImageResult(this, requestCode, resultCode, data, 7);
				break;
			case 3:
				// A null bitmap skips the whole branch, so the screen stays open and nothing is
				// saved.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					FileUtils fileUtils = new FileUtils();
					Descriptor userObj = (Descriptor) PrefsUtil
							.readObject(this, "login_user_info_obj");
					// The cache directory is created first when missing, before the bitmap is
					// written.
					File f = new File(FileUtils.getRootDir() + "/pic/cache/images");
					if (!f.exists()) {
						f.mkdirs();
					}
					// The file name ends in the user's count, or 0 with no stored login object;
					// for example, count 12 gives cover_flash_calendar_12.png, so each user
					// overwrites one file.
					String shiguangCoverPath = fileUtils.saveBitmap(
							"flash_calendar/pic/cache/images/cover_flash_calendar_"
									+ (userObj != null ? userObj.getCount()
											: 0) + ".png", bitmap, "png");
					LogUtil.debug(TAG, shiguangCoverPath);

					Intent intent2ShiGuang = new Intent(this,
							MainActivity.class);
					intent2ShiGuang.putExtra("shiguangCoverPath",
							shiguangCoverPath);
					startActivity(intent2ShiGuang);
					finish();
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_album:
			ImagePicker.openAlbum(this, 0);
			break;

		case R.id.tv_take_photo:
			ImagePicker.takePhoto(this, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cover_select);
		// initViews must run first because initData and initListeners use the fields it fills; in
		// the other order they would throw NullPointerException.
		initViews();
		initData();
		initListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is the map built in initData, so the unchecked cast holds as long as the adapter
		// data is not changed.
		HashMap<String, Integer> item = (HashMap<String, Integer>) (parent.getItemAtPosition(position));
		int resId = item.get("itemImage");
		
		// The save runs on its own thread while MainActivity starts at once with the resource id.
		new Thread(new CoverSaveTask(this, resId)).start();
		Intent intent2ShiGuang = new Intent(this,MainActivity.class);
		intent2ShiGuang.putExtra("shiguangCover", resId);
		startActivity(intent2ShiGuang);
		finish();
	}

}
