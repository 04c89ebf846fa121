/*
 * Shows a pull-to-refresh list of sales courses, filtered by a two-tab selector whose choices
 * persist in a per-user SharedPreferences file. initData starts a background HandlerThread and,
 * when a user exists, calls loadData(0) to fetch courses and the filter catalog over HTTP.
 * handleSuccess saves the catalog, restores the filter selection and posts the course list to the
 * background handler. displayCourseData then shows a page of local courses through loadLocalData,
 * using the conditions map. The volatile isLoadComplete flag blocks overlapping loads until
 * displayCourseData or handleFail resets it, and inited lets onResume redisplay only after a load
 * has finished.
 */
package com.zenvaro.dalbevel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Response;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.bean.UserBean;
import com.zenvaro.dalbevel.f.c_2;
import com.zenvaro.dalbevel.view.ExpandFilterTabView;
import com.zenvaro.dalbevel.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程列表页面
 */
public class FormalCourseFrag extends BaseFragment {
	public static final String DEFAULT_ALL = "全部";
	private static final String DEFAULT_SUBJECT = DEFAULT_ALL;
	private static final String DEFAULT_GRADE_HEADER = "年级/课程类别";
	private static final String DEFAULT_SUBJECT_HEADER = "学科";
	private static final int ADDED_POSITION = 1;

	private static final int MESSAGE_SAVE_DB = 2;
	private static final int MESSAGE_SAVE_SUCCES = 3;
	XListView list;
	com.zenvaro.dalbevel.a.w adapter;
	private View view;
	private Looper threadLopper;
	private BroadcastReceiver receiver;
	private String userName;
	private ExpandFilterTabView expandFilterTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	com.zenvaro.dalbevel.view.l classificationList;

	com.zenvaro.dalbevel.view.v subjectList;
	private ImageView loadingImageView;
	View loadBox;
	FrameLayout frameBox;
	boolean inited = false;
	bn mUIHandler;
	private bn taskHandler;
	int startId = 1;
	volatile boolean isLoadComplete = true;
	AnimationDrawable animationDrawable;
	/**
	 * Filter selection keyed by schoolSystem, grades, course and subject; getSharePreference fills
	 * every key with a non-null string (empty when unset), which the many toString() calls rely
	 * on.
	 */
	HashMap conditions;
	private com.zenvaro.dalbevel.f.d.c<String> httpHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.formal_course_frag, null);

		// initView must run first because the later steps use its views; initData must come before
		// initVaule, which writes into the conditions map that initData creates and reads
		// preferences named after the userName that initData sets.
		initView();
		initData();
		initVaule();
		initListener();
		creatBroadcast();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void creatBroadcast() {
		// 创建广播
		if (receiver != null) {
			android.support.v4.content.m.a(getActivity()).a(receiver);
		}
		receiver = new be(this);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("purchasecourseactivity_order_result");
		filter.addAction("PurchaseResultActivity_refreshCourseList");
		android.support.v4.content.m.a(getActivity()).a(receiver, filter);
	}

	@Override
	public void initView() {
		list = (XListView) view.findViewById(R.id.course_list);
		loadingImageView = (ImageView) view.findViewById(R.id.loading_image);
		loadBox = view.findViewById(R.id.loading_box);
		frameBox = (FrameLayout) view.findViewById(R.id.frame_box);
		animationDrawable = (AnimationDrawable) loadingImageView
				.getBackground();
		expandFilterTabView = (ExpandFilterTabView) view
				.findViewById(R.id.expandtab_view);
		classificationList = new com.zenvaro.dalbevel.view.l(
				getActivity().getApplicationContext());
		subjectList = new com.zenvaro.dalbevel.view.v(
				getActivity().getApplicationContext());
		classificationList.setSingleRightListFilter(subjectList);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setOnItemClickListener(new bf(this));

		list.setXListViewListener(new bg(this));
	}

	/**
	 * 从网络端加载数据
	 * 
	 * @param start
	 */
	protected void loadData(int start) {

		// A call made while a request is still pending is dropped, not queued.
		if (!isLoadComplete) {
			return;
		}
		// The offline check runs before the flag is cleared, so a failed attempt leaves
		// isLoadComplete true and a later call can retry.
		if (handleNetException()) {
			return;
		}

		// Only start 0 shows loadBox and starts the animation; handleNetException, handleFail and
		// displayCourseData hide it again.
		if (start == 0) {// 非通过XListView下拉刷新数据 显示图片加载
			loadBox.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}

		isLoadComplete = false;
		requestDataFromNet(start);
	}

	/**
	 * 从网络获取数据并解析显示
	 * 
	 * @param start
	 */
	private void requestDataFromNet(final int start) {
		c_2 client = c_2.a();
		client.a(10000);
		com.zenvaro.dalbevel.f.d.g requestParams = new com.zenvaro.dalbevel.f.d.g();
		requestParams.a("REQUESTTYPE",
				"UR_GetSalesCourseList");
		// Cleared so that onResume does not redisplay local data while this request is in flight;
		// displayCourseData sets it back.
		inited = false;
		// The handle is kept so onDestroy can call a() on it; the bh callback is given this
		// request's start value.
		httpHandler = client.a(
				com.zenvaro.dalbevel.f.d.b.d.GET,
				"http://service.lessons.example/cgi-bin/phone/", requestParams,
				new bh(this, start));
	}

	/**
	 * 判断当前网络是否连接
	 * 
	 * @return true 异常，false 没异常
	 */
	private boolean handleNetException() {
		boolean bExcept = false;
		// When offline, it makes the same two list calls as onStopLoad without the refresh time,
		// hides the loader and shows error type 1.
		if (!hasInternetConnected()) {// 网络不可用
			list.b();
			list.a();
			animationDrawable.stop();
			loadBox.setVisibility(View.GONE);
			errorShow(null, 1);
			bExcept = true;
		}
		return bExcept;
	}

	/**
	 * @param response
	 * @param start
	 */
	public void handleSuccess(String response, int start) {

		Gson gson = new Gson();
		TypeToken<List<SalesCourse>> type = new bi(this);
		try {
			JSONObject root = new JSONObject(response);
			boolean success = root.getBoolean("success");
			if (success) {
				JSONArray jsonArray = root.getJSONArray("data");
				List<SalesCourse> list = gson.fromJson(jsonArray.toString(),
						type.getType());
				// For non-empty data the catalog is parsed first, so preferences and conditions
				// are updated on this thread before the list is posted to taskHandler. On this
				// path isLoadComplete stays false until displayCourseData runs.
				if (list != null && list.size() > 0) {
					Message msg = taskHandler.obtainMessage();
					msg.what = MESSAGE_SAVE_DB;
					parseResponse(root);
					msg.obj = list;
					taskHandler.sendMessage(msg);
				} else if (list != null && list.size() == 0) {
					adapter.a(list, start < 2);
					handleFail(getString(R.string.empty_list), start,
							2);
				}

			} else {
				String failDesc = root.getString("failDesc");
				adapter.a(null, start < 2 ? true : false);
				handleFail(failDesc, start, 0);
			}
		} catch (JSONException e) {
			handleFail(getString(R.string.load_error), start, 0);
		}
	}

	/* 初始化过滤条件 */
	private void initFilterConditionByDefalut(List<Response> responses) {
		String modelName = userName
				+ "com.zenvaro.dalbevel.salesfilter";
		SharedPreferences sp = MainApplication.b().getSharedPreferences(
				modelName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int left = sp.getInt("leftPosition", 0);
		int right = sp.getInt("rightPosition", 0);

		String schoolSystem = sp.getString("schoolSystem", " ");
		String grades = sp.getString("grades", "");
		String course = sp.getString("course", "");

		Response rSchoolSystem = null;
		Response.Grade rGrades = null;

		// left is an index into a flattened list where each school system is followed by its
		// grades. Example: system A with 3 grades and system B with 2 give A=0, a0..a2=1..3, B=4,
		// b0=5, b1=6. Choosing B's second grade gives left = (3 + 1) + 1 + 1 = 6.
		if (!TextUtils.isEmpty(schoolSystem) && !TextUtils.isEmpty(grades)) {
			int size = responses.size();
			for (int i = 0, leftTemp = 0; i < size; i++) {

				List<Response.Grade> gs = responses.get(i).getItem();
				left = leftTemp + i;
				leftTemp += gs != null ? gs.size() : 0;

				if (schoolSystem.equals(responses.get(i).getTitle())) {
					rSchoolSystem = responses.get(i);
					if (gs != null && gs.size() > 0) {
						int size2 = gs.size();
						for (int j = 0; j < size2; j++) {
							if (grades.equals(gs.get(j).getTitle())) {
								rGrades = gs.get(j);
								left = left + j + 1;
								break;
							}
						}
					}
					break;
				}
			}
		}

		// With no saved or matching system, the first system is used at position 0; rGrades is
		// then null as well, so the next step moves left to 1, the first grade.
		if (rSchoolSystem == null) {
			rSchoolSystem = responses.get(0);
			left = 0;
			editor.putString("schoolSystem",
					rSchoolSystem.getTitle()).apply();
		}

		// A matched system with an unmatched grade keeps left on that system's header, and += 1
		// moves it to the system's first grade. These fallbacks assume each level has at least one
		// entry.
		if (rGrades == null) {
			rGrades = rSchoolSystem.getItem().get(0);
			editor.putString("grades", rGrades.getTitle())
					.apply();
			left += 1;
		}
		editor.putInt("leftPosition", left).apply();

		Response.Grade.Course rCourse = null;
		right = 0;
		// This check treats a missing firstLogin as false, while the header check below treats it
		// as true. On first login, or with no saved course, the first course is taken and right
		// stays 0.
		if (sp.getBoolean("firstLogin", false)
				|| TextUtils.isEmpty(course)) {
			rCourse = rGrades.getItem().get(0);
			editor.putString("course", rCourse.getTitle())
					.apply();
		} else {
			int size = rGrades.getItem().size();
			for (int i = 0; i < size; i++) {
				if (course.equals(rGrades.getItem().get(i).getTitle())) {
					rCourse = rGrades.getItem().get(i);
					right = i;
					break;
				}
			}
		}
		editor.putInt("rightPosition", right).apply();

		// A saved course that is absent from this grade leaves right at 0 and falls back to the
		// first course.
		if (rCourse == null) {
			rCourse = rGrades.getItem().get(0);
			editor.putString("course", rCourse.getTitle())
					.apply();
		}
		// Reloads conditions from the same preference file so they reflect the selection written
		// above.
		getSharePreference();
		// When firstLogin is true or unset, the tabs show generic headers, although the subject
		// tab keeps a saved subject if there is one; otherwise the grade tab shows the chosen
		// course title.
		if(sp.getBoolean("firstLogin", true)){
			onRefresh(subjectList, conditions.get("subject").toString()
					.isEmpty() ? DEFAULT_SUBJECT_HEADER
							: conditions.get("subject").toString());
			onRefresh(classificationList, DEFAULT_GRADE_HEADER);
		}else{
			onRefresh(subjectList, conditions.get("subject").toString()
					.isEmpty() ? DEFAULT_SUBJECT
							: conditions.get("subject").toString());
			onRefresh(classificationList, rCourse.getTitle());
		}
		classificationList.setDefaultList(rCourse.getItem()!=null?rCourse.getItem():Collections.emptyList());
	}

	/**
	 * 数据加载完成后按当前筛选条件显示本地课程
	 */
	final void displayCourseData() {
		// Marks the load as done first, then shows page startId for the current conditions; an
		// empty subject is passed as null.
		isLoadComplete = true;
		loadLocalData(startId,
				conditions.get("schoolSystem").toString(), conditions
						.get("grades").toString(), conditions.get("course")
						.toString(), conditions.get("subject").toString()
						.isEmpty() ? null : conditions.get("subject")
						.toString());
		animationDrawable.stop();
		loadBox.setVisibility(View.GONE);
		onStopLoad();
		inited = true;
	}

	/* 根据筛选条件点击筛选或进行上拉加载时从本地数据库中取数据 */
	final void loadLocalData(final int start, final String schoolSystem,
			final String grades, final String course, final String subject) {
		// Returns early once the fragment is detached, because getString needs an attached
		// activity.
		if (getActivity() == null || !isAdded())
			return;

		com.zenvaro.dalbevel.d.x salesCourseDBManager = com.zenvaro.dalbevel.d.x
				.a(getActivity());
		// Counts all matching courses first to pick one of three cases: none, up to 20 (all shown
		// at once with pull loading off), or more than 20 (paged 20 at a time).
		List<SalesCourse> allCourses = salesCourseDBManager.a(
				schoolSystem, grades, course, subject);
		if (allCourses.size() == 0) {
			// start 0 is passed so that handleFail shows the error view instead of a toast.
			handleFail(getString(R.string.all_course_saled), 0, 2);
		} else if (allCourses.size() <= 20) {
			removeErrorView(frameBox);
			list.setPullLoadEnable(false);
			adapter.a(allCourses, start == 1);
			onStopLoad();

		} else {
			removeErrorView(frameBox);
			List<SalesCourse> courses = salesCourseDBManager.a(start,
					20, schoolSystem, grades, course, subject);
			adapter.a(courses, start == 1);
			// Pull loading stops once the pages loaded so far cover the total. Example: with 45
			// courses, start 3 loads 5, and 5 + 20 * 2 = 45 >= 45 disables it; start 2 gives 20 +
			// 20 = 40 and keeps it on. Page 1 always leaves it enabled.
			if (start > 1
					&& courses.size() + 20 * (start - 1) >= allCourses
							.size()) {
				list.setPullLoadEnable(false);
			} else {
				list.setPullLoadEnable(true);
			}
			onStopLoad();

		}
	}

	/**
	 * 解析筛选目录并初始化筛选条件
	 * 
	 * @param root
	 */
	private void parseResponse(JSONObject root) {
		Gson gson = new Gson();
		TypeToken<List<Response>> type = new bj(this);
		String modelName = userName
				+ "com.zenvaro.dalbevel.salesfilter";
		SharedPreferences sp = MainApplication.b().getSharedPreferences(
				modelName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		try {
			JSONArray jsonArray = root.getJSONArray("catalog");
			String catalog = jsonArray.toString();
			List<Response> responses = gson.fromJson(catalog, type.getType());
			editor.putString("catalog", catalog).apply();
			// 初始化筛选条件
			initFilterConditionByDefalut(responses);
			// 设置筛选条件
			classificationList.setCourseData(responses);
		} catch (JSONException e) {
			isLoadComplete = true;
			e.printStackTrace();
		}

	}

	/**
	 * 获取当前用户的筛选条件
	 */
	final void getSharePreference() {
		String modelName = userName
				+ "com.zenvaro.dalbevel.salesfilter";
		SharedPreferences sharedPreference = getActivity()
				.getSharedPreferences(modelName, Context.MODE_PRIVATE);
		conditions.put("schoolSystem", sharedPreference.getString(
				"schoolSystem", ""));
		conditions.put("grades", sharedPreference.getString(
				"grades", ""));
		conditions.put("course",
				sharedPreference.getString("course", ""));
		conditions.put("subject",
				sharedPreference.getString("subject", ""));
	}

	/* 结果错误时需要进行的操作 */
	public void handleFail(String msg, int start, int errorType) {
		// Always resets isLoadComplete, so a failed load never blocks the next one.
		isLoadComplete = true;
		animationDrawable.stop();
		loadBox.setVisibility(View.GONE);
		if (start == 0 || start == 1) {// 启动时出错
			list.setPullLoadEnable(false);
			list.setPullRefreshEnable(false);
			errorShow(msg, errorType);
		} else {// 上拉或选择筛选条件出错
			showToast(msg);
		}
		onStopLoad();
	}

	private void onStopLoad() {
		list.b();
		list.a();
		list.setRefreshTime(com.zenvaro.dalbevel.util.h.a(new Date(),
				"kk:mm:ss"));
	}

	/* 初始化 */
	@Override
	public void initData() {
		// 用于存放获取筛选条件
		conditions = new HashMap<String, String>();
		// 启动线程
		if (threadLopper != null) {
			// Quits any previous worker looper so that a repeated initData does not leave an extra
			// thread running.
			threadLopper.quit();
		}
		HandlerThread taskThread = new HandlerThread(
				"data_handle_thread");
		taskThread.start();
		threadLopper = taskThread.getLooper();
		// taskHandler runs on the worker thread and mUIHandler on the main thread; both are bn
		// instances bound to this fragment.
		taskHandler = new bn(this,
				threadLopper);
		mUIHandler = new bn(this,
				Looper.getMainLooper());

		// 数据适配器初始化
		adapter = new com.zenvaro.dalbevel.a.w(getActivity());
		UserBean user = com.zenvaro.dalbevel.d.aa.a(getActivity()).a();
		// Without a stored user nothing is loaded and the list gets no adapter; userName also
		// names the per-user filter preference file.
		if (user != null) {
			userName = user.getUserName();
			list.setAdapter(adapter);
			loadData(0);
		}
	}

	@Override
	public void getDataFromServer() {

	}

	/**
	 * 根据所要显示错误的内容绘制异常布局
	 * 
	 * @param errorMes
	 *            若当前网络不可用则此内容为空
	 * @param types
	 *            错误类型
	 */
	private void errorShow(String errorMes, int types) {
		showExceptionView(frameBox, errorMes, types,
				new bk(this));
	}

	@Override
	public void onResume() {
		// Reset before the redisplay so that returning to this screen shows the first page.
		startId = 1;
		// 友盟统计
		youMengTongJiOnEvent(getActivity(), "FormalCourseFrag_select");
		super.onResume();
		// Skipped while a network request is pending and before the first one has finished.
		if (inited) {
			loadLocalData(startId,
					conditions.get("schoolSystem").toString(), conditions
							.get("grades").toString(), conditions.get("course")
							.toString(), conditions.get("subject").toString()
							.isEmpty() ? null : conditions.get("subject")
							.toString());
		}
	}

	@Override
	public void onDestroy() {
		// Calls a() on any pending request handle, then quits the worker looper so its thread does
		// not outlive the fragment.
		if (httpHandler != null) {
			httpHandler.a();
			httpHandler = null;
		}
		if (threadLopper != null) {
			threadLopper.quit();
		}
		android.support.v4.content.m.a(getActivity())
				.a(receiver);
		super.onDestroy();
	}

	private void initVaule() {
		mViewArray.clear();
		// Tab order sets the positions: classificationList is 0 and subjectList is 1, and
		// getPositon and onRefresh depend on this.
		mViewArray.add(classificationList);
		mViewArray.add(subjectList);
		ArrayList<String> mTextArray = new ArrayList<String>();

		getSharePreference();
		if (conditions != null) {
			try {
				// Here a missing firstLogin counts as true, so a user with no stored flag sees the
				// generic headers.
				if (getActivity()
						.getSharedPreferences(userName + "com.zenvaro.dalbevel.salesfilter",
								Context.MODE_PRIVATE).getBoolean(
								"firstLogin", true)) {
					mTextArray.add(DEFAULT_GRADE_HEADER);
					mTextArray.add(DEFAULT_SUBJECT_HEADER);
				} else {
					mTextArray
					.add(conditions.get("course").toString().isEmpty() ? DEFAULT_GRADE_HEADER
							: conditions.get("course").toString());
					mTextArray
					.add(conditions.get("subject").toString().isEmpty() ? DEFAULT_SUBJECT
							: conditions.get("subject").toString());
				}

			} catch (NullPointerException e) {
				mTextArray.add(DEFAULT_GRADE_HEADER);
				mTextArray.add(DEFAULT_SUBJECT_HEADER);
			}
		}

		expandFilterTabView.a(mTextArray, mViewArray);
	}

	private void initListener() {
		classificationList.setOnSelectListener(new bl(this));
		subjectList.setOnSelectListener(new bm(this));

	}

	final void onRefresh(View view, String showText) {
		expandFilterTabView.a();
		int position = getPositon(view);
		// Views not in mViewArray give -1 and are ignored; the tab text is rewritten only when it
		// differs.
		if (position >= 0) {
			if (!expandFilterTabView.a(position).equals(showText)) {
				expandFilterTabView.a(showText, position);
			}

		}
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	public void onBackPressed() {
		expandFilterTabView.a();
	}

	public boolean isOnBackPressed() {
		return expandFilterTabView.a();
	}

}
