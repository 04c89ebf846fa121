/*
 * Shows a web page for registration, password recovery or completing user info, chosen by the
 * activityTag intent extra. The page calls back into the app through a JavaScript bridge named
 * "android". It hands over a token through getToken, which is stored in toKen. The back button,
 * the back key and the bridge's completion callbacks read that token and the toMainAndFinish flag
 * to decide whether to log in, go to the main screen or just close. A loading and error frame
 * around the web view follows page starts, load results and retry taps.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.cache.ChannelFileReader;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.util.ChannelUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.dalbevel.widget.CustomWebView;
import com.zenvaro.dalbevel.view.RefreshLayoutFrame;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ForgetPasswordAndRegistered extends ActivitySupport {
	private RefreshLayoutFrame refreshLl;
	private CustomWebView webView;
	private ImageView backImg;
	private TextView title;
	/**
	 * Selects the page and title. It must be present because equals is called on it, and any value
	 * other than "registered" or "forgetPassword" opens the info-completion page.
	 */
	private String activityTag;
	private String phone;
	private String validationCode;
	/**
	 * Token most recently delivered by the page through JsBridge.getToken. When it is non-empty,
	 * the exit paths log in with it instead of closing.
	 */
	private String toKen;
	private LoginUtils loginUtils;
	/**
	 * When true, every exit and completion path goes to the main screen instead of logging in or
	 * finishing.
	 */
	private boolean toMainAndFinish;
	private String channelName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		// The extras are read before initView, because that method uses them to pick the URL and
		// the exit behaviour.
		activityTag = getIntent().getStringExtra("activityTag");
		phone = getIntent().getStringExtra("phone");
		validationCode = getIntent().getStringExtra("validationCode");
		toMainAndFinish = getIntent().getBooleanExtra("toMainAndFinish",false);

		if (loginUtils == null) {
			loginUtils = new LoginUtils();
		}

		initView();
	}

	@Override
	public void initView() {
		refreshLl = (RefreshLayoutFrame) findViewById(R.id.refresh_ll);
		webView = (CustomWebView) findViewById(R.id.webview);
		backImg = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);

		// Exit order: toMainAndFinish first, then login with a received token, otherwise post an
		// event and finish. The back-key handler below repeats this order.
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toMainAndFinish) {
					loginUtils.navigateToMain(ForgetPasswordAndRegistered.this);
				}else if(!TextUtils.isEmpty(toKen)){
					loginUtils.login(ForgetPasswordAndRegistered.this, "", toKen, null, "");
				} else {
					EventBus.getDefault().post(new EventMessage(17));
					finish();
				}
			}
		});

		// A channel name saved in dalbevelChannel on external storage takes precedence.
		// ChannelUtil is used only when that saved value is empty. Only the registration pages
		// receive it, as sourcechannel.
		ChannelFileReader fileReader = new ChannelFileReader(new File(Environment.getExternalStorageDirectory() + File.separator + "dalbevelChannel"), 1);
		if (TextUtils.isEmpty(fileReader.readString("channelName"))) {
			channelName = ChannelUtil.getChannelName();
		} else {
			channelName = new ChannelFileReader(new File(Environment.getExternalStorageDirectory() + File.separator + "dalbevelChannel"), 1).readString("channelName");
		}

		if (activityTag.equals("registered")) {
			title.setText("注册");
			webView.loadUrl("https://wap.company.example/pages/Register/Register?isApp=1&sourcechannel=" +channelName);
		} else if (activityTag.equals("forgetPassword")) {
			title.setText("找回密码");
			webView.loadUrl("https://wap.company.example/pages/FindPwd/FindPwd?isApp=1");
		} else {
			title.setText("完善信息");
			// The registration-supplement variant passes the phone and verification code from the
			// intent; the other completion page passes the current user's temporary token instead.
			if(activityTag.equals("registeredSupplementInformation")){
				webView.loadUrl("https://wap.company.example/pages/PerfectInfo/PerfectInfo?isApp=1&isregister=1&phone=" + phone + "&phoneCode=" + validationCode + "&sourcechannel=" + channelName );
			}else {
				webView.loadUrl("https://wap.company.example/pages/PerfectInfo/PerfectInfo?isApp=1&tempToken="+UserManager.getInstance().getUser().getTempToken());
			}
		}

		webView.addJavascriptInterface(new JsBridge(),"android");
		webView.setCustomWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				// Each page start shows the loading state when online and the network-error state
				// when offline.
				if(hasInternetConnected()){
					refreshLl.showLoading();
				}else{
					refreshLl.showNetworkError();
				}
			}
		});
		webView.setOnLoadListener(new CustomWebView.OnLoadListener(){
			@Override
			public void onLoadResult(boolean result) {
				// A true load result calls showEmpty; false switches to the network-error state,
				// whose retry action is wired below.
				if(result) {
					refreshLl.showEmpty();
				} else {
					refreshLl.showNetworkError();
				}
			}
		});

		refreshLl.setRetryListener(new RefreshLayoutFrame.OnRetryListener(){
			@Override
			public void onRetryClick() {
				// Retry reloads the current URL only when online; an offline tap does nothing.
				if(hasInternetConnected()){
					webView.loadUrl(webView.getUrl());
				}
			}
		});

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key pressed inside the web view runs the exit path and is consumed.
				// Other keys and key-up events pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (toMainAndFinish) {
						loginUtils.navigateToMain(ForgetPasswordAndRegistered.this);
					}else if(!TextUtils.isEmpty(toKen)){
						loginUtils.login(ForgetPasswordAndRegistered.this, "", toKen, null, "");
					} else {
						EventBus.getDefault().post(new EventMessage(17));
						finish();
					}
					return true;
				}
				return false;
			}
		});
	  }

	@Override
	public void initData() {

	}

	/**
	 * js调用android相关逻辑
	 */
	public class JsBridge {
		/**
		 * 获取App登录用户凭证,用于完善用户信息返回到App后,App可以进行登录动作
		 * @param token 用户token
		 */
		@android.webkit.JavascriptInterface
		public void getToken(final String token) {
			// JavascriptInterface methods are called on a WebView background thread, so every
			// bridge method posts its work with runOnUiThread. This also keeps the writes and
			// reads of toKen on the UI thread.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					toKen = token;
				}
			});
		}

		/**
		 * 跳转到用户协议
		 */
		@android.webkit.JavascriptInterface
		public void showUserAgreement() {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Intent intent = new Intent(ForgetPasswordAndRegistered.this, UserServeProtocolActivity.class);
					intent.putExtra("agreement","userAgreement");
					ForgetPasswordAndRegistered.this.startActivity(intent);
				}
			});
		}

		/**
		 * 跳转到隐私政策
		 */
		@android.webkit.JavascriptInterface
		public void showPrivacyPolicy() {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Intent intent = new Intent(ForgetPasswordAndRegistered.this, UserServeProtocolActivity.class);
					intent.putExtra("agreement","privacyAgreement");
					ForgetPasswordAndRegistered.this.startActivity(intent);
				}
			});
		}

		/**
		 * 注册完成
		 */
		@android.webkit.JavascriptInterface
		public void registeredCompleted(){
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Logs in with whatever token getToken delivered before this call.
					if (toMainAndFinish) {
						loginUtils.navigateToMain(ForgetPasswordAndRegistered.this);
					} else {
						loginUtils.login(ForgetPasswordAndRegistered.this, "", toKen, null, "");
					}
				}
			});
		}

		/**
		 * 重置密码完成
		 */
		@android.webkit.JavascriptInterface
		public void resetPasswordCompleted() {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Password recovery ends with a toast and closes the screen; it does not log
					// in.
					ToastUtil.show(ForgetPasswordAndRegistered.this, "找回密码成功");
					finish();
				}
			});
		}

		/**
		 * 完善信息完成
		 */
		@android.webkit.JavascriptInterface
		public void improveInformationCompleted(final String info) {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// info is the token to log in with, and an empty value just closes the screen.
					if (toMainAndFinish) {
						loginUtils.navigateToMain(ForgetPasswordAndRegistered.this);
					}else if (TextUtils.isEmpty(info)) {
						finish();
					} else {
						// Only the registration-supplement flow forwards the verification code to
						// login.
						if(activityTag.equals("registeredSupplementInformation")){
							loginUtils.login(ForgetPasswordAndRegistered.this, "", info, null, validationCode);
						}else {
							loginUtils.login(ForgetPasswordAndRegistered.this, "", info, null, "");
						}
					}
				}
			});
		}

		/**
		 * 忽略完善用户信息
		 */
		@android.webkit.JavascriptInterface
		public void improveInformationIgnored() {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Skipping info completion closes the screen unless toMainAndFinish sends the
					// user to the main screen.
					if (toMainAndFinish) {
						loginUtils.navigateToMain(ForgetPasswordAndRegistered.this);
					}else {
						finish();
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(webView != null){
			// Child views are removed before destroy, and the field is cleared so that the
			// destroyed view is no longer referenced.
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
}
