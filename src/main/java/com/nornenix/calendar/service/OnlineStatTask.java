/*
 * Timer task that, each time the timer runs it, logs a marker line and passes a DispatchInfo built
 * from the held service to a new Dispatcher's dispatch.
 */
package com.nornenix.calendar.service;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.stats.Dispatcher;
import com.nornenix.calendar.stats.DispatchInfo;

import java.util.TimerTask;

final class OnlineStatTask extends TimerTask {
    final FlashCalendarMainService service;

    OnlineStatTask(FlashCalendarMainService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        LogUtil
                .log(
                        "FlashCalendarMainService",
                        "<<<<<<<<<<<<<<<<<<<<<<<<<统计在线量>>>>>>>>>>>>>>>>>>>>>>>>>>");
        new Dispatcher().dispatch(new DispatchInfo(service));
    }
}
