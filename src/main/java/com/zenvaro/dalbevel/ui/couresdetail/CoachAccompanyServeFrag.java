/*
 * Shows one fixed web page in a WebView, with a looping loading animation over it and a tappable
 * error page in its place when loading shows no progress. onCreateView inflates the layout once
 * and reuses it. initView wires the views and starts the first load, and setWebview installs the
 * settings and the two clients that drive the overlay. The Chrome client stores progress in
 * myProgress, and the page client reads it when the page finishes to choose between the error page
 * and the content. onDestroyView tears the WebView down and drops the view, so the next
 * onCreateView inflates a fresh one.
 */
package com.zenvaro.dalbevel.ui.couresdetail;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.ui.BaseFragment;

public class CoachAccompanyServeFrag extends BaseFragment {

	private static final String LOCOMOTIVE_URL = "https://m.coursehub.example/app/locomotive";

	WebView webview;
	public ImageView head_back;
	public View view;
	private AnimationDrawable animationDrawable;
	/**
	 * Holds the last progress value from 1 to 98 and starts at 1, so a page that finishes with no
	 * such callback still reads 1 and is treated as failed in onPageFinished.
	 */
	private int myProgress = 1;
	private RelativeLayout errorPage;
	private ImageView loadingImageView;
	public View loadingbox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept until onDestroyView destroys its WebView. It is detached from any old parent
		// first, because a view that already has a parent cannot be added to the new container.
		if (view == null) {
			view = inflater.inflate(R.layout.coach_accompany_web_frag,null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initView() {
		loadingbox = view.findViewById(R.id.loading_box); // 加载框
		loadingImageView = (ImageView) view.findViewById(R.id.loading_image);
		// The image's background must be an AnimationDrawable or this cast fails; the same
		// drawable is started and stopped by every load path below.
		animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
		webview = (WebView) findView(view, R.id.webview);
		errorPage = (RelativeLayout) view.findViewById(R.id.error_page);
		// 网络失败的点击事件
		errorPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webview.loadUrl("https://m.coursehub.example/app/locomotive");
				loadingbox.setVisibility(View.VISIBLE);
				animationDrawable.start();

			}
		});
		animationDrawable.start();
		// Settings and clients are installed before the first loadUrl, or that load would run
		// without JavaScript and without the progress and finish callbacks.
		setWebview();
		// 动车组网页
		webview.loadUrl("https://m.coursehub.example/app/locomotive");
	}

	public void setWebview() {
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 是否支持缩放
		settings.setSupportZoom(true);
		// 是否支持html5存储
		settings.setDomStorageEnabled(true);
		// 是否支持js调用
		settings.setJavaScriptEnabled(true);
		// 是否支持数据库缓存
		settings.setDatabaseEnabled(true);
		// 是否支持定位
		settings.setGeolocationEnabled(true);
		// 页面优先加载
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setDefaultTextEncodingName("utf-8");
		// 设置支持插件
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Database and app-cache storage share one private app directory named database, which
		// getDir creates if it is absent; getActivity() is non-null here because this runs from
		// onCreateView.
		String dir = getActivity().getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(dir);
		settings.setAppCachePath(dir);
		settings.setAppCacheEnabled(true);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
				// Geolocation is granted only when the origin has the same scheme and host as the
				// page URL; retain=false means the answer is not remembered, so each request asks
				// again.
				callback.invoke(origin, isPageOrigin(origin), false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			// 当webview加载进度发生变化时，进度条跟着变化
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 当前进度大于0,小于99时候隐藏错误页面,显示加载框
				if (newProgress > 0 && newProgress < 99) {
					errorPage.setVisibility(View.GONE);
					loadingbox.setVisibility(View.VISIBLE);
					myProgress = newProgress;
				}
				// Example: callbacks 10, 60, 100 show the overlay and store 60 in myProgress, then
				// at 100 hide the overlay and stop the animation.
				if (newProgress == 100) {
					loadingbox.setVisibility(View.GONE);
					animationDrawable.stop();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// 设置WebViewClient
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A myProgress still at 1 is read as a failed load, so the error page replaces the
				// content.
				if (myProgress == 1) {
					errorPage.setVisibility(View.VISIBLE);
					loadingbox.setVisibility(View.GONE);
					animationDrawable.stop();
				} else {
					loadingbox.setVisibility(View.GONE);
					animationDrawable.stop();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in this same WebView; returning true tells the WebView that the
				// app has handled the navigation itself.
				webview.loadUrl(url);
				return true;
			}
		});
	}

	private static boolean isPageOrigin(String origin) {
		if (origin == null) {
			return false;
		}
		Uri page = Uri.parse(LOCOMOTIVE_URL);
		Uri requested = Uri.parse(origin);
		return page.getScheme().equalsIgnoreCase(requested.getScheme())
				&& page.getHost().equalsIgnoreCase(requested.getHost());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The WebView is paused and stopped before its cache, history and form data are cleared
		// and destroy() is called; it cannot be used after destroy, so view is set to null and
		// onCreateView inflates a new one.
		webview.onPause();
		webview.stopLoading();
		// 清除缓存
		webview.clearCache(true);
		// 清除历史记录
		webview.clearHistory();
		// 清除表单数据
		webview.clearFormData();
		// 清除绘图缓存
		webview.destroyDrawingCache();
		// 关闭webView
		webview.destroy();
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view = null;
	}

	@Override
	public void getDataFromServer() {
	}

	@Override
	public void initData() {
	}

}
