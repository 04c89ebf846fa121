/*
 * Shown when the session token is no longer valid. onCreate clears the saved login info first;
 * when offline it marks the user logged out, posts EventMessage 7 and closes at once. Otherwise it
 * reads an optional message from the Intent, binds the views, and starts an AutoLoginTask whose
 * finish listener hides the progress bar and shows the relogin and exit box. Both buttons log out,
 * replace the stored access key with a constant and reset the download controller; relogin opens
 * LoginActivity, while exit finishes all activities through MainApplication.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.dl.control.DownloadController;
import com.zenvaro.dalbevel.task.AutoLoginTask;
import com.zenvaro.dalbevel.task.AutoLoginTask.OnLoginFinishedListener;
import com.zenvaro.dalbevel.storage.UserManager;

import org.greenrobot.eventbus.EventBus;

public class TokenInvalidateActivity extends ActivitySupport implements
		OnClickListener {
	private Button reLoginBtn;
	private Button exitBtn;
	private TextView tv_message;
	private Intent intent;
	private String message;
	private View loginBox;
	private ProgressBar progressBar;
	private AutoLoginTask autologin;
	protected MainApplication mainApplication;
	private OnLoginFinishedListener outLinster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_time_out);
		// Cleared before the connectivity check, so the login info is gone on both paths.
		UserManager userManager = UserManager.getInstance();
		userManager.clearLoginInfo();
		// finish() does not end onCreate, so it returns here when offline.
		if (!hasInternetConnected()) {
			logOut();
			finish();
			return;
		}
		mainApplication = MainApplication.getInstance();
		// initData must come before initView, because initView reads message.
		initData();
		initView();
		initLinster();
	}

	private void logOut() {
		spUtil.setLoggedOut(true);
		EventBus.getDefault().post(new EventMessage(7));
	}

	/**
	 * The progress bar and login box used by the listener are bound in initView, which runs first.
	 * Any earlier task is cancelled before a new one starts, so only one runs at a time. The time
	 * passed is now minus 2000 ms; for example 1,000,000 becomes 998,000.
	 */
	private void initLinster() {
		outLinster = new OnLoginFinishedListener() {
			@Override
			public void onLoginFinished() {
				progressBar.setVisibility(View.GONE);
				loginBox.setVisibility(View.VISIBLE);
			}
		};
		if (autologin == null) {
			autologin = new AutoLoginTask(
					TokenInvalidateActivity.this,
					System.currentTimeMillis() - 2000, true, outLinster);
			autologin.execute();
		} else {
			autologin.cancel(true);
			autologin = new AutoLoginTask(
					TokenInvalidateActivity.this,
					System.currentTimeMillis() - 2000, true, outLinster);
			autologin.execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Cancels a running auto-login with interruption allowed, then drops the reference before
		// teardown.
		if (autologin != null) {
			autologin.cancel(true);
		}
		autologin = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// On both buttons the user is logged out and given the same access key before leaving.
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity forward and closes the
		// activities above it.
		switch (v.getId()) {
		case R.id.relogin_btn:
			logOut();
			spUtil.setAccessKey("76ac7b5eb7c8b18a14c5279372f20e04");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.exit_btn:
			logOut();
			spUtil.setAccessKey("76ac7b5eb7c8b18a14c5279372f20e04");
			mainApplication.finishAll();
			break;
		default:
			break;
		}
		// Runs after every click, whichever branch was taken.
		DownloadController.reset(this);
	}

	@Override
	public void initView() {
		loginBox = findViewById(R.id.login_box);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		reLoginBtn = (Button) findViewById(R.id.relogin_btn);
		exitBtn = (Button) findViewById(R.id.exit_btn);
		reLoginBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		tv_message = (TextView) findViewById(R.id.message);
		// An empty or missing message keeps the layout's own text.
		if (!TextUtils.isEmpty(message)) {
			tv_message.setText(message);
		}
	}

	@Override
	public void initData() {
		intent = getIntent();
		message = intent.getStringExtra("message");
	}

	@Override
	public void getDataFromServer() {

	}

	/**
	 * Empty, so the back key cannot dismiss the screen; the user must choose relogin or exit.
	 */
	@Override
	public void onBackPressed() {
		// Dont deal backkey
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches return false, so no key is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return false;
	}
}
