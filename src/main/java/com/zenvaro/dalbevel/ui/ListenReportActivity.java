/*
 * Screen that asks the user to follow a service account. Tapping its button copies a name to the
 * clipboard and opens the app whose package is com.tencent.mm, or shows a toast when that package
 * is not installed. The back button finishes the activity.
 */
package com.zenvaro.dalbevel.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.network.http.RequestHandle;
import com.zenvaro.dalbevel.util.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * 听课报告活动
 */
public class ListenReportActivity extends ActivitySupport implements View.OnClickListener {
	private ImageView head_back;

	private TextView tv_weixin, header_tv_title, tv_text;

	private RequestHandle<String> httpHandler;

	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listenreport_activity);
		initView();

	}

	@Override
	public void initView() {
		BitmapFactory.decodeResource(getResources(), R.drawable.beijing);
		head_back = (ImageView) findViewById(R.id.head_back);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		header_tv_title = (TextView) findViewById(R.id.header_tv_title);
		tv_text = (TextView) findViewById(R.id.tv_text);
		header_tv_title.setText("听课报告");
		// HTML font tags colour the middle phrase red and the rest black, all within one TextView.
		Spanned txt = Html
				.fromHtml("<font color= '#000000'>请关注</font><font color= '#ff4c4c'>示例课堂</font><font color= '#000000'>微信服务号，绑定听课账号</font>");
		tv_text.setText(txt);
		head_back.setOnClickListener(this);
		tv_weixin.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.head_back:
			finish();
			break;
		case R.id.tv_weixin:
			if (isWeixinAvilible(ListenReportActivity.this)) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
				// The clipboard is set before the other app is launched.
				clip.setText("示例课堂"); // 复制
				// Launches the package's default entry activity, looked up only after
				// isWeixinAvilible has found the package installed.
				Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				startActivity(intent);
			} else {
				ToastUtil.show(this, "微信尚未安装", Toast.LENGTH_LONG);
			}

			break;
		}

	}

	/**
	 * 检查微信是否已安装
	 */
	private boolean isWeixinAvilible(Context context) {
		// Scans every installed package for an exact name match; a null list counts as not
		// installed.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

}
