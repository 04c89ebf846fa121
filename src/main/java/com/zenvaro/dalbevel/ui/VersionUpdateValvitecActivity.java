/*
 * Shows a fixed update prompt; tapping confirm swaps in a progress panel and binds
 * DownloadService, passing the package address, checksum and save paths as extras. When the
 * binding connects, a progress callback is installed and the download is restarted. The callback
 * moves the bar, shows the retry row on failure, or finishes every activity on completion. Retry
 * restarts through the same binder, exit finishes all activities, and back presses are swallowed,
 * so the screen can only be left by those routes.
 */
package com.zenvaro.dalbevel.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.service.DownloadService;
import com.zenvaro.dalbevel.util.ToastUtil;

public class VersionUpdateValvitecActivity extends ActivitySupport implements View.OnClickListener {
	private View updateDialog;// 版本更新对话框
	private Button okBtn;
	private Button cannelBtn;
	private TextView messageV;// 版本内容
	private View linev;// 分隔条
	private TextView tv_title;// 版本标题
	private View retry_line;
	private Button retryBtn;// 重试按钮
	private Button exitBtn;// 退出按钮

	private View downProgressDialog;
	private ProgressBar downBar;
	private TextView downBarMsg;

	private LinearLayout retry_layout;

	protected DownloadService.DownloadBinder downloadBinder;
	/**
	 * Set by the connection callbacks; onDestroy unbinds only while it is true.
	 */
	protected boolean downServiceIsBinded;
	protected ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			downServiceIsBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			downloadBinder = (DownloadService.DownloadBinder) service;
			downServiceIsBinded = true;
			// The msg string doubles as a status: "back_result_finish" and "back_result_failed"
			// are sentinels, and any other text is shown with the progress value.
			downloadBinder.setUpdateCallback(new VersionUpdateActivity.DownloadProgressListener() {

				@Override
				public void onProgress(Integer progress, String msg) {
					if("back_result_finish".equals(msg)) {
						MainApplication.getInstance().finishAllActivities();
					} else if("back_result_failed".equals(msg)) {
						showRetry();
						downBarMsg.setText("下载发生错误，请重试");
					} else {
						downBar.setProgress(progress);
						downBarMsg.setText(msg);
					}
				}
			});
			// Called on every connection, so a rebind restarts the download through the binder.
			downloadBinder.restartDownload();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_update);
		initViews();
		initDataAndListener();
	}

	private void initDataAndListener() {
		messageV.setText("修复个别型号平板内置“移动课堂移动”不能升级bug");
		// The cancel button and its separator are hidden, leaving confirm as the only choice in
		// the prompt.
		linev.setVisibility(View.GONE);
		cannelBtn.setVisibility(View.GONE);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.setVisibility(View.GONE);
				downProgressDialog.setVisibility(View.VISIBLE);
				showToast("正在下载中，请稍候...");

				String savePath = spUtil.getDownloadDir();
				// The file name is joined straight onto the download directory string, so the
				// directory value must end with a separator.
				String saveFileName = spUtil.getDownloadDir() + "移动课堂" + ".apk";
				Intent intent = new Intent(VersionUpdateValvitecActivity.this, DownloadService.class);
				intent.putExtra("apkUrl", "http://agentdownload.example/release/com.valvitec.activity_v43_335_7.apk");
				intent.putExtra("md5", "8765fcaf9d897f371a8445086572f96a");
				intent.putExtra("savePath", savePath);
				intent.putExtra("saveFileName", saveFileName);
				// BIND_AUTO_CREATE creates the service if needed; the download only starts once
				// onServiceConnected fires.
				bindService(intent, conn, Context.BIND_AUTO_CREATE);
			}
		});
	}

	private void initViews() {
		updateDialog = findViewById(R.id.update_dialog);
		okBtn = (Button) findViewById(R.id.yes_update_btn);
		cannelBtn = (Button) findViewById(R.id.no_update_btn);
		linev = findViewById(R.id.fengx1);

		messageV = (TextView) findViewById(R.id.message);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(getResources().getString(R.string.update_dialog_title) + "移动课堂");
		downProgressDialog = findViewById(R.id.down_dialog);
		downBar = (ProgressBar) findViewById(R.id.down_progressbar);
		downBarMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);

		messageV.setMovementMethod(ScrollingMovementMethod.getInstance());

		retry_line = findViewById(R.id.retry_line);
		retry_layout = (LinearLayout) findViewById(R.id.retry_layout);
		retryBtn = (Button) findViewById(R.id.update_retry_btn);
		exitBtn = (Button) findViewById(R.id.update_exit_btn);
		retryBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);

	}

	private void showRetry() {
		retry_layout.setVisibility(View.VISIBLE);
		retry_line.setVisibility(View.VISIBLE);
	}

	private void dismissRetry() {
		retry_layout.setVisibility(View.GONE);
		retry_line.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		if(downServiceIsBinded)
			unbindService(conn);
		// The service is stopped only while a download is still running, so a finished download is
		// left alone.
		if((downloadBinder != null) && (downloadBinder.isDownloading()))
			stopService(new Intent(VersionUpdateValvitecActivity.this, DownloadService.class));
		super.onDestroy();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void getDataFromServer() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.update_retry_btn:
				// Without a connection only a toast is shown, and the retry row stays visible.
				if(hasInternetConnected()) {
					dismissRetry();
					downBarMsg.setText("开始下载");
					// The retry row appears only through the failure callback, which is installed
					// after binding, so downloadBinder is set by then.
					downloadBinder.startDownload();
				} else {
					ToastUtil.showToast(VersionUpdateValvitecActivity.this, "网络已经断开连接，请检查网络!", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.update_exit_btn:
				MainApplication.getInstance().finishAllActivities();

				break;
			default:
				break;
		}

	}

	@Override
	public void onBackPressed() {
	}
}
