/*
 * Screen that lists the user's past feedback and the replies to it. onCreate sets up the title bar
 * and the add entry, then calls fetchFeedBacks, which shows a loading toast and runs
 * FeedBackFetcher on a new thread. The fetched result comes back through handler to
 * FeedBackListHandler, which fills feedBacks and creates or refreshes adapter. Tapping the add
 * entry opens AddFeedBackActivity for a result.
 */
package com.nornenix.calendar.ui.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.calendar.AppBootstrap;
import com.nornenix.calendar.R;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.common.ToastUtils;

import java.util.List;

public class FeedBackListActivity extends Activity{
		
	private LinearLayout titleBar;
	private RelativeLayout addEntry;
	/**
	 * These fields are package-visible because FeedBackListHandler reads and writes them.
	 */
	ListView listView=null;
	FeedBackAdapter adapter=null;
	List<FeedBackItem> feedBacks=null;
	StringResources strings=null;
	/**
	 * Created when the activity is constructed on the main thread, so messages posted from the
	 * fetcher thread are handled on the main thread.
	 */
	Handler handler=new Handler(new FeedBackListHandler(this));
	
	
	private void fetchFeedBacks(){
		ToastUtils.showLoading(this, strings.get(R.string.loading));
		new Thread(new FeedBackFetcher(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// FeedBackSubmitTask sets result 1 only after a successful submit, so the list is reloaded
		// only then.
		if(resultCode==1){
			fetchFeedBacks();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_suggestion_list);
		AppBootstrap.init();
		AppBootstrap.register(this);
		strings=StringResources.getInstance();
		//titlebar
		titleBar=(LinearLayout)this.findViewById(R.id.detail_bar_root);
		addEntry=(RelativeLayout)this.findViewById(R.id.suggestion_add_entry);
		TextView title=(TextView)this.findViewById(R.id.detail_bar_title);
		TextView titleView=(TextView)this.findViewById(R.id.detail_tv_right);
		ImageView btnImage=(ImageView)this.findViewById(R.id.detail_bar_btnright);
		btnImage.setBackgroundResource(R.drawable.tp_add_swtich);
		listView=(ListView)this.findViewById(R.id.suggestion_feedback_list);
		btnImage.setVisibility(View.VISIBLE);
		addEntry.setVisibility(View.VISIBLE);
		title.setText(strings.get(R.string.advice_add_suggestion));
		titleView.setText(strings.get(R.string.advice_feedback_title));
	
		titleBar.setOnClickListener(new FeedBackListClickListener(this));
		addEntry.setOnClickListener(new FeedBackListClickListener(this));
		fetchFeedBacks();
	
	}

	
}
