/*
 * Keeps a static list of weak references to open Android screens and clears per-user state when a
 * user leaves. Screens enter through addActivity, which the Activity overloads of init, initWith
 * and register all forward to. exitApp takes a snapshot of the list, empties it and then finishes
 * each live screen. logout empties the server cache shared with ServerSessionManager and then asks
 * AppContext.tencent to sign out. The screen list and the cache are each locked on their own
 * object, so neither operation waits on the other.
 */
package com.nornenix.calendar;

import android.app.Activity;

import com.nornenix.calendar.server.ServerSessionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the stack of open screens and the per-user session state. All members are static;
 * init/initWith/register/addActivity are one call under several names.
 */
public final class AppBootstrap {

	/**
	 * Created lazily by getInstance; the instance carries no state, since every field and method
	 * here is static.
	 */
	private static AppBootstrap instance = null;
	/**
	 * Weak references, so a screen that closes without being removed is not kept alive.
	 */
	private static final List<WeakReference<Activity>> activityStack = new ArrayList<WeakReference<Activity>>();

	private AppBootstrap() {
	}

	/**
	 * Synchronized on the class, so two threads calling first at the same moment still share one
	 * instance.
	 */
	public static synchronized AppBootstrap getInstance() {
		if (instance == null) {
			instance = new AppBootstrap();
		}
		return instance;
	}

	public static void init() {
		// This overload only forces the instance into being and leaves the screen list untouched.
		getInstance();
	}

	public static void init(Activity activity) {
		addActivity(activity);
	}

	public static void initWith(Activity activity) {
		addActivity(activity);
	}

	public static void register(Activity activity) {
		addActivity(activity);
	}

	/**
	 * Puts the screen on top of the stack once; screens already gone are dropped.
	 */
	public static void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Locking the list keeps a registration from interleaving with the snapshot taken in
		// exitApp.
		synchronized (activityStack) {
			Iterator<WeakReference<Activity>> it = activityStack.iterator();
			while (it.hasNext()) {
				Activity a = it.next().get();
				// The match is by reference, so registering the same screen again moves it to the
				// top: a stack of A, B becomes B, A after adding A.
				if (a == null || a == activity) {
					it.remove();
				}
			}
			activityStack.add(new WeakReference<Activity>(activity));
		}
	}

	/**
	 * Forgets what was looked up for the signed-in user: the cached server records carry that
	 * user's id.
	 */
	public static void clearUserSession() {
		// The clear runs under the cache object's own monitor, so it cannot interleave with other
		// code that holds the same lock.
		synchronized (ServerSessionManager.serverCache) {
			ServerSessionManager.serverCache.clear();
		}
	}

	/**
	 * Closes every screen on the stack, top first, and the given one.
	 */
	public static void exitApp(Activity activity) {
		// Live screens are copied out and the list is emptied under the lock; finish() runs only
		// after the lock is released.
		List<Activity> open = new ArrayList<Activity>();
		synchronized (activityStack) {
			for (int i = activityStack.size() - 1; i >= 0; i--) {
				Activity a = activityStack.get(i).get();
				if (a != null) {
					open.add(a);
				}
			}
			activityStack.clear();
		}
		// The given screen is finished even if it was never registered, and it goes last; the
		// contains check keeps it from being added twice.
		if (activity != null && !open.contains(activity)) {
			open.add(activity);
		}
		for (Activity a : open) {
			// Screens already closing are skipped, so finish() is not called on them a second
			// time.
			if (!a.isFinishing()) {
				a.finish();
			}
		}
	}

	/**
	 * Ends the user's session; for a third-party login (type above 0, as QQ) also signs out there.
	 */
	public static void logout(byte loginType, Activity activity) {
		// Local session data is cleared first, so it is already gone even if the third-party
		// sign-out that follows throws.
		clearUserSession();
		cancelThirdPartyLogin(loginType, activity);
	}

	/**
	 * Signs out of the third party (type above 0) a login was started or made with; type 0 is the
	 * app's own account and -1 none.
	 */
	public static void cancelThirdPartyLogin(byte loginType, Activity activity) {
		// Type 0 or -1, or a null tencent client, makes this a no-op.
		if (loginType > 0 && AppContext.tencent != null) {
			AppContext.tencent.logout(activity);
		}
	}
}
