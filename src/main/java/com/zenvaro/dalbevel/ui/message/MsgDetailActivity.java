/*
 * Shows one Message passed in the intent under MESSAGE and marks it read in MessageManager. When
 * the message has a non-empty url, it is shown underlined. Tapping it opens addresses starting
 * with http, https or ftp in InteractionPushActivity, and hands anything else to the system
 * through ACTION_VIEW if some activity can handle it. When pushCode equals "000002", a shortcut
 * button posts the message id to a server. On a successful JSON reply it starts PlayerActivity_New
 * with the returned url. The loading dialog and the request handle are kept in fields so onDestroy
 * can cancel and dismiss them.
 */
package com.zenvaro.dalbevel.ui.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.gensee.player.PlayerActivity_New;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Message;
import com.zenvaro.dalbevel.http.HttpClient;
import com.zenvaro.dalbevel.http.error.HttpError;
import com.zenvaro.dalbevel.http.request.HttpResponse;
import com.zenvaro.dalbevel.http.request.RequestHandle;
import com.zenvaro.dalbevel.http.request.RequestParams;
import com.zenvaro.dalbevel.http.request.callback.ResponseCallback;
import com.zenvaro.dalbevel.http.request.core.HttpRequest;
import com.zenvaro.dalbevel.storage.MessageManager;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.InteractionPushActivity;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDetailActivity extends ActivitySupport {

	/**
	 * Intent extra key. Its value must be a Serializable Message, otherwise onCreate shows a toast
	 * and finishes.
	 */
	public static final String MESSAGE = "message";

	private LoadingDialog lodingDialog = null;
	private Message message;
	private TextView titleV;
	private TextView timeV;
	private TextView contentV;
	private TextView urlV;
	/**
	 * Holds the pending shortcut request so onDestroy can cancel it. It stays null until
	 * attendDirectbroad runs and is set back to null in onDestroy.
	 */
	private RequestHandle<String> httpHandler;

	@Override
	public void onDestroy() {
		if (httpHandler != null) {
			httpHandler.cancel();
			httpHandler = null;
		}
		if (lodingDialog != null) {
			lodingDialog.dismiss();
			lodingDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		message = (Message) getIntent().getSerializableExtra(MESSAGE);
		// Returning right after finish keeps initView and initData from dereferencing a null
		// message.
		if (message == null) {
			ToastUtil.show(getApplicationContext(), "消息不存在");
			finish();
			return;
		}
		initView();
		initData();
	}

	@Override
	public void initView() {
		titleV = (TextView) findViewById(R.id.title_v);
		timeV = (TextView) findViewById(R.id.time_v);
		contentV = (TextView) findViewById(R.id.content_v);
		urlV = (TextView) findViewById(R.id.url_v);
		findTypedView(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void initData() {
		titleV.setText(message.title);
		timeV.setText(message.createdTime);
		contentV.setText(message.content);
		// A null or empty url leaves urlV untouched and without a click listener.
		if (null != message.url && message.url.length() > 0) {
			urlV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			urlV.getPaint().setAntiAlias(true);
			urlV.setText(message.url);
			urlV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (message.url.startsWith("http")
							|| message.url.startsWith("https")
							|| message.url.startsWith("ftp")) {
						// The web page opens only when the device is online or pushCode is
						// "000004". In every other case the tap does nothing.
						if (AppUtil.isConnected()
								|| "000004".equals(message.pushCode)) {
							Intent webIntent = new Intent(MsgDetailActivity.this,
									InteractionPushActivity.class);
							webIntent.putExtra("WEBVIEW_TITLE", message.title);
							webIntent.putExtra("WEBVIEW_URL", message.url);
							startActivity(webIntent);
						}

					} else {
						Uri uri = Uri.parse(message.url.toString());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// startActivity throws ActivityNotFoundException when no activity matches,
						// so the intent is started only if isInstall finds a handler. Otherwise
						// the tap does nothing.
						if (isInstall(getApplicationContext(), intent)) {
							startActivity(intent);
						}
					}
				}
			});
		}

		Button shortcutButton = (Button) findTypedView(R.id.shortcut);
		// Only pushCode "000002" shows the button. Any other code, including null, hides it.
		if ("000002".equals(message.getPushCode())) {
			shortcutButton.setVisibility(View.VISIBLE);
			shortcutButton.setText("立即参加直播");
			shortcutButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					attendDirectbroad();
					
				}
			});
		} else {
			shortcutButton.setVisibility(View.GONE);
		}

		// The message is marked read every time initData runs, that is, on each creation with a
		// valid message.
		MessageManager.getInstance().markRead(message.msgId);
	}

	private boolean isInstall(Context context, Intent intent) {
		List<ResolveInfo> resolveInfo = context
				.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);

		// Returns true when at least one activity resolves the intent under MATCH_DEFAULT_ONLY,
		// meaning it can handle an implicit intent with CATEGORY_DEFAULT.
		return resolveInfo.size() > 0;
	}
	
	public void attendDirectbroad() {
		// Each call creates a new dialog and stores it in the field that the callbacks and
		// onDestroy use.
		lodingDialog = LoadingDialog.create(this);
		lodingDialog.setMessage("正在连接中...");
		final HttpClient httpClient = HttpClient.getInstance();
		// This sets a 10,000 ms timeout on the instance returned by HttpClient.getInstance, not on
		// this single request.
		httpClient.setTimeout(1000 * 10);
		RequestParams param = new RequestParams();
		// The message id travels as a body parameter, while REQUESTTYPE is added through addParam.
		param.addBodyParam("id", message.msgId);
		param.addParam("REQUESTTYPE",
				"UR_AttendOnlineConference");

		httpHandler = httpClient.send(HttpRequest.HttpMethod.POST,
				"https://api.example/cgi-bin/phone/", param,
				new ResponseCallback<String>() {

					@Override
					public void onStart() {
						// The null checks matter because onDestroy sets lodingDialog to null, and
						// a callback may arrive after that.
						if (lodingDialog != null)
							lodingDialog.show();
					}

					@Override
					public void onSuccess(HttpResponse<String> httpResponse) {
						if (lodingDialog != null)
							lodingDialog.dismiss();
						handlerSucess(httpResponse);
					}

					@Override
					public void onFailure(HttpError error, String msg) {
						if (lodingDialog != null)
							lodingDialog.dismiss();
						
						// 本地错误or网络异常
						ToastUtil.show(MsgDetailActivity.this,
								R.string.server_net_error);

					}
				});
	}

	private void handlerSucess(HttpResponse<String> httpResponse) {
		JSONObject json;
		boolean success;
		try {
			// A reply shaped like {"success":true,"data":{"url":"..."}} opens the player. If
			// success is false, nothing happens. A missing key or malformed body throws
			// JSONException, because getBoolean, getJSONObject and getString throw on absent keys,
			// and ends in the error toast.
			json = new JSONObject(httpResponse.data);
			success = json.getBoolean("success");
			if (success) {
				JSONObject datajson = json.getJSONObject("data");
				String url = datajson.getString("url");

				if (url != null) {
					Intent intent = new Intent(this,PlayerActivity_New.class);
					// The player receives the message content, not its title, as the "name" extra.
					intent.putExtra("name", message.content );
					intent.putExtra("url", url);
					startActivity(intent);
				}
			} 
		} catch (JSONException e1) {
			ToastUtil.show(MsgDetailActivity.this,
					R.string.gson_json_error);
		}

	}
}
