package com.nornenix.calendar.widget.sticky;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.base.BaseListAdapter;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;

import java.io.File;
import java.util.List;

public final class ShiGuangContentAdapter extends BaseListAdapter<ShiGuangContentEntity> {

	/**
	 * Keeps its own reference to the list. getCount and getItem read entities, not the base class
	 * field.
	 */
	protected final Context adapterContext;
	protected List<ShiGuangContentEntity> entities;

	private ThumbnailLoader imageLoader;
	
	
	
	public ShiGuangContentAdapter(Context context, List<ShiGuangContentEntity> items){
		super(context, items);
		this.adapterContext = context;
		setItems(items);
		imageLoader = new ThumbnailLoader();
	}
	
	 private ShiGuangContentEntity getItemAt(int position) {
		// A null or empty list gives null. position must be below getCount().
		return entities == null || entities.isEmpty() ? null : entities.get(position);
	}

	/*
	 * 绑定数据源
	 */
	@Override
	public final View bindView(int position, View convertView) {
		ViewHolder holder = null;
		//设置ViewHolder
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_time_item, null);
			holder = new ViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.tv_time_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_time_content);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.time=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置数据源
		ShiGuangContentEntity item = getItemAt(position);
		// holder is null when a reused convertView carries no ViewHolder tag. Then the view is
		// returned unbound.
		if((item == null) || (holder == null)){
			return convertView;
		}
		
		holder.content.setText(item.getContent());
		holder.title.setText(item.getTitle());
		holder.time.setText(DateUtils.formatDate(item.getClientCreateTime(),DateUtils.DEFAULT_FORMAT));
		String imagePath = item.getClientImageUrl();
		
		//列表显示图片
		// Only paths that exist as local files are handed to the loader; a row whose file is gone
		// shows no thumbnail, as one without a path, and undoes the 10 ems a recycled row may carry.
		if((imagePath == null) || ("".equals(imagePath)) || !new File(imagePath).exists()){
			 holder.thumbnail.setVisibility(View.GONE);
			 holder.content.setMinWidth(0);
			 holder.content.setMaxWidth(Integer.MAX_VALUE);
			 holder.title.setMinWidth(0);
			 holder.title.setMaxWidth(Integer.MAX_VALUE);
		} else {
			// The path goes into the view tag.
			holder.thumbnail.setTag(imagePath);
			imageLoader.displayImage(imagePath, holder.thumbnail);
			// Rows with a thumbnail narrow the title and content to 10 ems.
			holder.content.setEms(10);
			holder.title.setEms(10);

			holder.thumbnail.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	public final ThumbnailLoader getImageLoader() {
		return imageLoader;
	}
	
	public final void setItems(List<ShiGuangContentEntity> items) {
		this.entities = items;
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return entities == null || entities.isEmpty() ? 0 : entities.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they change when the list changes.
		return position;
	}
	

}
