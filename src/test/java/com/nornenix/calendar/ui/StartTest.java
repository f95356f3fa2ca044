/*
 * Drives the launcher path. AppStart shows an image splash and creates the database. After its
 * animation and delay it opens the guide, SplashActivity, on a first start, or MainActivity once
 * the guide's start button has been pressed. afterSplash steps the main looper to find which
 * screen opened, so tests call it after building AppStart.
 */
package com.nornenix.calendar.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornenix.calendar.AppStart;
import com.nornenix.calendar.R;
import com.nornenix.calendar.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Lets the splash play (1.5 s animation, then 500 ms) and returns the screen it opened, if any. */
	private Intent afterSplash() {
		Intent next = null;
		// Steps 100 ms at a time for up to 4 s, twice the 2 s the splash needs, and stops at the
		// first started screen; null means none opened.
		for (int t = 0; t < 4000 && next == null; t += 100) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			next = shadowOf(app).getNextStartedActivity();
		}
		return next;
	}

	/** A first start shows the splash, opens the database and then the guide, and closes itself. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void firstStartOpensGuideAfterSplash() {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		View splash = shadowOf(start).getContentView();
		assertTrue(splash instanceof ImageView);
		// the logo in the middle shows on the blue field
		Bitmap shot = Bitmap.createBitmap(splash.getWidth(), splash.getHeight(), Bitmap.Config.ARGB_8888);
		splash.draw(new Canvas(shot));
		// The corner is the opaque blue field; the centre differs because the logo covers it.
		assertEquals(0xff0b83f2, shot.getPixel(0, 0));
		assertNotEquals(0xff0b83f2, shot.getPixel(splash.getWidth() / 2, splash.getHeight() / 2));
		assertTrue(app.getDatabasePath("nornenix_flash_calendar.db").exists());

		assertEquals(SplashActivity.class.getName(), afterSplash().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	/** Paging to the last picture shows the start button; it opens the main screen, and so does the next start. */
	@Test
	public void guideStartButtonOpensMainAndNextStartSkipsGuide() {
		SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewPager);
		LinearLayout dots = guide.findViewById(R.id.indicator_layout);
		View startButton = guide.findViewById(R.id.start_use_button);
		// Two pages, two dots, and the start button hidden while the first page shows.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertEquals(View.INVISIBLE, startButton.getVisibility());

		pager.setCurrentItem(1);
		// Idling delivers the page change that shows the button and moves the enabled dot.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, startButton.getVisibility());
		assertEquals(R.drawable.page_enabled, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.page_disabled, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		startButton.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// A second AppStart in the same test sees what the button press saved, so it skips the
		// guide.
		Robolectric.buildActivity(AppStart.class).setup();
		assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	/** Back on the splash closes it; no screen opens after it. */
	@Test
	public void backOnSplashOpensNothing() {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		// Only the key-down is sent, and that alone finishes the splash.
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(start.isFinishing());
		// afterSplash runs its full 4 s and no screen opens.
		assertNull(afterSplash());
	}
}
