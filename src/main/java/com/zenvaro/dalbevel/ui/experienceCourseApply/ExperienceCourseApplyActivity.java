/*
 * Shows an apply page in a WebView for the given grade and the current user, with a
 * RefreshLayoutFrame overlay that reflects load state and offers a retry. Page script calls back
 * through a JsInterface object registered under the name android; each callback posts
 * EventMessage(13) and marks the stored user with the experience course and no limit. goToListen
 * and goToListenFree close the screen, the first with result 4 and a return to MainActivity, the
 * second with RESULT_OK only when started with fromVideo.
 */
package com.zenvaro.dalbevel.ui.experienceCourseApply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.dalbevel.model.User;
import com.zenvaro.dalbevel.event.EventMessage;
import com.dalbevel.utils.UserUtils;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.dalbevel.ui.main.MainActivity;
import com.zenvaro.utils.LogUtils;
import com.dalbevel.widget.CustomWebView;
import com.zenvaro.dalbevel.view.RefreshLayoutFrame;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请听课
 */
public class ExperienceCourseApplyActivity extends ActivitySupport {
	private CustomWebView webView;
	public View view;
	private RefreshLayoutFrame refreshLl;

	private String grade = "";
	/**
	 * Read from the fromVideo extra, false when absent; only goToListenFree uses it.
	 */
	private boolean isFromVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_course_apply);
		grade = getIntent().getStringExtra("grade");
		isFromVideo = getIntent().getBooleanExtra("fromVideo", false);
		initView();
	}

	@Override
	public void initView() {
		webView = (CustomWebView) findViewById(R.id.webView);
		refreshLl = (RefreshLayoutFrame) findViewById(R.id.refresh_ll);
		((TextView) findViewById(R.id.header_tv_title)).setText("申请听正式课");

		setWebview();

		// The grade extra and the current user id are appended as query parameters.
		String url = "https://m.lessons.example/authFreeLesson/getexperienceinfo?grade=" + grade + "&u="
				+ UserUtils.Companion.getInstance().getUserId();
		webView.loadUrl(url);
		LogUtils.log(url);

		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});

		findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void setWebview() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持js弹窗
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(false);
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setGeolocationEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		// Only JsInterface methods annotated with @JavascriptInterface can be called by page
		// script through this name.
		webView.addJavascriptInterface(new JsInterface(), "android");// 添加js监听 这样html就能调用客户端
		webSettings.setAppCacheEnabled(false);
		webView.setCustomWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// At page start the overlay shows loading when a connection exists and the network
				// error view otherwise.
				if (hasInternetConnected()) {
					refreshLl.showLoading();
				} else {
					refreshLl.showNetworkError();
				}

			}
		});

		webView.setOnLoadListener(new CustomWebView.OnLoadListener() {

			@Override
			public void onLoadResult(boolean result) {
				// A successful load switches the overlay to its empty state; a failed load shows
				// the network error view.
				if (result) {
					refreshLl.showEmpty();
				} else {
					refreshLl.showNetworkError();
				}

			}
		});

		refreshLl.setRetryListener(new RefreshLayoutFrame.OnRetryListener() {

			@Override
			public void onRetryClick() {
				// Retry reloads whatever URL the WebView currently holds.
				webView.loadUrl(webView.getUrl());
			}
		});
	}

	public class JsInterface {
		// 定义一个js接口对象，用于接收js文件中对象的数据
		// 提供给js文件访问的接口JsInterface，其方法不能为private

		@JavascriptInterface
		public void appFinished() {
			LogUtils.log("appFinished");
			EventBus.getDefault().post(new EventMessage(13));
			updateUser();
		}

		/**
		 * 去听正式课
		 * 
		 */
		@JavascriptInterface
		public void goToListen() {
			LogUtils.log("goToListen");
			EventBus.getDefault().post(new EventMessage(13));
			updateUser();
			// Result code 4 is set before finish. MainActivity is then started with CLEAR_TOP,
			// so any activities above it are removed.
			setResult(4);
			finish();
			
			Intent intent = new Intent(ExperienceCourseApplyActivity.this, MainActivity.class);  
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		/**
		 *去听免费课
		 */
		@JavascriptInterface
		public void goToListenFree() {
			LogUtils.log("goToListenFree");
			EventBus.getDefault().post(new EventMessage(13));
			updateUser();
			if (isFromVideo) {
				// When not started from video no result is set, so the caller receives Android's
				// default RESULT_CANCELED.
				setResult(RESULT_OK);
			}
			finish();
		}
	}

	/**
	 * Reads the stored user, sets the experience course to 1, clears the limit flag and saves the
	 * user back.
	 */
	private void updateUser() {
		User user = UserUtils.Companion.getInstance().getUser();
		user.setExperienceCourse(1);
		user.setExperienceLimit(false);
		UserUtils.Companion.getInstance().saveUser(user);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the WebView when the activity is destroyed.
		webView.destroy();
	}
}
