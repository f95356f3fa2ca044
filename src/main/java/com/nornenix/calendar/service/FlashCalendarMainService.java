/*
 * A started service that runs OnlineStatTask on its own timer thread from creation until it is
 * destroyed.
 */
package com.nornenix.calendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

/**
 * 后台主服务：在计时器线程上定时运行 OnlineStatTask，上报在线量；创建后立即上报一次，此后每10分钟一次
 */
public final class FlashCalendarMainService extends Service {

	private static final long STAT_PERIOD = 10 * 60 * 1000L;

	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		// A daemon timer, so its thread does not keep the process alive.
		this.timer = new Timer("FlashCalendarMainService", true);
		// A delay of 0 runs the first task at once; schedule with a period counts each later run
		// from the previous one, so a late run pushes the next ones back.
		this.timer.schedule(new OnlineStatTask(this), 0, STAT_PERIOD);
	}

	@Override
	public void onDestroy() {
		if (this.timer != null) {
			// After cancel no new task run starts; a later onCreate makes a new timer.
			this.timer.cancel();
			this.timer = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
