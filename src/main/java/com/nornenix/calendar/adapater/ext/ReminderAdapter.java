/*
 * Binds reminder entries as timeline rows with a start time, an end time and a central text. Rows
 * are recycled through a holder stored in the tag, so bindView sets the visibility of the time
 * views again for every row. The text shows the entry's content or, when that content is the empty
 * string, its title.
 */
package com.nornenix.calendar.adapater.ext;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.base.BaseListAdapter;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;

import java.util.Date;
import java.util.List;

/**
 * 提醒列表
 * 
 */
public final class ReminderAdapter extends BaseListAdapter<ShiGuangContentEntity> {
	
	private List<ShiGuangContentEntity> reminders;
	public ReminderAdapter(Context context,
			List<ShiGuangContentEntity> list) {
		super(context, list);
		reminders = list;
	}
	@Override
	protected final View bindView(int position, View view) {
		ReminderViewHolder holder = null;
		if (view == null) {
			view = this.inflater.inflate(R.layout.timeline_item, null);
			holder = new ReminderViewHolder(this);
			holder.startView = ((TextView) view.findViewById(R.id.left_time));
			holder.endView = ((TextView) view.findViewById(R.id.right_time));
			holder.contentView = ((TextView) view.findViewById(R.id.center_memo));
			view.setTag(holder);
		} else {
			holder = (ReminderViewHolder) view.getTag();
		}
		ShiGuangContentEntity binderEntity = reminders.get(position);
		// Only reminders flagged 1 show start and end times. Others hide both time views and
		// left-align the text; a reminder shows both again, as its row may be recycled from another.
		if (binderEntity.getIsRemind() == 1) {
			holder.startView.setVisibility(View.VISIBLE);
			holder.endView.setVisibility(View.VISIBLE);
			Date remindStartTime = new Date(binderEntity.getRemindStartTime());
			// Hours and minutes below 10 get a leading zero and are read from the
			// epoch-millisecond value in the device's default time zone; 7 and 5 give "07:05", and
			// 14 and 30 give "14:30".
			String strHour = remindStartTime.getHours() < 10 ? ("0"+ remindStartTime.getHours()) : ""
					+ remindStartTime.getHours();
			String strMinute = remindStartTime.getMinutes() < 10 ? ("0"+ remindStartTime.getMinutes()): ""+ remindStartTime.getMinutes();
			holder.startView.setText(strHour + ":" + strMinute);
			Date remindEndTime = new Date(binderEntity.getRemindEndTime());
			String strEndHour = remindEndTime.getHours() < 10 ? ("0"+remindEndTime.getHours()) : ("" + remindEndTime.getHours());
			String strEndMinute = remindEndTime.getMinutes() < 10 ? ("0"+remindEndTime.getMinutes()) : (""+remindEndTime.getMinutes());
			holder.endView.setText(strEndHour + ":" + strEndMinute);
		} else {
			holder.startView.setVisibility(View.GONE);
			holder.endView.setVisibility(View.GONE);
			holder.contentView.setGravity(Gravity.LEFT);
		}
		// Only content that is exactly empty falls back to the title; any other content, including
		// whitespace, is shown as it is.
		if("".equals(binderEntity.getContent())){
			holder.contentView.setText(binderEntity.getTitle());
		}else{
			holder.contentView.setText(binderEntity.getContent());
		}
		return view;
	}

}
