/*
 * Hosts the email or account login screen. onCreate inflates the layout, registers the activity
 * with AppBootstrap, finds the inputs and buttons, and copies the shared QQ and Tencent objects
 * from AppContext. It also prepares Weibo auth with a token read from preferences, then attaches
 * one LoginClickListener to all three buttons. The listener writes trimmed input into emailValue
 * and passwordValue and starts LoginTask, which reads those fields off the UI thread and posts its
 * result to handler on the main thread. onActivityResult closes this screen when registration
 * returns OK.
 */
package com.nornenix.calendar.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;
import com.nornenix.calendar.AppBootstrap;
import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.common.JsonHelper;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.StringResources;

public class LoginActivity extends FragmentActivity {

	EditText email;
	EditText password;
	/**
	 * Set by LoginClickListener just before LoginTask starts. The task reads both values from its
	 * worker thread.
	 */
	String emailValue = "";
	String passwordValue = "";
	StringResources resources = StringResources.getInstance();
	private Button registerButton;
	private Button loginButton;
	private ImageButton backButton;
	private WeiboAuth weiboAuth;
	private Oauth2AccessToken weiboToken;
	private SsoHandler ssoHandler;
	
	/**
	 * Static and public, so the value assigned in onCreate is visible to any code that reads
	 * LoginActivity.qqAuth.
	 */
	public static QQAuth qqAuth;
	private static Tencent tencent;
	private JsonHelper jsonHelper = JsonHelper.getInstance();
	private String userId = "";
	Handler handler = new LoginActivityHandler(this);
	private View.OnClickListener clickListener = new LoginClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// LoginClickListener launches RegisterActivity with request code 0, so a successful
		// registration also closes the login screen.
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				finish();
				break;

			default:
				break;
			}
			break;

		default:
			// Any other request code is treated as a Weibo SSO callback, and only OK results are
			// forwarded.
			if (resultCode == RESULT_OK && ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				LogUtil.log("json", "sso callback reqcode:"+requestCode+"resultCode:"+resultCode);
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nornenix_calendar_activity_login);

		AppBootstrap.getInstance();
		AppBootstrap.addActivity(this);
		
		
		email = (EditText) this.findViewById(R.id.editText1);
		password = (EditText) this.findViewById(R.id.editText2);
		registerButton = (Button) this.findViewById(R.id.button1);
		loginButton = (Button) this.findViewById(R.id.button2);
		backButton = (ImageButton) this.findViewById(R.id.back);
		
	    qqAuth = AppContext.qqAuth;
	    tencent = AppContext.tencent;
	    
	    weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
	            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

	    // read the saved Weibo access token
	    Oauth2AccessToken token;
	    if (this == null) {
	        token = null;
	    } else {
	        token = new Oauth2AccessToken();
	        // The token is rebuilt from the keys uid, access_token and expires_in. Absent keys
	        // give an empty uid and token and an expiry of 0.
	        SharedPreferences preferences = getSharedPreferences("com_weibo_sdk_android", MODE_APPEND);
	        token.setUid(preferences.getString("uid", ""));
	        token.setToken(preferences.getString("access_token", ""));
	        token.setExpiresTime(preferences.getLong("expires_in", 0L));
	    }
	    this.weiboToken = token;

		
		loginButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}
}
