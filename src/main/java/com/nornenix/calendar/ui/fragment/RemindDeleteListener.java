/*
 * Deletes one reminder record when its delete control in a RemindFragment list is clicked. The row
 * position and entity are captured when the listener is created. On click it drops the row from
 * remindList and switches between the list and the empty hint. It then cancels a still-pending
 * alarm, removes the local image file and the database row, sets the fragment's state to 1 and
 * calls its remindListener.
 */
package com.nornenix.calendar.ui.fragment;

import android.view.View;

import com.nornenix.calendar.R;
import com.nornenix.calendar.db.bean.RemindEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.remind.AlarmScheduler;

import java.io.File;
import java.util.Date;

final class RemindDeleteListener implements View.OnClickListener {
    private final int position;
    private final ShiGuangContentEntity entity;
    final RemindFragment fragment;
    
    RemindDeleteListener(RemindFragment fragment, int position,
            ShiGuangContentEntity entity) {
        super();
        this.fragment = fragment;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        try {
            // position was fixed when this listener was made, so it must still match the entity's
            // row in remindList at click time.
            fragment.remindList.remove(position);
            fragment.adapter.notifyDataSetChanged();
            if (fragment.remindList.size() > 0) {
                fragment.rootView.findViewById(
                        R.id.shiguang_remind_listview).setVisibility(
                        View.VISIBLE);
                fragment.rootView.findViewById(R.id.remind_hint)
                        .setVisibility(View.GONE);
            } else {
                fragment.rootView.findViewById(R.id.remind_hint)
                        .setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(
                        R.id.shiguang_remind_listview).setVisibility(
                        View.GONE);
            }
            // Only a reminder whose endTime is later than now is found, so an alarm that has
            // already ended is not cancelled again.
            RemindEntity remindEntity = fragment.dbUtils.findFirst(Selector.from(RemindEntity.class).where(
                    "recordId", "=", entity.getRecordID()).and(
                    " endTime ", ">", new Date().getTime()));
            if (null != remindEntity) {
                AlarmScheduler.getInstance(fragment.getActivity())
                        .cancelAlarm(remindEntity.getRid());
            }
            // 删除本地图片
            String clientImagePath = entity.getClientImageUrl();
            // A record with no local image path, or whose file is already gone, skips the file
            // delete.
            if (null != clientImagePath) {
                File file = new File(clientImagePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // The database row goes only after alarm and file cleanup; an exception at any step
            // skips the rest and is only printed.
            fragment.dbUtils.delete(entity);
            fragment.state = 1;
            fragment.remindListener.onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
