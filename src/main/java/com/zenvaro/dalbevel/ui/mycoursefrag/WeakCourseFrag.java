/*
 * Shows the weak-subject course list, stored under course type 6, and a bottom popup of course
 * levels for courses whose struct type is 4 or 5. On creation, pull-to-refresh or the retry text,
 * getDataFromServer sends a GET request. handleSuccess parses the JSON reply, and saveData stores
 * the courses through CourseManager before handing them to the adapter. The update*View methods
 * switch between the loading, error, expired and list layouts, and onResume refills the list from
 * the store. Tapping a struct-type 4 or 5 course builds the popup on first use and fetches its
 * levels into a ViewPager kept in step with two radio buttons; tapping a level opens
 * ThreeInOneCourseActivity.
 */
package com.zenvaro.dalbevel.ui.mycoursefrag;

import a.a.i_2;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseIntroduceAdapter;
import com.zenvaro.dalbevel.adapter.CourseListAdapter3;
import com.zenvaro.dalbevel.adapter.LevelListAdapter;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.bean.threeinone.CourseLevel;
import com.zenvaro.dalbevel.dl.util.DeviceUtil;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.client.HttpRequest.HttpMethod;
import com.zenvaro.dalbevel.storage.CourseManager;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.CourseDetailActivity;
import com.zenvaro.dalbevel.ui.threeinone.ThreeInOneCourseActivity;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 弱科课程
 */
public class WeakCourseFrag extends BaseFragment {

	/**
	 * Root view inflated in onCreateView; every lookup in initView goes through it, and
	 * intentTeachingActivity changes its background.
	 */
	private View view;
	private XListView xListView;// 课程列表

	/**
	 * loadLayout, errorLayout and expiredLayout are switched by updateLoadingView, updateErrorView
	 * and updateSuccessView; animationDrawable animates the list's loading image, animationThree
	 * the popup's.
	 */
	private View loadLayout;
	private AnimationDrawable animationDrawable;
	private AnimationDrawable animationThree;
	private View errorLayout;
	private View expiredLayout;
	private TextView courseInstruction;
	private TextView refreshTv;

	private CourseListAdapter3 adapter;
	/**
	 * Timeout in milliseconds passed to HttpClient.setTimeout, so 10000 is ten seconds.
	 */
	private final int CONNECT_TIMEOUT = 10000;
	/**
	 * Handle of the latest list request, kept so onDestroy can cancel it and clear it.
	 */
	private RequestHandle<String> httpHandler;
	/**
	 * Result of the chain built in saveData, kept so onDestroy can call a() on it and clear it.
	 */
	private a.a.b.b_2 saveDisposable;

	/**
	 * The popup and its views are built once in initThreeInOnePopupWindow and reused for every
	 * later course tap.
	 */
	private View threeInOnePopupView;
	private PopupWindow mPopupWindowThreeInOne;
	private RadioGroup semesterRadioGroup;
	private ViewPager semesterViewPager;
	private View semesterLayout;
	private TextView threeInOnePopupCancel;
	private View course_level_instru_tv;
	private View course_level_instru_img;
	private TextView course_level_title_tv;
	private ListView listview;
	private View three_in_one_loading;
	private View course_level_instru_layout;
	private CourseIntroduceAdapter courseIntroduceAdapter;
	/**
	 * Levels of the most recently fetched course; the radio group listener reads them, so they are
	 * assigned before handleCourseLevelSuccess checks a radio button.
	 */
	private ArrayList<CourseLevel.LevelData> firstSemesterLevel;
	private ArrayList<CourseLevel.LevelData> secondSemesterLevel;
	private RadioButton radioButtonLeft;
	private RadioButton radioButtonRight;
	/**
	 * Used only to hide the popup's loading view 500 ms after the level request calls back.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Row position of the last tapped level, handed to every new LevelListAdapter; -1 until a
	 * level has been tapped. It is a position within one page, not across both semesters.
	 */
	private int teachingIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.weak_course_frag, null);
		// initView must run before the request, because the loading and error methods use the
		// views it looks up; passing false shows the full loading layout.
		initView();
		getDataFromServer(false);
		return view;
	}

	@Override
	public void initView() {
		xListView = (XListView) view.findViewById(R.id.course_xlv);
		adapter = new CourseListAdapter3(getActivity(), false);
		xListView.setAdapter(adapter);
		// Only pull-to-refresh is on, so onLoadMore is left empty.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				getDataFromServer(true);
			}

			@Override
			public void onLoadMore() {

			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used rather than the position, so rows the list puts before the
				// adapter items do not shift the index, as long as the adapter's getItemId returns
				// the item index.
				int index = (int) id;
				Course courseEntity = (Course) adapter.getItem(index);
				// Struct types 4 and 5 open the level popup; any other type opens
				// CourseDetailActivity with CTYPE "6", the same type used to store these courses.
				boolean structType = courseEntity.getStructType() == 4 || courseEntity.getStructType() == 5;
				if (structType) {
					initThreeInOnePopupWindow(courseEntity);
				} else {
					Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
					intent.putExtra("CTYPE", "6");
					intent.putExtra("bean", (Course) adapter.getItem(index));
					startActivity(intent);
				}

			}
		});

		loadLayout = view.findViewById(R.id.loading_box);
		// The cast requires the loading image's background to be an AnimationDrawable; any other
		// drawable throws ClassCastException here.
		animationDrawable = (AnimationDrawable) view.findViewById(R.id.loading_image).getBackground();
		errorLayout = view.findViewById(R.id.error_layout);
		expiredLayout = view.findViewById(R.id.course_expired_layout);
		courseInstruction = (TextView) view.findViewById(R.id.course_instrcuction);
		refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
		// Retry passes true, so the error layout stays visible until a reply arrives instead of
		// switching to the loading layout.
		refreshTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataFromServer(true);
			}
		});
	}


	@Override
	public void onStop() {
		super.onStop();
		// Dismissing here runs the popup's dismiss listener, which restores the background alpha
		// and resets the instruction panel.
		if (mPopupWindowThreeInOne != null && mPopupWindowThreeInOne.isShowing()) {
			mPopupWindowThreeInOne.dismiss();
		}
	}

	/**
	 * 获取数据
	 *
	 * @param isRefresh
	 * 如果等于true，则不显示加载view
	 */
	public void getDataFromServer(boolean isRefresh) {
		// With no connection nothing is sent; the error layout and toast are shown at once.
		if (!hasInternetConnected()) {
			updateErrorView();
			return;
		}

		// A pull-to-refresh already shows the list's own header, so the loading layout is used
		// only for the first load.
		if (!isRefresh)
			updateLoadingView();
		RequestParams params = new RequestParams();
		params.addParam("REQUESTTYPE", "UR_GetWeakCourseList");
		params.addParam("HID", DeviceUtil.getHid());
		HttpClient client = HttpClient.getInstance().setTimeout(CONNECT_TIMEOUT);
        // The handle is stored so onDestroy can cancel it; a reply that fails validateToken is
        // dropped without any view change.
        httpHandler = client.send(HttpMethod.GET, "https://service.courses.example/cgi-bin/phone/", params, new ResponseCallback<String>() {
			@Override
			public void onSuccess(HttpResponse<String> response) {
				if (!validateToken(response.result)) {
					return;
				}
				handleSuccess(response.result);
			}

			@Override
			public void onFailure(HttpError error, String responseString) {
				updateErrorView();
			}
		});
	}

	private void handleSuccess(String result) {
		// Expects a reply such as {"success":true,"data":[...]}: the array is turned into Course
		// objects and saved. "success":false shows the expired layout, and a missing key or bad
		// JSON throws into the catch and shows the error view.
		Gson gson = new Gson();
		Type type = new TypeToken<List<Course>>() {
		}.getType();
		try {
			JSONObject json = new JSONObject(result);
			boolean success = json.getBoolean("success");
			if (success) {
				JSONArray arr = json.getJSONArray("data");
				// An empty data array gives an empty list, which is still saved and shown as a
				// successful, empty list.
				List<Course> list = gson.fromJson(arr.toString(), type);
				if (null != list) {
					saveData(list);
				} else {
					updateErrorView();
				}
			} else {
				// 显示过期的布局
				updateSuccessView(true);
				// The stored type-6 courses are removed, and the list is refilled from the store.
				CourseManager.getInstance().deleteCourses(6);
				adapter.setData(CourseManager.getInstance().queryCourses(6, null, null, null), true);
			}
		} catch (Exception e) {
			updateErrorView();
		}
	}

	/**
	 * Hides every other state, ends any pull header and starts the loading animation.
	 */
	private void updateLoadingView() {
		courseInstruction.setVisibility(View.GONE);
		expiredLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		xListView.stopRefresh();
		xListView.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}

	/**
	 * Shows a toast on each call, including when the first load finds no connection.
	 */
	private void updateErrorView() {
		courseInstruction.setVisibility(View.GONE);
		expiredLayout.setVisibility(View.GONE);
		animationDrawable.stop();
		loadLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		xListView.stopRefresh();
		xListView.setVisibility(View.GONE);
		ToastUtil.show(getActivity(), "哎呀，出错了，请稍后重试");
	}

	/**
	 * The two branches differ only in whether the instruction text or the expired layout is
	 * visible; both stop loading, show the list and stamp the refresh header with the current
	 * time.
	 */
	private void updateSuccessView(boolean isExpired) {

		if (isExpired) {
			// 显示过期
			courseInstruction.setVisibility(View.GONE);
			expiredLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			animationDrawable.stop();
			loadLayout.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			xListView.stopRefresh();
			xListView.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
		} else {
			courseInstruction.setVisibility(View.VISIBLE);
			expiredLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			animationDrawable.stop();
			loadLayout.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			xListView.stopRefresh();
			xListView.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
		}
	}

	/**
	 * The no-argument override has an empty body; the request logic is in the boolean overload.
	 */
	@Override
	public void getDataFromServer() {
	}

	@Override
	public void initData() {
	}

	/**
	 * Runs after onCreateView has started the request, so stored type-6 courses fill the list
	 * before, or without, a network reply.
	 */
	@Override
	public void onResume() {
		super.onResume();
		List<Course> list = CourseManager.getInstance().queryCourses(6, null, null, null);
		adapter.setData(list, true);
	}

	/**
	 * The check matters because EventBus throws if the same subscriber is registered twice and
	 * this callback can run again for one instance.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * The pending request and the save chain are released before unregistering, matching the
	 * registration made in onActivityCreated.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != httpHandler) {
			httpHandler.cancel();
			httpHandler = null;
		}
		if (null != saveDisposable) {
			saveDisposable.a();
			saveDisposable = null;
		}
		EventBus.getDefault().unregister(this);
	}

	private void saveData(List<Course> list) {
		// The first lambda saves the list under type 6 and passes on what saveCourses returns; the
		// second gives that returned list, not the parsed one, to the adapter and shows the
		// non-expired layout.
		saveDisposable = a.a.d_2.b(list).b(a.a.i.a_2.b()).a((a.a.d.f<List<Course>, List<Course>>) courses -> CourseManager.getInstance().saveCourses(courses, 6)).a(a.a.a.b.a_2.a()).a((a.a.d.e<List<Course>>) courses -> {
			adapter.setData(courses, true);
			updateSuccessView(false);
		});
	}

	/**
	 * ThreadMode.MAIN delivers the event on the main thread; only events of type 10 are acted on.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage event) {
		if (event.getType() == 10) {
			getDataFromServer();
		}
	}

	/**
	 * A page exists only for a semester list that is not null, and the first list also needs an
	 * item. If the first list is null or empty and the second holds items, the count is 1 and
	 * page 0 holds the second semester.
	 */
	class CourseLevelPagerAdapter extends PagerAdapter {

		/**
		 * Pages in order; with first=[a,b] and second=[] the count is 2 and page 1 is an empty
		 * list.
		 */
		private ArrayList<ArrayList<CourseLevel.LevelData>> levels = new ArrayList<>();
		private boolean hasFirstSemester;
		private boolean hasSecondSemester;
		/**
		 * Passed to each LevelListAdapter by id and sent whole to the activity when a level is
		 * tapped.
		 */
		private Course course;

		CourseLevelPagerAdapter(Course course, ArrayList<CourseLevel.LevelData> firstSemesterLevel, ArrayList<CourseLevel.LevelData> secondSemesterLevel) {
			this.course = course;
			if (null != firstSemesterLevel && firstSemesterLevel.size() > 0) {
				levels.add(firstSemesterLevel);
				hasFirstSemester = true;
			}
			if (null != secondSemesterLevel) {
				levels.add(secondSemesterLevel);
				hasSecondSemester = true;
			}
		}

		@Override
		public int getCount() {
			return levels.size();
		}

		/**
		 * ViewPager builds neighbouring pages ahead of time, so this holds the last page built,
		 * not necessarily the one on screen.
		 */
		int currentPosition = -1;

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// 存储当前加载的位置
			currentPosition = position;
			// Each page is a new ListView made in code; destroyItem removes it from the container.
			ListView menuListView = new ListView(container.getContext());
			menuListView.setDividerHeight(0);
			menuListView.setVerticalScrollBarEnabled(false);
			ArrayList<CourseLevel.LevelData> levelsList = levels.get(currentPosition);

			// teachingIndex is read when the page is built, so a page built earlier keeps the
			// value it had then.
			final LevelListAdapter levelAdapter = new LevelListAdapter(getActivity()
					.getApplicationContext(), levelsList, course.getId(), null,teachingIndex);
			menuListView.setAdapter(levelAdapter);
			menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Recorded before opening the activity so pages built afterwards receive the
					// new index.
					teachingIndex = position;
					CourseLevel.LevelData item = (CourseLevel.LevelData) levelAdapter.getItem(position);
					intentTeachingActivity(course, position, item);
				}
			});
			container.addView(menuListView);
			return menuListView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so matching by identity is enough.
			return arg0 == arg1;
		}
	}

	/**************************
	 * 三合一笔记PopupWindow 相关方法/
	 ***********************************
	 */

	// 服务器返回课程层次，加载页面中的控件
	private void handleCourseLevelSuccess(CourseLevel.SemesterLevel semesterLevel, final Course course) {

		firstSemesterLevel = semesterLevel.getFirstSemester();
		secondSemesterLevel = semesterLevel.getSecondSemester();

		// The semester switch appears only when both lists have items; each button's text is the
		// term of its list's first item. With 3 first-semester and 0 second-semester items the
		// switch is hidden.
		if (null == firstSemesterLevel || firstSemesterLevel.size() <= 0 || null == secondSemesterLevel || secondSemesterLevel.size() <= 0) {
			semesterLayout.setVisibility(View.GONE);
		} else {
			semesterLayout.setVisibility(View.VISIBLE);
			radioButtonLeft.setText(firstSemesterLevel.get(0).getTerm());
			radioButtonRight.setText(secondSemesterLevel.get(0).getTerm());
		}

		// The intro list falls back to the second semester when the first is null or empty.
		if (null != firstSemesterLevel && firstSemesterLevel.size() > 0) {
			courseIntroduceAdapter.setData(firstSemesterLevel);
		} else {
			courseIntroduceAdapter.setData(secondSemesterLevel);
		}

		// Checking the first radio button fires the listener, which fills the intro list and moves
		// the pager to page 0; with both lists empty only the alpha is reset and an error toast
		// shown.
		if (null != firstSemesterLevel && firstSemesterLevel.size() > 0 || null != secondSemesterLevel && secondSemesterLevel.size() > 0) {
			CourseLevelPagerAdapter courseLevelPagerAdapter = new CourseLevelPagerAdapter(course, firstSemesterLevel, secondSemesterLevel);
			semesterViewPager.setAdapter(courseLevelPagerAdapter);
			semesterRadioGroup.check(R.id.rb_first_semester);
		} else {
			setBgAlpha(1f);
			ToastUtil.show(getActivity(), MainApplication.getInstance().getString(R.string.server_net_error));
		}
	}

	private void initThreeInOnePopupWindow(Course course) {
		// Unlike the list request, no connection here returns with no message.
		if (!hasInternetConnected()) {  // 网络判断
			return;
		}

		//控件初始化
		if (null == threeInOnePopupView) {
			// Views and their listeners are set up only on the first tap; later taps reuse them.
			threeInOnePopupView = getActivity().getLayoutInflater().inflate(R.layout.popup_window_three_in_one, null);
			three_in_one_loading = threeInOnePopupView.findViewById(R.id.three_in_one_loading);
			ImageView loadIv = (ImageView) threeInOnePopupView.findViewById(R.id.loading_image);
			animationThree = (AnimationDrawable) loadIv.getBackground();
			semesterRadioGroup = (RadioGroup) threeInOnePopupView.findViewById(R.id.radio_group_semester);
			semesterViewPager = (ViewPager) threeInOnePopupView.findViewById(R.id.view_pager);
			semesterLayout = threeInOnePopupView.findViewById(R.id.semester_selection_layout);
			threeInOnePopupCancel = (TextView) threeInOnePopupView.findViewById(R.id.cancel);
			course_level_instru_tv = threeInOnePopupView.findViewById(R.id.course_level_instru_tv);
			course_level_instru_img = threeInOnePopupView.findViewById(R.id.course_level_instru_img);
			course_level_title_tv = (TextView) threeInOnePopupView.findViewById(R.id.course_level_title_tv);
			listview = (ListView) threeInOnePopupView.findViewById(R.id.listview);
			course_level_instru_layout = threeInOnePopupView.findViewById(R.id.course_level_instru_layout);
			courseIntroduceAdapter = new CourseIntroduceAdapter();
			listview.setAdapter(courseIntroduceAdapter);
			setPopupViewListener();
		}

		if (null == mPopupWindowThreeInOne) {
			mPopupWindowThreeInOne = new PopupWindow(getActivity());
			mPopupWindowThreeInOne.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindowThreeInOne.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindowThreeInOne.setContentView(threeInOnePopupView);
			mPopupWindowThreeInOne.setFocusable(true);
			mPopupWindowThreeInOne.setAnimationStyle(R.style.BottomWimdowAnimation_PlayLevel);
			mPopupWindowThreeInOne.setBackgroundDrawable(new BitmapDrawable());
			// Resets the popup on every dismiss so the next show starts with the instruction panel
			// hidden and the cancel text visible.
			mPopupWindowThreeInOne.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setBgAlpha(1f);
					showLevelInstru(false);
					threeInOnePopupCancel.setVisibility(View.VISIBLE);
					course_level_instru_layout.setVisibility(View.GONE);
				}
			});
		}

		// The first callback dims the background to 0.65, starts the loading animation and shows
		// the popup at the bottom; the second hides the loading view 500 ms after it is called,
		// through mHandler.
		getCourseLevelFromServer(course.getId())
				.a(SchedulerProvider.applySchedulers())
				.b(new a.a.d.e<a.a.b.b_2>() {
					@Override
					public void a(a.a.b.b_2 d) {
						setBgAlpha(0.65f);
						three_in_one_loading.setVisibility(View.VISIBLE);
						animationThree.start();
						mPopupWindowThreeInOne.showAtLocation(WeakCourseFrag.this.getView(), Gravity.BOTTOM, 0, 0);
					}
				})
				.a(new a.a.d.a_2() {
					@Override
					public void a() {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								three_in_one_loading.setVisibility(View.GONE);
								animationThree.stop();
							}
						}, 500);
					}
				})
				.c(new ApiCallback<CourseLevel>() {
					@Override
					public void onNext(CourseLevel courseLevel) {
						CourseLevel.SemesterLevel data = courseLevel.getData();
						// With no level data only a toast is shown and the popup is left as it is.
						if (null == data) {
							ToastUtil.show(getActivity(), MainApplication.getInstance().getString(R.string.server_net_error));
						} else {
							handleCourseLevelSuccess(data, course);
						}
					}

					@Override
					public void onFailure(int code, String errorMsg) {
						// When validateTokenRefactor returns false the failure ends here with no
						// toast.
						if (!validateTokenRefactor(code,errorMsg)) {
							return;
						}
						ToastUtil.show(getActivity(), MainApplication.getInstance().getString(R.string.server_net_error));
					}
				});
	}

	private void setPopupViewListener() {
		//设置三合一的弹出布局进行左右滑动 布局
		semesterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio choice drives the pager: the first semester goes to page 0, the second to
				// page 1; an empty list shows a toast and the page does not move.
				switch (checkedId) {
					case R.id.rb_first_semester:
						if (null != firstSemesterLevel && firstSemesterLevel.size() > 0) {
							courseIntroduceAdapter.setData(firstSemesterLevel);
							semesterViewPager.setCurrentItem(0, true);
						} else {
							ToastUtil.show(getActivity(), "数据异常，请联系客服");
						}
						break;
					case R.id.rb_second_semester:
						if (null != secondSemesterLevel && secondSemesterLevel.size() > 0) {
							courseIntroduceAdapter.setData(secondSemesterLevel);
							semesterViewPager.setCurrentItem(1, true);
						} else {
							ToastUtil.show(getActivity(), "数据异常，请联系客服");
						}
						break;
				}
			}
		});
		// Looked up here so handleCourseLevelSuccess can set the term texts on them.
		radioButtonLeft = (RadioButton) threeInOnePopupView.findViewById(R.id.rb_first_semester);
		radioButtonRight = (RadioButton) threeInOnePopupView.findViewById(R.id.rb_second_semester);
		// Swiping keeps the radio buttons in step with the page, mirroring the radio listener
		// above.
		semesterViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						semesterRadioGroup.check(R.id.rb_first_semester);
						break;
					case 1:
						semesterRadioGroup.check(R.id.rb_second_semester);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The close image hides the instruction panel; while it is open, the cancel text is
		// hidden, so this image is the way back out of it.
		course_level_instru_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				threeInOnePopupCancel.setVisibility(View.VISIBLE);
				showLevelInstru(false);
			}
		});

		threeInOnePopupCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindowThreeInOne.dismiss();
			}
		});

		course_level_instru_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				threeInOnePopupCancel.setVisibility(View.GONE);
				showLevelInstru(true);
			}
		});
	}

	/**
	 * The title text is the same whether the panel is opened or closed.
	 */
	private void showLevelInstru(boolean isShow) {
		course_level_instru_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		course_level_instru_tv.setVisibility(isShow ? View.GONE : View.VISIBLE);
		course_level_instru_img.setVisibility(isShow ? View.VISIBLE : View.GONE);
		course_level_title_tv.setText("课程层次说明");
	}

	private i_2<CourseLevel> getCourseLevelFromServer(String classTypeId) {
		return ApiClient.getInstance().getCourseLevel(classTypeId);
	}

	// 跳转到三合一笔记的课程层次列表
	private void intentTeachingActivity(Course course, int position, CourseLevel.LevelData itemData) {

		// Levels with a null or empty textbook id do nothing, though teachingIndex has already
		// been updated by the tap.
		if (TextUtils.isEmpty(itemData.getTextbookId())) {
			return;
		}

		Intent intent = new Intent(getActivity(), ThreeInOneCourseActivity.class);
		intent.putExtra("textBookId", itemData.getTextbookId());
		// The level is sent under both "courseLevel" and "hierarchyLevel".
		intent.putExtra("courseLevel", itemData.getCourseLevel());
		intent.putExtra("isToThreeInOne", true);
		intent.putExtra("CTYPE", "6");
		intent.putExtra("bean", course);
		intent.putExtra("hierarchyLevel", itemData.getCourseLevel());
		getActivity().startActivity(intent);
		// Runs after the activity is started and changes this fragment's root background.
		view.setBackgroundResource(R.color.list_item_bg2);
	}

}
