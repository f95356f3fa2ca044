/*
 * Hosts the registration form: it finds the four input fields and three buttons and sends every
 * click to one RegisterClickListener. That listener copies the trimmed inputs into the
 * package-visible string fields, RegisterTask reads them on a worker thread, and RegisterHandler
 * gets the outcome back.
 */
package com.nornenix.calendar.ui.register;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.nornenix.calendar.R;
import com.nornenix.calendar.ui.base.BaseActivity;

public class RegisterActivity extends BaseActivity{
	private Button registerButton;
	
	private ImageButton backButton;
	
	private Button cancelButton;
	
	String account = "";
	
	String name = "";
	
	String password = "";
	
	String confirmPassword = "";
	
	/**
	 * Built with the activity, so the no-argument Handler binds to the looper of the thread
	 * constructing it, and results posted by RegisterTask run there.
	 */
	Handler handler = new RegisterHandler(this);
	
	View.OnClickListener clickListener = new RegisterClickListener(this);
	EditText accountEdit;
	EditText nameEdit;
	EditText passwordEdit;
	EditText confirmEdit;

	@Override
	protected final void initViews() {
		accountEdit = (EditText) findViewById(R.id.register_account_text);
		nameEdit = (EditText) findViewById(R.id.register_name_text);
		passwordEdit = (EditText) findViewById(R.id.register_password_text);
		confirmEdit = (EditText) findViewById(R.id.register_repassword_text);
		registerButton = (Button) findViewById(R.id.register_submit_button);
		cancelButton = (Button) findViewById(R.id.register_cancel_button);
		backButton = (ImageButton) findViewById(R.id.register_back_button);
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void bindListeners() {
		registerButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_user_register);
		
		// initViews must run before bindListeners, which would otherwise call setOnClickListener
		// on null buttons; initData is not called here.
		initViews();
		
		bindListeners();
	}
	
}
