/*
 * Builds AppStart as a fully set-up activity, then walks through up to four screens. It prints
 * each screen's visible text and stops at MainActivity, which it renders to a PNG. On every other
 * screen it runs the main looper in 100 ms steps until an activity is started, finishing the guide
 * whenever the screen is SplashActivity. It then builds the started activity from that Intent. It
 * throws if no screen follows or if the main screen is never reached.
 */
package com.nornenix.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app under Robolectric as Android would, from the launcher AppStart,
 * plays the splash to its end, follows each started screen to the main screen, prints what each screen shows
 * and saves a PNG of the main screen as target/main-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// the server stand-in first, and the app's host settings pointed at it
		com.nornenix.calendar.stubserver.StubServer.start().pointAppAtThis();
		// A device's storage is mounted; Robolectric's starts out removed.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// setup runs create, start, post-create, resume and makes the activity visible.
		Activity screen = Robolectric.buildActivity(AppStart.class).setup().get();
		for (int step = 0; step < 4; step++) {
			print(screen);
			if (screen.getClass().getSimpleName().equals("MainActivity")) {
				save(screen, new File("target/main-screen.png"));
				return;
			}
			Intent next = null;
			// Up to 100 steps of 100 ms, so at most 10 s of main-looper time per screen.
			for (int i = 0; i < 100 && next == null; i++) {
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next == null && screen.getClass().getSimpleName().equals("SplashActivity")) {
					// Repeated on each step while the splash shows, until a started Intent
					// appears.
					finishGuide(screen);
				}
			}
			if (next == null) {
				throw new IllegalStateException("no screen follows " + screen.getClass().getName());
			}
			// The class comes from the Intent's component, and the Intent itself is passed along
			// so its extras reach the new screen.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(cls, next).setup().get();
		}
		throw new IllegalStateException("the main screen was not reached");
	}

	/** The user pages to the guide's last picture and taps its start button. */
	private static void finishGuide(Activity guide) {
		android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewPager);
		// Index count - 1 is the last page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// Lets the page change settle before the button is clicked.
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.start_use_button).performClick();
	}

	private static void print(Activity screen) {
		StringBuilder text = new StringBuilder();
		collect(screen.getWindow().getDecorView(), text);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + text);
	}

	private static void collect(View view, StringBuilder text) {
		// Invisible and gone views are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Depth-first, so the text appears in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private static void save(Activity screen, File file) throws Exception {
		View root = screen.getWindow().getDecorView();
		// Runs 500 ms of pending main-looper work, such as layout and animation, before drawing.
		ShadowLooper.idleMainLooper(Duration.ofMillis(500).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
		// The decor view must already be laid out; a width or height of 0 makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== saved " + file.getAbsolutePath());
	}
}
