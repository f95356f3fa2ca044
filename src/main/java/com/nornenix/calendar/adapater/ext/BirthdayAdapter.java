/*
 * Shows a list of birthdays, soonest first. The constructor works out for each entry how many days
 * remain until its next birthday, stores that count on the entry and sorts the list by it in
 * place. bindView then reads the stored count for the countdown and age lines, and uses the
 * entry's calendar flag to choose a solar or a lunar date label. Label strings are loaded once in
 * the constructor and reused for every row.
 */
package com.nornenix.calendar.adapater.ext;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.base.BaseListAdapter;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.lunar.LunarConverter;
import com.nornenix.calendar.widget.circleimg.CircleImageView;
import com.nornenix.calendar.widget.sticky.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 生日列表
 */
public final class BirthdayAdapter extends BaseListAdapter<BirthdayEntity> {
	private ThumbnailLoader imageLoader;
	/**
	 * Holds the same list object as the base class whenever the caller passes a non-null list;
	 * every row is read from it.
	 */
	private List<BirthdayEntity> birthdays;
	private String monthText = "";
	private String dayText="";
	private String todayText ="";
	private String noBirthdayText="";
	private StringResources stringProvider = StringResources.getInstance();
	public BirthdayAdapter(Context context, List<BirthdayEntity> entities) {
		super(context, entities == null ? new ArrayList<BirthdayEntity>() : entities);
		if ((entities != null) && (entities.size() > 0)) {
			Iterator iterator = entities.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					// The sort runs once, after every entry has its day count, and reorders the
					// caller's list in place, ascending by days left.
					Collections.sort(entities, new BirthdayDiffComparator(this));
					break;
				}
				BirthdayEntity entity = (BirthdayEntity) iterator.next();
				Map<String,Object> map = DateUtils.parseDate(String.valueOf(entity.getBirthdayGregorian()));
				int[] arr = (int[]) map.get("birthdayDate_Arr");
				// A calendar flag of 0 counts days to the next lunar birthday; any other value
				// counts to the next Gregorian one, using the parsed date parts.
				entity.setDiffday(entity.getBirthdayUsing() == 0 ? DateUtils.daysUntilLunar(entity.getBirthdayLunar()) : DateUtils.daysUntil(arr[0], arr[1], arr[2]));
			}
		}
		else{
			// An empty list stays the caller's, so entries it adds later bind after
			// notifyDataSetChanged. A null list is replaced by an empty one.
			entities = items;
		}
        birthdays = entities;
        monthText = stringProvider.getString(R.string.month);
        dayText = stringProvider.getString(R.string.day);
        todayText = stringProvider.getString(R.string.birthday_today);
        noBirthdayText = stringProvider.getString(R.string.birthday_no_rem);
        imageLoader = new ThumbnailLoader();
	}

	protected final View bindView(int position, View view) {
		BirthdayViewHolder holder = null;
		if (view == null){
			view = this.inflater.inflate(R.layout.birthday_item,null);
			holder = new BirthdayViewHolder(this);
			holder.headImage = ((CircleImageView) view.findViewById(R.id.birthday_item_userhead));
			holder.nameView = ((TextView) view.findViewById(R.id.birthday_item_username));
			holder.lunarView = ((TextView) view.findViewById(R.id.birthday_item_birthdaytype));
			holder.countdownView = ((TextView) view.findViewById(R.id.birthday_item_countdateown));
			holder.ageView = ((TextView) view.findViewById(R.id.birthday_item_countdateall));
			view.setTag(holder);
		} 
		else {
			holder = (BirthdayViewHolder) view.getTag();
		}
		BirthdayEntity entity = this.birthdays.get(position);
		String headUrl = entity.getHeadUrl();
		// A head image is loaded only when its path names an existing file; otherwise the default
		// avatar is set, which also replaces a recycled row's old picture.
		if ((headUrl != null) && (new File(headUrl).exists()))
			imageLoader.displayImage(headUrl,holder.headImage);
		else
			holder.headImage.setImageResource(R.drawable.component_avatar);
		holder.nameView.setText(entity.getPersonName());
		Byte lunar = entity.getBirthdayUsing();
		String birthday = String.valueOf(entity.getBirthdayGregorian());
		String lunarDate = String.valueOf(entity.getBirthdayLunar());
		Map<String,Object> birthdayMap= DateUtils.parseDate(birthday);
		int[] birthdayArr= (int[]) birthdayMap.get("birthdayDate_Arr");
		int[] lunarDateArr = (int[])DateUtils.parseDate(lunarDate).get("birthdayDate_Arr");
		long birthTime =((Date) birthdayMap.get("birthdayDate")).getTime();
		//倒计时-距离下个生日还有几天
		long diffTime = entity.getDiffday();
		// Uses the day count stored by the constructor rather than recomputing it; 0 shows the
		// today text, and 5 shows 5 followed by the distance label.
		holder.countdownView.setText(diffTime == 0L ? todayText : diffTime + stringProvider.getString(R.string.distanceday));
		//今年多少岁
		int age =  DateUtils.getAge(new Date(birthTime));
		// On the birthday itself the age line shows the no-reminder text instead of the age.
		holder.ageView.setText(diffTime == 0L ? noBirthdayText :String.format(stringProvider.getString(R.string.birthday_age), age));
		// The tag holds, as a string, the number of days from the Gregorian birth date to now.
		holder.countdownView.setTag(String.valueOf(DateUtils.daysBetween(birthTime,System.currentTimeMillis())));
		//阳历或农历
		if (lunar.byteValue() == 1){
			holder.lunarView.setText(Html.fromHtml("<font color='#0b83f2'>"+stringProvider.getString(R.string.solar)+"</font>"+birthdayArr[1]+monthText+birthdayArr[2]+dayText));
		}else{
			String lunarLabel = LunarConverter.convert(lunarDateArr,2);
			holder.lunarView.setText(Html.fromHtml("<font color='#ff7272'>"+stringProvider.getString(R.string.lunar)+"</font>"+lunarLabel));
		}
		return view;
	}
}
