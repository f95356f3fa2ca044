/*
 * Shows a swipeable introduction made of full-page images, with one indicator dot per page and a
 * start button that is visible only on the last page. onCreate runs the app bootstrap, builds a
 * page view and a dot for each image resource, and hands the pages to a pager adapter. Page
 * selection then updates the dots and the button, and the button stores the running app's version
 * code in preferences before opening the main screen.
 */
package com.nornenix.calendar.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.ext.SplashPagerAdapter;
import com.nornenix.calendar.AppBootstrap;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.ui.MainActivity;

import java.util.ArrayList;

public class SplashActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager pager;
	private PagerAdapter adapter;

	private ArrayList<View> pageViews;
	private ImageView[] indicatorDots;
	private int[] pageImageRes;

	private LinearLayout indicatorLayout;
	private Button startButton;

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		// Only the start button is handled: it saves the current version code under the key
		// "pre_appVersionCode" and then starts MainActivity.
		switch (v.getId()) {
		// 开始使用
		case R.id.start_use_button: {
			// 把总版本号设置为当前应用的版本号
			PrefsUtil.save(this, "pre_appVersionCode",
					SystemUtils.getAppVersionCode(this));

			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Both bootstrap calls run before any view is looked up or built here, the second one with
		// this activity as context.
		AppBootstrap.init();
		AppBootstrap.initWith(this);

		pager = (ViewPager) findViewById(R.id.viewPager);
		startButton = (Button) findViewById(R.id.start_use_button);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);

		// 设定页面图像（内容）资源
		pageImageRes = new int[] {
				R.drawable.corrected_splash_img2,
				R.drawable.corrected_splash_img3, };

		// 设定页面集合
		pageViews = new ArrayList<View>();

		// 动态设置图像索引标记并且加入主视图中
		indicatorDots = new ImageView[pageImageRes.length];
		// Each image index yields one page and one matching dot, so the dot array and the page
		// list keep the same length; the two resources above give two pages, dots 0 and 1, and a
		// 10 pixel left margin before each dot.
		for (int i = 0; i < pageImageRes.length; i++) {
			// 显示页面内容（图像）
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(pageImageRes[i]);
			pageViews.add(imageView);

			// 设定页面图像索引（默认为"disabled(未激活状态图)"）
			indicatorDots[i] = new ImageView(this);
			indicatorDots[i].setBackgroundResource(R.drawable.page_disabled);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 0, 0);
			indicatorDots[i].setLayoutParams(layoutParams);

			// 初始化第一个进来页面图像索引标记（设为激活状态）
			if (i == 0) {
				// Overrides the disabled background set just above, so only the first dot starts
				// active, matching the pager's initial page 0.
				indicatorDots[i].setBackgroundResource(R.drawable.page_enabled);
			}

			// 增加视图
			indicatorLayout.addView(indicatorDots[i]);
		}

		// 为adapter设置数据
		adapter = new SplashPagerAdapter(pageViews);

		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		startButton.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// 页面被选中时调用
	@Override
	public void onPageSelected(int currPageIndex) {
		// 判断是否为最后一页
		if (currPageIndex == (indicatorDots.length - 1))
			// 当前页为最后一页时，显示"开始使用"按钮，否则不显示
			startButton.setVisibility(View.VISIBLE);
		else
			startButton.setVisibility(View.INVISIBLE);

		// The last page index is the dot count minus one, so with two pages selecting page 1 shows
		// the button and page 0 hides it; the loop then leaves the selected dot enabled and every
		// other dot disabled.
		for (int i = 0; i < indicatorDots.length; i++) {
			// 当前页索引标记设为激活状态，其他页设为未激活状态
			indicatorDots[currPageIndex]
					.setBackgroundResource(R.drawable.page_enabled);

			if (currPageIndex != i)
				indicatorDots[i].setBackgroundResource(R.drawable.page_disabled);
		}
	}
}
