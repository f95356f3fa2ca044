/*
 * Header or footer view for the ShiGuang list. inflateHeader or inflateFooter adds one inner
 * layout as container, and setContainerHeight later resizes it as the list scrolls. The header
 * version wires clicks on the background, which opens ChangeShiGuangBgActivity, and on the avatar,
 * which opens the photo picker. It also places an arrow under slots half a screen wide, and moveTo
 * slides the arrow between them. One inflate method must run before setContainerHeight, since
 * container is set there; moveTo also needs inflateHeader for the arrow and widths.
 */
package com.nornenix.calendar.widget.sticky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.ui.shiguang.ChangeShiGuangBgActivity;
import com.nornenix.calendar.widget.circleimg.CircleImageView;

public class ShiGuangHeaderView extends LinearLayout implements View.OnClickListener{

	private Context context;
	private LinearLayout container; 

	public CircleImageView avatar;
	public View contentView;
	private RelativeLayout bgLayout;
	public ImageView arrowImage;
	/**
	 * stepWidth is the width of one slot, and leftMargin centers an avatar-sized span inside it;
	 * inflateHeader sets both.
	 */
	int stepWidth;
	int leftMargin;
	int avatarSize;
	
	public ShiGuangHeaderView(Context context) {
		super(context);
		this.context = context;
	}
	
	public ShiGuangHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public final View inflateHeader(){ 
		View convertView = LayoutInflater.from(this.context).inflate(R.layout.view_shiguang_header_inner_layout, null); 
		container = (LinearLayout)convertView; 
		addView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); // 将容器添加到该LinearLayout 中，宽  和高
		setGravity(Gravity.BOTTOM); //从下方出来 
		
		avatar = (CircleImageView) convertView.findViewById(R.id.avatar); //头像
		// Lookups on this view find children of convertView, because it has just been added.
		contentView = findViewById(R.id.contentView);
		bgLayout = (RelativeLayout) findViewById(R.id.bgLayout);
		
		bgLayout.setOnClickListener(this);
		avatar.setOnClickListener(this);
		arrowImage = (ImageView) findViewById(R.id.arrowImage);
		
		int screenWidth = ScreenUtil.getScreenWidth(context);
		avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
		// For example, a 1080 px screen and a 120 px avatar give leftMargin (540-120)/2 = 210 and
		// stepWidth 210*2+120 = 540, which is half the screen.
		leftMargin = (screenWidth / 2 - avatarSize) / 2;
		stepWidth = leftMargin * 2 + avatarSize;
		
		// A zero-length animation with fillAfter parks the arrow at slot 0 straight away.
		TranslateAnimation animation = new TranslateAnimation(leftMargin, leftMargin, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(0);
		arrowImage.startAnimation(animation);
		
		
		return convertView; 
	}
	
	/**
	 * 将小箭头从一个位置平移到另一个位置
	 * @param prevIndex
	 * @param currentIndex
	 */
	public final void moveTo(int prevIndex, int currentIndex) {
		// Slides from slot prevIndex to slot currentIndex over 200 ms; in the example above, 0 to
		// 1 moves x from 210 to 750.
		TranslateAnimation animation = new TranslateAnimation(prevIndex * stepWidth + leftMargin, currentIndex * stepWidth + leftMargin, 0 , 0);
		animation.setFillAfter(true);
		animation.setDuration(200);
		arrowImage.startAnimation(animation);
	}

	
	
	/**
	 * 设置容器大小
	 * @param height
	 */
	public final void setContainerHeight(int height){
		// Negative heights are clamped to 0.
		height = height < 0 ? 0 : height; 
		ViewGroup.LayoutParams params = container.getLayoutParams(); 
		params.height = height; 
		container.setLayoutParams(params); 
		postInvalidate(); 
	}
	
	public final void inflateFooter() { 
		LinearLayout convertView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.view_shiguang_footer_inner_layout, null); 
		// Replaces container with the footer layout; the header-only fields stay unset.
		container = convertView; 
		addView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 
		setGravity(Gravity.BOTTOM); 
	
	}
	
	
	@Override
	public void onClick(View view) {
		// Only the two ids wired in inflateHeader are handled; any other id does nothing.
		switch(view.getId()){
		case R.id.bgLayout: //更换背景
			Intent intent = new Intent(context, ChangeShiGuangBgActivity.class);
			context.startActivity(intent);
			break;
		
		case R.id.avatar : //点击头像
			// The picker (camera or album) opens only when the context is an Activity, whose
			// results 1 and 2 reach ShiGuangFragment; otherwise the click does nothing.
			if(context instanceof Activity) {
				Activity activity = (Activity)context;
				ImagePicker.showPhotoPicker(activity, "设置头像", 6);
			}
			break;
		}
		
	}
	
}
