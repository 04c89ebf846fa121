/*
 * Confirms the activation of a course with an activation code and the modules chosen earlier.
 * onCreate copies the code, course id, title and module lists from the launching Intent, and
 * initView shows acquireList_all and wires the confirm button to updataList. updataList wraps the
 * elective and required lists in a CourseAll, turns it into JSON with Gson, and sends it with the
 * code, id and title to activateCourse. Both success and error end in returnMain, which posts an
 * EventMessage and reopens MainActivity_New on tab 0.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.SuccessActivationAdapter;
import com.zenvaro.dalbevel.bean.CourseAll;
import com.zenvaro.dalbevel.bean.ModuleActivationBean;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.util.toast.ToastUtil;
import com.zenvaro.dalbevel.view.NoFoldListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.zenvaro.dalbevel.event.EventMessage;

public class SuccessActivationActivity extends ActivitySupport {

	private NoFoldListView listview;
	private TextView regist_btn;
	private ImageView head_back;
	private String activecode;
	private String courseId;
	private SuccessActivationAdapter successActivationAdapter;
	private ArrayList<String> acquireList_all;
	private List<List<String>> electiveList;
	private ArrayList<String> requiredList;
	private String title;
	private TextView header_tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.successactivation_activity);
		// These empty lists are replaced at once by the extras below, so a missing extra leaves
		// the field null rather than empty.
		acquireList_all = new ArrayList<>();
		electiveList = new ArrayList<>();
		requiredList = new ArrayList<>();
		acquireList_all = getIntent().getStringArrayListExtra("acquireList_all");
		// Unchecked cast: the caller must have put this extra as a Serializable list of string
		// lists.
		electiveList = (List<List<String>>) getIntent().getSerializableExtra("electiveList");
		requiredList = getIntent().getStringArrayListExtra("requiredList");
		title = getIntent().getStringExtra("title");
		courseId = getIntent().getStringExtra("courseId");
		activecode = getIntent().getStringExtra("activecode");

		initView();
	}

	@Override
	public void initView() {
		regist_btn = (TextView) findViewById(R.id.regist_btn);
		head_back = (ImageView) findViewById(R.id.head_back);
		header_tv_title = (TextView) findViewById(R.id.header_tv_title);
		listview = (NoFoldListView) findViewById(R.id.listview);

		header_tv_title.setText("确认激活课程");
		successActivationAdapter = new SuccessActivationAdapter(this, acquireList_all);
		listview.setAdapter(successActivationAdapter);

		head_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		regist_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updataList();
			}
		});
	}

	public void updataList() {
		// Without a connection nothing is sent and the screen stays open.
		if (!hasInternetConnected()) {
			return;
		}
		CourseAll courseAll = new CourseAll();
		courseAll.setElective(electiveList);
		courseAll.setRequired(requiredList);
		// With Gson's default settings, null lists are left out of the JSON.
		String courseIdJson = new Gson().toJson(courseAll);
		ApiClient.getInstance().activateCourse(activecode, courseId, title, courseIdJson)
				.a(SchedulerProvider.applySchedulers()).c(new ApiCallback<ModuleActivationBean>() {

			@Override
			public void onSuccess(ModuleActivationBean model) {
				handleSuccess(model);
			}

			public void handleSuccess(ModuleActivationBean model) {
				returnMain();
			}

			// On failure the server's message is shown, and the user is still sent to the main
			// screen, the same as on success.
			@Override
			public void onError(int code, String msg) {
				ToastUtil.show(SuccessActivationActivity.this, msg);
				returnMain();
			}

		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 重启主页面
	 */
	private void returnMain() {
		// The event is posted before MainActivity_New starts and this activity finishes.
		EventBus.getDefault().post(new EventMessage(12));
		Intent intent = new Intent(SuccessActivationActivity.this, MainActivity_New.class);
		intent.putExtra("currentIndex", 0);
		startActivity(intent);
		finish();
	}

}
