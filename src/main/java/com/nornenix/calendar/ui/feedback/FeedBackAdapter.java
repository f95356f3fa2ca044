/*
 * Binds a list of FeedBackItem to list rows, one row per item, each showing the user's message and
 * date and, when present, the reply and its date. Row views are reused through a
 * FeedBackViewHolder kept in the view tag, so lookups by id happen only when a row is first
 * inflated.
 */
package com.nornenix.calendar.ui.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.base.CalendarListAdapter;

import java.util.List;

public final class FeedBackAdapter extends CalendarListAdapter {


	private List<FeedBackItem> feedBacks=null;
	private Context context;

	public FeedBackAdapter(Context context,List<FeedBackItem> list) {
		super(context,list);
		feedBacks = list;
		this.context = context;
	}

	/**
	 * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged
	 * afterwards, as FeedBackListHandler does.
	 */
	public final void setFeedBacks(List<FeedBackItem> feedBacks) {
		this.feedBacks = feedBacks;
	}

	@Override
	public final int getCount() {
		return feedBacks.size();
	}

	@Override
	public final Object getItem(int position) {

		return feedBacks.get(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup group) {
		FeedBackViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are cached in the tag; otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_feedback_item, null);
			viewHolder = new FeedBackViewHolder();
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.feedback_item_content);
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.feedback_item_date);
			viewHolder.replyLayout = (LinearLayout) convertView
					.findViewById(R.id.feedback_item_reply);
			viewHolder.replyView = (TextView) convertView
					.findViewById(R.id.feedback_item_reply_content);
			viewHolder.replyDateView = (TextView) convertView
					.findViewById(R.id.feedback_item_reply_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FeedBackViewHolder) convertView.getTag();
		}
		FeedBackItem feedBack = feedBacks.get(position);
		viewHolder.contentView.setText(feedBack.getFeedContent());
		viewHolder.dateView.setText(feedBack.getInDate());
		// A null or empty reply hides the reply block; visibility is set on every bind because a
		// recycled row may still carry the state of a previous item.
		if (feedBack.getFeedBack() == null
				|| feedBack.getFeedBack().length() == 0)
			viewHolder.replyLayout.setVisibility(View.GONE);
		else
			viewHolder.replyLayout.setVisibility(View.VISIBLE);
		viewHolder.replyView.setText(feedBack.getFeedBack());
		viewHolder.replyDateView.setText(feedBack.getFeedBackDate());
		return convertView;
	}
   
}
