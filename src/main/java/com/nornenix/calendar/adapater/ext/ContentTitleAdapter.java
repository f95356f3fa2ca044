/*
 * Binds content entries as rows with a title line and a content line, caching both text views in a
 * holder kept in the row's tag so recycled rows skip the lookups.
 */
package com.nornenix.calendar.adapater.ext;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.base.BaseListAdapter;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;

import java.util.List;

/**
 * 
 * 标题列表
 */
public final class ContentTitleAdapter extends BaseListAdapter<ShiGuangContentEntity> {
	private List<ShiGuangContentEntity> contents;

	public ContentTitleAdapter(Context context,
			List<ShiGuangContentEntity> list) {
		super(context, list);
		contents = list;
	}

	@Override
	protected final View bindView(int position, View view) {
		ContentTitleViewHolder holder = null;
		if (view == null) {
			view = this.inflater.inflate(R.layout.timeline_content_item, null);
			holder = new ContentTitleViewHolder();
			holder.titleView = ((TextView) view.findViewById(R.id.timeline_content_item_title));
			holder.contentView = (TextView) view.findViewById(R.id.timeline_content_item_content);
			view.setTag(holder);
		} else {
			holder = (ContentTitleViewHolder) view.getTag();
		}
		// Both lines come from one entry, the one at this position in the list passed to the
		// constructor.
		if(contents!=null){
			holder.titleView.setText(contents.get(position).getTitle());
			holder.contentView.setText(contents.get(position).getContent());
		}
		return view;
	}

}
