/*
 * Launch screen. Each time it resumes, it replays the splash animation and attaches a listener
 * that, 500 ms after the animation ends, opens SplashActivity or MainActivity. The choice depends
 * on the app version code compared with the one saved in preferences. Back finishes the screen,
 * and the delayed step checks for that so it does not navigate afterwards. JPush is told about
 * each pause and resume.
 */
package com.nornenix.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.jpush.android.api.JPushInterface;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;

/**
 * Launch screen: moves on after the splash animation ends (AppContext opens the database and string
 * resources).
 */
public class AppStart extends Activity {
	private View splashView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept in a field so that onResume can animate the same root view.
		splashView = View.inflate(this, R.layout.splash, null);

		setContentView(splashView);

		AppBootstrap.init();

		AppBootstrap.init(this);
		LogUtil.log("json","-------------AppStart onCreate()---------------");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Only the key-down of Back is handled here; other keys and other actions go to the
		// default handling.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:

			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			
				backPressed = true;
				
				this.finish();// 结束退出程序
				// Returning false after finish reports the key as not consumed.
				result = false;
				break;

			default:
				result = super.onKeyDown(keyCode, event);
				break;
			}
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	private boolean backPressed;

	@Override
	protected void onPause() {
		super.onPause();

		JPushInterface.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 获取上次保存的版本号
		int preVersionCode = PrefsUtil.getInt(this,
				"pre_appVersionCode", 0);

		// The saved code defaults to 0 when it was never stored, so a first install differs from
		// any real version code above 0. Each resume starts the animation again with a new
		// listener, so coming back from a pause schedules another navigation.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.splash_animation);
		splashView.startAnimation(animation);

		// The listener is attached right after start on the main thread; the animation only
		// advances on a later draw pass, so the end callback still reaches it.
		animation.setAnimationListener(new SplashAnimationListener(AppStart.this,
				preVersionCode));

		JPushInterface.onResume(this);
	}
}
