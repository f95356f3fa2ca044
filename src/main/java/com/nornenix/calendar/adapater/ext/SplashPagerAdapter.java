/*
 * Pages through a fixed list of ready-made views for the start-up guide. instantiateItem adds a
 * page's view to the ViewPager and returns that same view as its key, isViewFromObject matches by
 * identity, and destroyItem removes the view again.
 */
package com.nornenix.calendar.adapater.ext;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 
 * 
 * 启动引导适配器
 */
public class SplashPagerAdapter extends PagerAdapter {
	
	private List<View> pages;
	
	 public SplashPagerAdapter(List<View> viewPages){
	    	// The list is kept only when it is non-null and has at least one view.
	    	if(viewPages!=null&&viewPages.size()>0){
	    		pages = viewPages;
	    	}
	    }
	   
	    public void destroyItem(View container, int position, Object object) {
	        ((ViewPager) container).removeView(pages.get(position));
	    }
	    
	    public int getCount() {
	        return pages.size();
	    }
 
	    public Object instantiateItem(View container, int position) {
	        ((ViewPager) container).addView(pages.get(position));
	        return pages.get(position);
	    }

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
