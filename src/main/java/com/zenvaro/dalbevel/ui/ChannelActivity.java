/*
 * Shows a web questionnaire for the current channel in a WebView, with RefreshLayoutFrame
 * switching between loading, empty and network-error states as pages load and as the page reports
 * back. Page scripts call ChannelJsBridge: onSuccess refreshes the status view, and onSubmit
 * stores a blue or red channel code for the current channel in a file under external storage, then
 * calls goToLogin. goToLogin runs the update check first. When it opens the update screen,
 * onActivityResult calls goToLogin again, so the check repeats until it passes or is skipped, and
 * only then does auto-login or LoginActivity follow.
 */
package com.zenvaro.dalbevel.ui;

import a.a.i_2;
import a.a.d.e;
import a.a.d.i;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.ChannelBean;
import com.zenvaro.dalbevel.storage.ChannelFileReader;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.ChannelUtil;
import com.zenvaro.dalbevel.util.LogUtil;
import com.dalbevel.widget.CustomWebView;
import com.zenvaro.dalbevel.view.RefreshLayoutFrame;

import java.io.File;
import java.util.List;

public class ChannelActivity extends ActivitySupport {

	private RelativeLayout rl_title;
	private RefreshLayoutFrame refreshLl;
	private CustomWebView webView;
	private boolean clearHistory;
	/**
	 * Request code for the update screen; onActivityResult matches it to re-enter goToLogin.
	 */
	private int UpdateReqCode = 2014;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		initView();
	}

	@Override
	public void initView() {
		refreshLl = (RefreshLayoutFrame) findViewById(R.id.refresh_ll);
		webView = (CustomWebView) findViewById(R.id.webview);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_title.setVisibility(View.GONE);

		// The current channel name is appended as the sourcechannel query value; the load starts
		// before the bridge, client and listeners below are set.
		webView.loadUrl("https://wap.lessons.example/pages/Questionnaire/Questionnaire?sourcechannel=" + ChannelUtil.getChannelName());
		// Page JavaScript reaches ChannelJsBridge as the global object android, for example
		// android.onSubmit('blue').
		webView.addJavascriptInterface(new ChannelJsBridge(), "android");
		webView.setCustomWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// At every navigation start the status frame shows loading when online or the
				// network error otherwise; onLoadResult below later replaces that state.
				if(hasInternetConnected()) {
					refreshLl.showLoading();
				}else {
					refreshLl.showNetworkError();
				}
			}
		});

		webView.setOnLoadListener(new CustomWebView.OnLoadListener() {
			@Override
			public void onLoadResult(boolean isFinish) {
				// A finished load switches the frame to its empty state; an unfinished one shows
				// the network error with its retry action.
				if(isFinish){
					refreshLl.showEmpty();
				}else {
					refreshLl.showNetworkError();
				}
			}
		});

		refreshLl.setRetryListener( new RefreshLayoutFrame.OnRetryListener() {
			@Override
			public void onRetryClick() {
				// Retry reloads whatever URL the WebView currently holds, and does nothing while
				// offline.
				if(hasInternetConnected()){
					webView.loadUrl(webView.getUrl());
				}
			}
		});

		webView.setOnKeyListener( new View.OnKeyListener() { //webview can go back
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only an ACTION_DOWN of Back while page history exists is consumed, stepping back
				// one page; every other key returns false, so Back with no history reaches the
				// activity.
				if ((event.getAction() == KeyEvent.ACTION_DOWN))
				{
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
					{
						webView.goBack();
						return true;
					}

				}
				return false;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if(webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	public class ChannelJsBridge {

		@JavascriptInterface
		public void onSuccess(){
			// Bridge methods are called off the UI thread, so the frame is updated through
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(hasInternetConnected()){
						refreshLl.showEmpty();
					}else {
						refreshLl.showNetworkError();
					}

				}
			});
        }

		@JavascriptInterface
		public void onSubmit(final String channelColor){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The callback given to b returns true only for the ChannelBean whose name
					// equals ChannelUtil.getChannelName(); the one given to c acts only on a
					// non-null bean.
					i_2.a(ChannelUtil.getChannelList())
							.b(new i<ChannelBean>() {
								@Override
								public boolean a(ChannelBean channelBean) {
									return channelBean.getChannelName().equals(ChannelUtil.getChannelName());
								}
							}).c(new e<ChannelBean>() {
								@Override
								public void a(ChannelBean channelBean) {
									if(channelBean != null) {
										ChannelFileReader channelFileReader = new ChannelFileReader(
												new File(Environment.getExternalStorageDirectory()
														+ File.separator + "dalbevelChannel"), 1);
										// Writes the bean's blue code under the key channelName
										// when channelColor is exactly "blue", and its red code
										// for any other value such as "red".
										channelFileReader.put("channelName", channelColor.equals("blue") ? channelBean.getBlueChannelCode() : channelBean.getRedChannelCode());
										goToLogin();
									}
								}
							});
				}
			});
		}
	}

	@Override
	public void initData() {

	}

	private void goToLogin(){
		// The update check comes before any login, so an outdated com.valvitec.activity sends the
		// user to VersionUpdateValvitecActivity first.
		if (getNeedUpdateValvitec()) {
			startActivityForResult(new Intent(ChannelActivity.this, VersionUpdateValvitecActivity.class), UpdateReqCode);
		} else {
			LoginUtils loginUtils = new LoginUtils();
			// Auto-login keeps this activity open; the manual path opens LoginActivity and
			// finishes this one.
			if (loginUtils.canAutoLogin((Context) ChannelActivity.this)) {
				loginUtils.autoLogin(ChannelActivity.this);
			} else {
				Intent intent = new Intent(ChannelActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

    /**
     * Returns true only when AppUtil allows the check and com.valvitec.activity is installed
     * with versionCode below 43. If the package is not installed, it returns false.
     */
    private boolean getNeedUpdateValvitec() {
        if(!AppUtil.shouldCheckValvitec()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            String packageName = packageInfo.packageName;
            if ("com.valvitec.activity".equals(packageName)) {
                LogUtil.debug("packageInfo.versionCode--->" + packageInfo.versionCode);
                if(packageInfo.versionCode < 43){
                    return true;
                }
            }
        }
        return false;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from the update screen, whatever its resultCode, reruns goToLogin and with it
		// the version check.
		if(requestCode == UpdateReqCode){
			goToLogin();
		}
	}
}
