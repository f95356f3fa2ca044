/*
 * Screen where the user types feedback and optional contact details and submits them. onCreate
 * inflates the layout, runs the app bootstrap, fills the title bar from StringResources, hides the
 * right-hand title-bar image, and sends clicks on the bar and the submit button to
 * AddFeedBackClickListener. That listener starts FeedBackSubmitTask, which reads feedEdit and
 * contactEdit and, on success, sets result 1 so the list screen reloads.
 */
package com.nornenix.calendar.ui.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.calendar.AppBootstrap;
import com.nornenix.calendar.R;
import com.nornenix.calendar.common.StringResources;

public class AddFeedBackActivity extends Activity {

	/**
	 * Package-visible so FeedBackSubmitTask can read the entered text.
	 */
	EditText feedEdit;
	EditText contactEdit;
	private Button submitButton;
	private LinearLayout backBar;
	StringResources strings=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		AppBootstrap.init();
		AppBootstrap.register(this);
		strings=StringResources.getInstance();
		backBar=(LinearLayout)this.findViewById(R.id.detail_bar_root);
		TextView title=(TextView)this.findViewById(R.id.detail_bar_title);
		TextView titleView=(TextView)this.findViewById(R.id.detail_tv_right);
		title.setText(strings.get(R.string.advice_add_suggestion));
		titleView.setText(strings.get(R.string.advice_feedback_title));
		((ImageView)this.findViewById(R.id.detail_bar_btnright)).setVisibility(View.GONE);
		feedEdit=(EditText)this.findViewById(R.id.feedback);
		contactEdit=(EditText)this.findViewById(R.id.contact);
		submitButton=(Button)this.findViewById(R.id.suggestion_submit);
		
		backBar.setOnClickListener(new AddFeedBackClickListener(this));
		submitButton.setOnClickListener(new AddFeedBackClickListener(this));
	}
	

}
