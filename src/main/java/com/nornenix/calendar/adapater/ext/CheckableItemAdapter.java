/*
 * Binds popup list items, each a title plus a check icon that shows only when the item is checked,
 * and reuses rows through a view holder stored in the row's tag.
 */
package com.nornenix.calendar.adapater.ext;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.base.BaseListAdapter;
import com.nornenix.calendar.birthday.model.ListItem;

import java.util.List;

public final class CheckableItemAdapter extends BaseListAdapter<ListItem> {
	private List<ListItem> listItems =null;
	public CheckableItemAdapter(Context context,
			List<ListItem> list) {
		super(context, list);
		listItems = list;
	}

	@Override
	protected final View bindView(int position, View view) {
		CheckableItemViewHolder holder = null;
		if (view == null) {
			view = this.inflater.inflate(R.layout.listitem_popup_item, null);
			holder = new CheckableItemViewHolder(this);
			holder.titleView = ((TextView) view.findViewById(R.id.movortip_popup_list_item_text));
			holder.iconView = ((ImageView) view.findViewById(R.id.movortip_popup_list_item_icon));
			view.setTag(holder);
		} else {
			holder = (CheckableItemViewHolder) view.getTag();
		}
		// Reads from the same list that was handed to the base class, so the position matches
		// getCount.
		ListItem item= listItems.get(position);
		String title = item.getTitle();
		// A checked item gets the checked-rectangle background and becomes visible; an unchecked
		// one is set to GONE, so a recycled row that was checked does not keep its icon.
		if(item.isChecked()){
			holder.iconView.setBackgroundResource(R.drawable.drawpen_checked_rect);
			holder.iconView.setVisibility(View.VISIBLE);
		}else{
			holder.iconView.setVisibility(View.GONE);
		}
		holder.titleView.setText(title);
		return view;
	}

}
