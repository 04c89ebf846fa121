/*
 * Shows the signed-in user's courses as a tabbed pager and handles a top menu and a scan button.
 * The tabs are built from per-user flags, and the last chosen tab is restored by its title. Bus
 * events can add or select tabs later, and these edits keep titleList and fragmentsList
 * index-aligned. For users whose getIsnowcharge() is 1, a server request fills the binding and
 * handout fields, then opens either a full-screen WeChat binding popup or the handout-limit
 * popups. Click tracking works by setting onclick_type and onclick_page first and then calling
 * getDataUpload, which reads those two fields.
 */
package com.zenvaro.dalbevel.ui;

import a.a.i_2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.BindWechatSuccess;
import com.zenvaro.dalbevel.bean.ModuleActivationBean;
import com.zenvaro.dalbevel.bean.WechatAndHandoutsBean;
import com.zenvaro.dalbevel.dl.db.DownloadDbHelper;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.storage.CourseManager;
import com.zenvaro.dalbevel.storage.MessageManager;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.download.DowloadMainActivity;
import com.zenvaro.dalbevel.ui.message.MessageActivity;
import com.zenvaro.dalbevel.ui.mycoursefrag.ExperienceCourseFrag;
import com.zenvaro.dalbevel.ui.mycoursefrag.FreeLessonsFrag;
import com.zenvaro.dalbevel.ui.mycoursefrag.LectureFrag;
import com.zenvaro.dalbevel.ui.mycoursefrag.PaidCourseFrag;
import com.zenvaro.dalbevel.ui.mycoursefrag.StudyCardCourseFrag;
import com.zenvaro.dalbevel.ui.mycoursefrag.WeakCourseFrag;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.util.hint.HintUtil;
import com.zenvaro.dalbevel.view.PagerSlidingTabStrip;
import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.b_2;
import com.yanzhenjie.permission.d_2;
import com.yanzhenjie.permission.e_2;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的课程
 */
public class MyCourseFrag extends BaseFragment implements View.OnClickListener {

	/**
	 * Log tag passed to LogUtil by the lifecycle methods.
	 */
	private static final String TAG = "MyCourseFrag";
	public static final String STUDY_CARD_COURSE = "studyCardCourse";// 学习卡
	public static final String WEAK_COURSE = "weakCourse";// 弱科
	public static final String EXPERIENCE_COURSE = "experienceCourse";// 体验课
	public static final String LECTURE_LIMIT = "lectureLimit";// 纸质讲义领取
	public static final String LISTEN_COURSE_TIME_LIMIT = "listenCourseTimeLimit"; // 听课时间限制

	private View myCourseFragView;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	/**
	 * Parallel to titleList: the fragment at index i is shown under the title at index i, and
	 * HomePagerAdapter reads both lists by the same position.
	 */
	private List<Fragment> fragmentsList;
	/**
	 * Titles double as tab identifiers: switchToFragment, addStudyCourse and addWeakCourse look
	 * tabs up by their text, and the saved tab is matched by title.
	 */
	private List<String> titleList;

	/**
	 * Set in onAttach only when the host casts to MainActivity_New; otherwise it stays null and
	 * onResume skips it.
	 */
	private MainActivityCallback activityListener;

	private FrameLayout menuRight;
	private TextView newsCount;
	private TextView downloadCount;
	private PopupWindow menuRightPopupWindow;
	private View menuRightPopView;
	/**
	 * Counts cached by updateMsgCount and updateDownloadCount so that onResume can pass them to
	 * the host activity.
	 */
	private int msgCount;
	private int dlCount;

	/**
	 * Built only when the server returns at least two course-closed entries.
	 */
	private CourseRemindPopup courseRemindPop;

	/**
	 * Holds the full-screen popup built most recently, either the binding popup or the time-limit
	 * popup; button handlers, getWechatSuccess and onDestroy dismiss it through this field.
	 */
	private PopupWindow pop;

	// 课程类型转换为选项卡位置
	private void switchToFragment(int currentItem) {
		int pageIndex = 0;
		// Maps a course-type code to a tab index: 0 goes to 1 (免费), 1 goes to 0 (正式), 2 goes to 2
		// (体验), 3 goes to the last tab, 4 goes to the index of 定向讲座, and 6 goes to 3. Any other
		// code leaves 0. Case 6 falls through into default, which only breaks.
		switch (currentItem) {
		case 0:
			pageIndex = 1;
			break;
		case 1:
			pageIndex = 0;
			break;
		case 2:
			pageIndex = 2;
			break;
		case 3:
			// 学习卡 is appended at the end both in initData and in addStudyCourse, and addWeakCourse
			// inserts at index 3, so the study-card tab stays last whenever it exists.
			pageIndex = titleList.size() - 1;
			break;
		case 4:
			// indexOf yields -1 when no 定向讲座 tab exists.
			pageIndex = titleList.indexOf("定向讲座");
			break;
		case 6:
			pageIndex = 3;
		default:
			break;
		}
		// false jumps straight to the page without a smooth scroll.
		pager.setCurrentItem(pageIndex, false);
	}

	/**
	 * MAIN delivery matters here because every branch touches views or the pager.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage eventMessage) {
		// Type 12 selects tab 0, type 13 selects tab 2, type 9 adds or selects the study-card tab,
		// type 8 refreshes the unread badge, type 10 adds or selects the weak-course tab, and type
		// 11 reapplies the default tab choice.
		switch (eventMessage.getType()) {
		case 12:
			switchToFragment(1);
			break;
		case 13:
			switchToFragment(2);
			break;
		case 9:// 学习卡
			addStudyCourse();
			break;
		case 8:
			updateMsgCount();
			break;
		case 10:
			addWeakCourse();
			break;
		case 11:
			selectDefaultFragment();
			break;
		default:
			break;
		}
	}

	private String onclick_type;
	private String onclick_page;

	private void addStudyCourse() {
		// If the tab already exists, it is only selected, so repeated events never add a duplicate
		// tab.
		if (titleList.contains("学习卡")) {
			switchToFragment(3);
		} else {
			fragmentsList.add(new StudyCardCourseFrag());
			titleList.add("学习卡");
			// A fresh adapter over the same two lists is set and the strip is rebound, so the tab
			// strip picks up the appended title.
			HomePagerAdapter pagerAdapter = new HomePagerAdapter(
					getChildFragmentManager(), fragmentsList, titleList);
			pager.setAdapter(pagerAdapter);
			tabs.setViewPager(pager);
			switchToFragment(3);
		}
	}

	private void addWeakCourse() {
		if (titleList.contains("弱科")) {
			switchToFragment(6);
		} else {
			// Index 3 comes right after the three fixed tabs that initData always adds, which is
			// the position that code 6 maps to. Tabs already at index 3 or later shift one place
			// right.
			fragmentsList.add(3, new WeakCourseFrag());
			titleList.add(3, "弱科");
			HomePagerAdapter pagerAdapter = new HomePagerAdapter(
					getChildFragmentManager(), fragmentsList, titleList);
			pager.setAdapter(pagerAdapter);
			tabs.setViewPager(pager);
			switchToFragment(6);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, and the root is kept so that later popups can anchor to it
		// and post work to it.
		myCourseFragView = inflater.inflate(R.layout.my_course_frag, null);

		// The request starts before initView and initData. Its success handler posts to
		// myCourseFragView, so it runs after the view has been built.
		if (UserManager.getInstance().getUser().getIsnowcharge() == 1)
			getWechatAndHandouts();

		// initView must come first because it creates the popup badge views that updateMsgCount
		// and updateDownloadCount write to in onStart. initData then builds the tab lists and the
		// pager that switchToFragment uses.
		initView();
		initData();

		// Guards against a second registration when the view is created again for the same
		// fragment instance. onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return myCourseFragView;
	}

	/**
	 * 纸质讲义可领取提示
	 */
	private void notifyLectureObtain(int lectureObtain) {
		// Only the value 1 shows the prompt. Posting defers the popup until the root view has been
		// attached, so showAtLocation has a window to anchor to.
		if (lectureObtain == 1)
			myCourseFragView.post(new Runnable() {
				@Override
				public void run() {
					showLectureObtain();
				}
			});
	}

	/**
	 * The fields below keep their default of 0 until getWechatAndHandouts copies server values
	 * into them. isBindWechat 0 selects the binding popup, isShowCountDown 1 shows the countdown,
	 * and isSkip 1 shows the close icon.
	 */
	private int isBindWechat;
	private int residue_days;
	private int isShowCountDown;
	private int isSkip;
	private String baseImg;
	private String qrCodeImg;
	/**
	 * Copied only when the response carries handouts. A listenCourseTimeLimit of -1 skips the
	 * time-limit popup, while the default 0 still shows it with the day text hidden.
	 */
	private int lectureLimit;
	private int listenCourseTimeLimit;
	/**
	 * Assigned only while building the binding popup. onActivityResult toggles these panels,
	 * together with layout.
	 */
	private RelativeLayout layout_success;
	private RelativeLayout layout_wechat;
	/* 拨打电话权限 */
	private d_2 mRationale = new d_2() {
		@Override
		public void a(Context context, Object data, e_2 request) {
			if (b_2.a(getActivity(), data.toString())) {
				ToastUtil.show(context, "请去设置里面开启拨打电话权限", Toast.LENGTH_LONG);
			} else {
				request.a();
			}
		}
	};
	/* 摄像头权限 */
	private d_2 cameraRationale = new d_2() {
		@Override
		public void a(Context context, Object data, e_2 request) {
			if (b_2.a(getActivity(), data.toString())) {
				ToastUtil.show(context, "请去设置里面开启拍照权限", Toast.LENGTH_LONG);
			} else {
				request.a();
			}
		}
	};
	/**
	 * Rebuilt by initHotlineDialog each time the binding popup logic runs. The service buttons
	 * show it through queryPermission only while it exists and is not already showing.
	 */
	private Dialog dialog;
	/**
	 * First-step panel of the binding popup. Handlers hide it when they switch to the WeChat-steps
	 * panel or the success panel.
	 */
	private RelativeLayout layout;

	private void showLectureObtain_new() {
		if (getActivity() == null)
			return;

		// Builds the dialog up front so that the service buttons below find it non-null.
		initHotlineDialog();

		// The binding popup appears only for unbound users when AppUtil does not hide binding.
		// Otherwise the handout prompts in the else branch are shown instead.
		if (isBindWechat == 0 && !AppUtil.isWechatBindHidden()) {
			// For example, residue_days 7 renders grey 绑定倒计时, then a large red 7, then grey 天.
			Spanned spanned = Html
					.fromHtml("<font color= '#666666'>绑定倒计时</font><font color= '#ff4c4c'><big>"
							+ residue_days
							+ "</big></font><font color= '#666666'>天</font>");
			pop = new PopupWindow(getActivity());
			View view = View.inflate(getActivity(),
					R.layout.popup_window_lecture_wechatandhandouts, null);
			// Starts invisible and becomes visible only when Glide delivers baseImg. A failed load
			// dismisses the popup, so the popup is never seen without its background image.
			view.setVisibility(View.INVISIBLE);
			TextView tv_else = (TextView) view.findViewById(R.id.tv_else);
			TextView tv_existing = (TextView) view
					.findViewById(R.id.tv_existing);
			TextView tv_intent = (TextView) view.findViewById(R.id.tv_intent);
			TextView tv_success1 = (TextView) view
					.findViewById(R.id.tv_success1);
			TextView tv_service = (TextView) view.findViewById(R.id.tv_service);
			TextView tv__intent = (TextView) view.findViewById(R.id.tv__intent1);
			TextView tv__intent1 = (TextView) view
					.findViewById(R.id.tv__intent);
			TextView tv__service = (TextView) view
					.findViewById(R.id.tv__service);
			TextView tv__service1 = (TextView) view
					.findViewById(R.id.tv__service1);

			TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
			TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
			TextView tv_success = (TextView) view.findViewById(R.id.tv_success);
			ImageView image_base = (ImageView) view.findViewById(R.id.image);
			layout = (RelativeLayout) view.findViewById(R.id.layout);
			layout_wechat = (RelativeLayout) view
					.findViewById(R.id.layout_wechat);
			RelativeLayout layout_data = (RelativeLayout) view
					.findViewById(R.id.layout_data);
			layout_success = (RelativeLayout) view
					.findViewById(R.id.layout_success);
			ImageView image_delect = (ImageView) view
					.findViewById(R.id.image_delect);
			ImageView image_erweima = (ImageView) view
					.findViewById(R.id.image_erweima);
			// stringToBitmap returns null on any decoding error, which leaves the QR image empty.
			Bitmap bitmap = stringToBitmap(qrCodeImg);
			image_erweima.setImageBitmap(bitmap);
			tv_day.setText(spanned);

			// INVISIBLE keeps layout_data's space reserved, while the day and text views are
			// removed from layout with GONE.
			if (isShowCountDown != 1) {
				layout_data.setVisibility(View.INVISIBLE);
				tv_day.setVisibility(View.GONE);
				tv_text.setVisibility(View.GONE);
			}
			if (isSkip != 1) {
				image_delect.setVisibility(View.GONE);
			}

			// Records type 3 with the page chosen by settingData, then swaps the first-step panel
			// for the WeChat-steps panel.
			tv_else.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onclick_type = "3";
					settingData();
					layout.setVisibility(View.GONE);
					layout_wechat.setVisibility(View.VISIBLE);
				}
			});

			tv_existing.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Type 1 is recorded when WeChat is launched and the success panel is shown,
					// and type 2 when it is not installed. settingData uploads in both cases.
					if (DeviceUtil.isWechatInstalled(getContext())) {
						Intent intent = getActivity().getPackageManager()
								.getLaunchIntentForPackage("com.tencent.mm");
						startActivity(intent);
						layout_success.setVisibility(View.VISIBLE);
						layout.setVisibility(View.GONE);
						layout_wechat.setVisibility(View.GONE);
						onclick_type = "1";
					} else {
						onclick_type = "2";
						ToastUtil.show(getContext(),
								"你未安装微信，请先安装微信\n或在其他已安装微信的设备上进行绑定",
								Toast.LENGTH_LONG);
					}
					settingData();
				}
			});
			// Both success buttons query the binding state. They differ only in the page they
			// record, 6 here and 5 below, and getWechatSuccess sets the type and uploads.
			tv_success.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onclick_page = "6";
					getWechatSuccess();
				}
			});
			tv_success1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onclick_page = "5";
					getWechatSuccess();
				}
			});
			// Request code 1. onActivityResult reacts to the result code that BindWechatActivity
			// returns, showing the steps panel for 1 and the success panel for 3.
			tv_intent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BindWechatActivity.class);
					intent.putExtra("isShowCountDown", isShowCountDown);
					intent.putExtra("isSkip", isSkip);
					startActivityForResult(intent, 1);
					onclick_type = "7";
					settingData();
				}
			});

			tv_service.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is created at the top of this method, so the check here only
					// skips the permission request while the dialog is already showing.
					if (dialog != null && !dialog.isShowing()) {
						queryPermission();
					}
					onclick_type = "4";
					settingData();
				}
			});

			// The buttons from here on set the page themselves (6 or 5) and call getDataUpload
			// directly instead of settingData, so the recorded page reflects the panel the button
			// sits on.
			tv__intent1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BindWechatActivity.class);
					intent.putExtra("isShowCountDown", isShowCountDown);
					intent.putExtra("isSkip", isSkip);
					startActivityForResult(intent, 1);
					onclick_type = "7";
					onclick_page = "6";
					getDataUpload();
				}
			});

			tv__service.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null && !dialog.isShowing()) {
						queryPermission();
					}
					onclick_type = "4";
					onclick_page = "6";
					getDataUpload();
				}
			});

			tv__intent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BindWechatActivity.class);
					intent.putExtra("isShowCountDown", isShowCountDown);
					intent.putExtra("isSkip", isSkip);
					startActivityForResult(intent, 1);
					onclick_type = "7";
					onclick_page = "5";
					getDataUpload();
				}
			});

			tv__service1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null && !dialog.isShowing()) {
						queryPermission();
					}
					onclick_type = "4";
					onclick_page = "5";
					getDataUpload();
				}
			});

			image_delect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The close icon is visible only when isSkip is 1.
					if (pop != null && pop.isShowing())
						pop.dismiss();
				}
			});

			// Fills the window. A null background leaves all drawing to the inflated layout.
			pop.setContentView(view);
			pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

			pop.setAnimationStyle(R.style.anim_photo_select);
			pop.setBackgroundDrawable(null);
			final View mainView = view;
			// Shown at once but still invisible. The Glide listener below decides whether it
			// becomes visible or is dismissed.
			pop.showAtLocation(myCourseFragView, Gravity.CENTER, 0, 0);
			Glide.with(getContext()).load(baseImg)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e,
								Object model, Target<Drawable> target,
								boolean isFirstResource) {
							pop.dismiss();
							// Returning false lets Glide continue its own handling of the failure
							// after the popup is closed.
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource,
								Object model, Target<Drawable> target,
								DataSource dataSource, boolean isFirstResource) {
							mainView.setVisibility(View.VISIBLE);
							// Returning false lets Glide still place the drawable into image_base.
							return false;
						}
					}).into(image_base);
		} else {
			// Both prompts can appear. The lecture-obtain prompt is posted, so it opens after the
			// time-limit popup is shown.
			if (listenCourseTimeLimit != -1)
				showTeaching(); // 听课时候限制提示
			notifyLectureObtain(lectureLimit);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result code, not the request code. The layout fields are set only when
		// the binding popup was built, and that popup is the only place in this class that starts
		// an activity for a result.
		switch (resultCode) {
		// 显示微信绑定步骤
		case 1:
			layout.setVisibility(View.GONE);
			layout_wechat.setVisibility(View.VISIBLE);
			if (layout_success.getVisibility() == View.VISIBLE)
				layout_success.setVisibility(View.GONE);
			break;
		// 显示绑定成功
		case 3:
			layout.setVisibility(View.GONE);
			layout_success.setVisibility(View.VISIBLE);
			if (layout_wechat.getVisibility() == View.VISIBLE)
				layout_wechat.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Kept as a field because the counter callback in showTeaching and updataTextview both write
	 * to it after the popup has been built.
	 */
	private TextView tv_ok;

	private void showTeaching() {
		// For example, a limit of 3 reads 请在 3 天内领取纸质讲义，否则无法听课。 with the number in large red.
		Spanned times = Html
				.fromHtml("<font color= '#666666'>请在</font><font color= '#ff4c4c'><big>"
						+ listenCourseTimeLimit
						+ "</big></font><font color= '#666666'>天内领取纸质讲义，否则无法听课。</font>");
		pop = new PopupWindow(getActivity());
		View view = View.inflate(getActivity(),
				R.layout.popup_window_lecture_acquiring, null);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_time.setText(times);

		// Stays disabled until the counter callback below reaches the enabling value.
		tv_ok.setEnabled(false);

		pop.setContentView(view);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(null);
		pop.setAnimationStyle(R.style.PopWindowScaleAnimCenter);
		// Restores full background alpha 300 ms after the popup is dismissed, undoing the 0.45 set
		// after it was shown.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				final Handler handler = new Handler();
				Runnable run = new Runnable() {
					@Override
					public void run() {
						setBgAlpha(1.0f);
					}
				};
				handler.postDelayed(run, 300);
			}
		});
		pop.showAtLocation(myCourseFragView, Gravity.CENTER, 0, 0);
		setBgAlpha(0.45f);

		// With a limit of 0, no day count is shown, and the button later offers to leave and
		// finishes the activity.
		if (listenCourseTimeLimit == 0) {
			tv_time.setVisibility(View.GONE);
		}

		// 每秒计时一次，倒计时结束后按钮才可点击
		i_2.a(1L, 1L, TimeUnit.SECONDS)
				.b(5L).a(a.a.a.b.a_2.a()).c(new a.a.d.e<Long>() {
					@Override
					public void a(Long aLong) {
						// Value 0 is ignored. Values 1, 2 and 3 show 3, 2 and 1 seconds left,
						// computed as 3 - value + 1. At 4 the check 4 - 1 == 3 enables the button.
						if (0 == aLong)
							return;

						if (3 == aLong - 1) {
							// A nonzero limit gives a plain acknowledge button (type 0). A zero
							// limit gives type 1, which also finishes the host activity.
							if (listenCourseTimeLimit != 0) {
								updataTextview("知道了", 0);
							} else {
								updataTextview("退出示例应用去领取", 1);
							}
						} else {
							tv_ok.setText(String.format(Locale.getDefault(),
									"%d秒后可点击", 3 - aLong + 1));
						}

					}
				});
	}

	private void showLectureObtain() {
		// Returns when the fragment is detached, since the popup is built from the activity.
		if (getActivity() == null) {
			return;
		}
		// A local popup rather than pop, so onDestroy does not dismiss it; only its OK button
		// does.
		final PopupWindow popupWindow = new PopupWindow(getActivity());
		View popWindowView = View.inflate(getActivity(),
				R.layout.popup_window_lecture_obtain, null);
		popWindowView.findViewById(R.id.btn_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});

		popupWindow.setContentView(popWindowView);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setAnimationStyle(R.style.PopWindowScaleAnimCenter);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				final Handler handler = new Handler();

				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						setBgAlpha(1.0f);
					}
				};
				handler.postDelayed(runnable, 300);
			}
		});
		popupWindow.showAtLocation(myCourseFragView, Gravity.CENTER,
				0, 0);
		setBgAlpha(0.45f);
	}

	/**
	 * Wires the scan and menu buttons to onClick. The menu content is inflated once and wrapped in
	 * a single popup that is reused on every tap.
	 */
	@Override
	public void initView() {
		((FrameLayout) myCourseFragView.findViewById(R.id.scan))
				.setOnClickListener(this);

		menuRight = (FrameLayout) myCourseFragView.findViewById(R.id.menu_right);
		menuRight.setOnClickListener(this);

		menuRightPopView = getActivity().getLayoutInflater().inflate(
				R.layout.popupwindow_catalog, null);
		initMenuRightPopView();

		menuRightPopupWindow = new PopupWindow(getActivity());
		initMenuRightPopWindow();
	}

	private void initMenuRightPopView() {
		// These badge views must exist before onStart, because updateMsgCount and
		// updateDownloadCount write to them without null checks.
		newsCount = findView(menuRightPopView, R.id.news_count);
		downloadCount = findView(menuRightPopView, R.id.download_count);
		LinearLayout newsLayout = findView(menuRightPopView, R.id.news);
		LinearLayout appoinmentLayout = findView(menuRightPopView,
				R.id.appointment);
		newsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MessageActivity.class);
				getActivity().startActivity(intent);
			}
		});
		appoinmentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MyReserveActivity.class);
				getActivity().startActivity(intent);
			}
		});

		LinearLayout download = findView(menuRightPopView, R.id.download);
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						DowloadMainActivity.class);
				getActivity().startActivity(intent);
			}
		});
		LinearLayout history = findView(menuRightPopView, R.id.history);
		history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PlayRecordActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

	private void initMenuRightPopWindow() {
		menuRightPopupWindow.setContentView(menuRightPopView);
		menuRightPopupWindow
				.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		menuRightPopupWindow
				.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		menuRightPopupWindow.setBackgroundDrawable(null);
		// Focusable, so the popup takes key focus while open. Its dismiss restores the 0.75 alpha
		// set in onClick back to 1.0.
		menuRightPopupWindow.setFocusable(true);
		menuRightPopupWindow.setAnimationStyle(R.style.PopWindowScaleAnimXAndY);
		menuRightPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setBgAlpha(1.0f);
				}
			});
	}

	@Override
	public void initData() {
		// The three fixed tabs always come first, which addWeakCourse's index 3 and the fixed
		// codes in switchToFragment depend on.
		titleList = new ArrayList<String>();
		titleList.add("正式");
		titleList.add("免费");
		titleList.add("体验");

		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new PaidCourseFrag());
		fragmentsList.add(new FreeLessonsFrag());
		fragmentsList.add(new ExperienceCourseFrag());

		MainApplication.getInstance()
				.getSharedPreferences(
						UserManager.getInstance().getPrefsPrefix()
								+ "com.zenvaro.dalbevel.salesfilter",
						Context.MODE_PRIVATE);
		int weakCourse = UserManager.getInstance().getUser().getWeakCourse();
		int studyCardCourse = UserManager.getInstance().getUser().getStudyCardCourse();
		int experienceCourse = UserManager.getInstance().getUser().getExperienceCourse();
		int directlecture = UserManager.getInstance().getUser().getDirectlecture();
		// The experience tab is still added when this flag is 0; only course type 2 is removed
		// from CourseManager. For the other optional tabs, a zero flag removes course types 6, 4
		// and 3 and adds no tab.
		if (experienceCourse == 0) {
			CourseManager.getInstance().removeCourseType(2);
		}
		// Optional tabs follow in this order. For example, weak 1, lecture 0 and study 1 give 正式,
		// 免费, 体验, 弱科, 学习卡.
		if (weakCourse != 0) {
			titleList.add("弱科");
			fragmentsList.add(new WeakCourseFrag());
		} else {
			CourseManager.getInstance().removeCourseType(6);
		}
		if (directlecture != 0) {
			titleList.add("定向讲座");
			fragmentsList.add(new LectureFrag());
		} else {
			CourseManager.getInstance().removeCourseType(4);
		}
		if (studyCardCourse != 0) {
			titleList.add("学习卡");
			fragmentsList.add(new StudyCardCourseFrag());
		} else {
			CourseManager.getInstance().removeCourseType(3);
		}

		tabs = myCourseFragView.findViewById(R.id.tabs);
		pager = myCourseFragView.findViewById(R.id.pager);
		HomePagerAdapter pagerAdapter = new HomePagerAdapter(
				getChildFragmentManager(), fragmentsList, titleList);
		pager.setAdapter(pagerAdapter);
		// There are at most six tabs (three fixed and three optional, each added only once), so a
		// limit of 6 keeps every page alive.
		pager.setOffscreenPageLimit(6);
		tabs.setViewPager(pager);

		//===============恢复上次的选项卡位置========开始=======
		final int handleIndex;

		// The selection is restored by title rather than index because the tab set differs between
		// users. A saved 弱科 that no longer exists yields -1 and falls back to the default choice.
		String freePapertabTitle = spUtil.getMyCourseTab();
		if (TextUtils.isEmpty(freePapertabTitle)) {
			handleIndex = -1;
		} else {
			int tempIndex = -1;
			for (int i = 0; i < titleList.size(); i++) {
				if (freePapertabTitle.equals(titleList.get(i))) {
					tempIndex = i;
					break;
				}
			}
			handleIndex = tempIndex;
		}

		if (-1 != handleIndex) {
			pager.setCurrentItem(handleIndex);
		}else {
			selectDefaultFragment();
		}
		//===============恢复上次的选项卡位置========结束=======

		//===============记录选项卡位置改动========开始===========

		pager.addOnPageChangeListener(new ViewPager.f() {
			@Override
			public void onPageSelected(int position) {
				spUtil.setMyCourseTab(titleList.get(position));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		//===============记录选项卡位置改动========结束===========
	}

	private void selectDefaultFragment() {
		// Formal or two-step users get code 1, which is tab 0. Other users get the first available
		// of experience (tab 2), weak (tab 3), lecture, study card (last tab), or else code 0,
		// which is tab 1.
		if (UserManager.getInstance().getUser().isFormal()
				|| 1 == UserManager.getInstance().getUser().getIsTwoStepUser()) {
			switchToFragment(1);
		} else {
			if ((UserManager.getInstance().getUser().getExperienceCourse() != 0)) {
				switchToFragment(2);
			} else {
				if (UserManager.getInstance().getUser().getWeakCourse() != 0) {
					switchToFragment(6);
				} else if (UserManager.getInstance().getUser().getDirectlecture() != 0) {
					switchToFragment(4);
				} else if (UserManager.getInstance().getUser().getStudyCardCourse() != 0) {
					switchToFragment(3);
				} else {
					switchToFragment(0);
				}
			}
		}
	}

	@Override
	public void getDataFromServer() {
	}

	@Override
	public void onStart() {
		LogUtil.debug(TAG, "onStart: ");
		// Counts are recomputed each time the fragment starts, before onResume hands them to the
		// activity.
		updateMsgCount();
		updateDownloadCount();
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.debug(TAG, "onStop: ");
		// Closes the menu popup so it does not stay open while the fragment is stopped.
		if (menuRightPopupWindow != null && menuRightPopupWindow.isShowing()) {
			menuRightPopupWindow.dismiss();
		}
	}

	@Override
	public void onAttach(Context context) {
		LogUtil.debug(TAG, "onAttach:Context ");
		super.onAttach(context);
		try {
			// A host of another type throws ClassCastException, which is printed, and
			// activityListener stays null.
			activityListener = (MainActivity_New) context;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug(TAG, "onResume: ");
		if(null != activityListener) {
			activityListener.updateMessageAndDownloadCount(msgCount, dlCount);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_right:
			if (menuRightPopupWindow != null) {
				// Dims the background to 0.75 while the menu is open. The menu's dismiss listener
				// sets it back to 1.0.
				setBgAlpha(0.75f);
				menuRightPopupWindow.showAsDropDown(menuRight, 0, 0);
			}
			break;
		case R.id.scan:
			// Without a connection, nothing is logged and no permission is requested.
			if (!hasInternetConnected())
				return;
			youMengTongJiOnEvent(getActivity(), "qr_code_scan");
			// In this chain, the first callback opens CaptureActivity and the second shows the
			// camera-settings toast.
			b_2.a(this)
					.a().a(Manifest.permission.CAMERA)
					.a(cameraRationale)
					.a(new a_2<List<String>>() {
						@Override
						public void a(List<String> data) {
							getActivity().startActivity(
									new Intent(getActivity(),
											CaptureActivity.class));
						}
					}).b(new a_2<List<String>>() {
						@Override
						public void a(List<String> data) {
							ToastUtil.show(getActivity(), "请去设置里面开启拍照权限",
									Toast.LENGTH_LONG);
						}
					}).b_();
			break;
		default:
			break;
		}
	}

	public void updateMsgCount() {
		msgCount = MessageManager.getInstance().getUnreadCount(
				UserManager.getInstance().getUserKey());
		// 0 hides the badge and counts above 9 read 9+. For example, 12 shows 9+ and 4 shows 4.
		if (msgCount == 0) {
			newsCount.setVisibility(View.GONE);
		} else {
			newsCount.setVisibility(View.VISIBLE);
			if (msgCount > 9) {
				newsCount.setText("9+");
			} else {
				newsCount.setText(String.valueOf(msgCount));
			}
		}
	}

	public void updateDownloadCount() {
		// Same badge rule as updateMsgCount, applied to the task count from the download database.
		dlCount = DownloadDbHelper.getInstance(getActivity()).getTaskCount();
		if (dlCount == 0) {
			downloadCount.setVisibility(View.GONE);
		} else {
			downloadCount.setVisibility(View.VISIBLE);
			if (dlCount > 9) {
				downloadCount.setText("9+");
			} else {
				downloadCount.setText(String.valueOf(dlCount));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes whichever full-screen popup pop last referred to, then stops event delivery that
		// registration in onCreateView started.
		if (pop != null && pop.isShowing())
			pop.dismiss();
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("SetTextI18n")
	private void updataTextview(String text, final int type) {
		// 按钮开启,点击事件
		tv_ok.setEnabled(true);
		// 按钮文本显示
		tv_ok.setText(text);
		// 按钮样式
		tv_ok.setBackgroundResource(R.drawable.text_bg_corners_blue);
		// Type 0 only closes the popup. Any other type closes it and finishes the host activity.
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 0)
					pop.dismiss();
				else {
					pop.dismiss();
					getActivity().finish();
				}
			}
		});
	}

	// 绑定微信--听课
	public void getWechatAndHandouts() {
		// Without a connection nothing is requested, and no binding or handout popup appears.
		if (hasInternetConnected()) {
			ApiClient.getInstance().getWechatAndHandouts()
					.a(SchedulerProvider.applySchedulers())
					.c(new ApiCallback<WechatAndHandoutsBean>() {
						@Override
						public void handleSuccess(WechatAndHandoutsBean obj) {
							// Fields are copied only from a successful response that has data, and
							// each nested block only when it is present.
							if (obj != null && obj.isSuccess()
									&& obj.getData() != null) {
								isBindWechat = obj.getData().getIsBindWechat();
								if (obj.getData().getWecharbind() != null) {
									residue_days = obj.getData()
											.getWecharbind().getResidue_days();
									isShowCountDown = obj.getData()
											.getWecharbind()
											.getIsShowCountDown();
									isSkip = obj.getData().getWecharbind()
											.getIsSkip();
									baseImg = obj.getData().getWecharbind()
											.getBaseImg();
									qrCodeImg = obj.getData().getWecharbind()
											.getQrCodeImg();
								}

								if (obj.getData().getHandouts() != null) {
									lectureLimit = obj.getData().getHandouts().getLectureLimit();
									listenCourseTimeLimit = obj.getData().getHandouts().getListenCourseTimeLimit();
								}
							}

							// The posted block runs for every response that reaches handleSuccess,
							// so the popups use whatever the fields hold at that time.
							myCourseFragView.post(new Runnable() {
								@Override
								public void run() {
									// Indices 0 and 1 are read, hence the requirement that the
									// array has more than one entry.
									if (obj != null && obj.getData() != null
											&& obj.getData().getCourseClosedInfo() != null
											&& obj.getData().getCourseClosedInfo().length > 1) {
										courseRemindPop = new CourseRemindPopup(
												getActivity(), myCourseFragView, obj.getData().getCourseClosedInfo()[0],
												obj.getData().getCourseClosedInfo()[1]);
									}

									showLectureObtain_new();
								}
							});
						}

						// Failures are ignored, and no popup is shown.
						@Override
						public void handleFailure(int code, String msg) {
						}
					});
		}
	}

	// 查询微信绑定结果
	public void getWechatSuccess() {
		if (hasInternetConnected()) {
			ApiClient.getInstance().getWechatBindState()
					.a(SchedulerProvider.applySchedulers())
					.c(new ApiCallback<BindWechatSuccess>() {
						@Override
						public void handleSuccess(BindWechatSuccess obj) {
							// Nothing is recorded unless the response reports success. Unbound
							// gives type 6 with a retry hint. Bound gives type 5, closes the popup
							// and shows a success hint. The page comes from the button that called
							// this method.
							if (obj != null && obj.isSuccess()) {
								if (obj.getIsbind() == 0) {
									onclick_type = "6";
									HintUtil.show(getContext(),
											"系统检测到您的服务号没有绑定成功\n请启动微信，重新尝试绑定。");
								} else {
									onclick_type = "5";
									if (pop != null && pop.isShowing())
										pop.dismiss();
									HintUtil.show(getContext(), "绑定成功");
								}
								getDataUpload();
							}
						}

						@Override
						public void handleFailure(int code, String msg) {
						}
					});
		}
	}

	public static Bitmap stringToBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Decodes only the text after the first comma, as in a header,payload string. A null
			// input, a missing comma or invalid Base64 throws, and the exception is caught.
			bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null when decoding failed or the bytes are not an image that BitmapFactory can read.
		return bitmap;
	}

	private void getDataUpload() {
		// 获取设备信息
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();

		ApiClient.getInstance()
				.uploadClickEvent("app",
						"onclick",
						"5",
						UserManager.getInstance().getUser().getUsername(),
						Build.SERIAL,
						getTime(),
						Build.BRAND, // 厂商
						Build.MODEL,
						String.valueOf(dm.heightPixels) + "*"
								+ String.valueOf(dm.widthPixels), // 设备分辨率
						Build.VERSION.RELEASE, // 系统版本号
						onclick_type, onclick_page).a(SchedulerProvider.applySchedulers())
				.c(new ApiCallback<ModuleActivationBean>() {
					@Override
					public void handleSuccess(ModuleActivationBean obj) {
					}

					@Override
					public void handleFailure(int code, String msg) {
					}
				});
	}

	/**
	 * 获取系统时间（秒）
	 */
	public String getTime() {
		long currentTime = System.currentTimeMillis();
		// Seconds since the epoch, truncated. For example, 1234567 ms gives 1234.
		long timeS = currentTime / 1000;
		return String.valueOf(timeS);
	}

	private void settingData() {
		// The countdown flag takes precedence: both flags at 1 record page 1, only isSkip at 1
		// records page 2, and neither records page 3.
		if (isShowCountDown == 1) {
			onclick_page = "1";
		} else if (isSkip == 1) {
			onclick_page = "2";
		} else {
			onclick_page = "3";
		}
		getDataUpload();
	}

	// 热线拨打
	@SuppressWarnings("deprecation")
	public void initHotlineDialog() {
		// A new dialog on each call. Its button always dismisses the dialog and places the call
		// only when a SIM card is present.
		dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(R.layout.hotline_dialog_new);
		TextView textView = dialog.findViewById(R.id.hotline_number);
		textView.setText("请联系客服\n400-000-0000");
		Button btn = (Button) dialog.findViewById(R.id.no_update_btn);
		btn.setText("确定");
		btn.setTextColor(getActivity().getResources().getColor(
				R.color.blue_text));
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DeviceUtil.hasSimCard(getContext())) { // 有sim卡的可以拨打
					dialog.dismiss();
					DeviceUtil.callPhone("400-000-0000");
				} else {
					dialog.dismiss();
				}
			}
		});
	}

	// 拨打电话
	private void queryPermission() {
		// The dialog is shown only from the first callback. The second callback shows the
		// phone-settings toast.
		b_2.a(this)
				.a().a(Manifest.permission.CALL_PHONE)
				.a(mRationale)
				.a(new a_2<List<String>>() {
					@Override
					public void a(List<String> data) {
						dialog.show();
					}
				}).b(new a_2<List<String>>() {
					@Override
					public void a(List<String> data) {
						ToastUtil.show(getActivity(), "请去设置里面开启拨打电话权限",
								Toast.LENGTH_LONG);
					}
				}).b_();
	}

	/**
	 * Keeps the list references it is given rather than copies, so every adapter built in this
	 * class reads the fragment's own tab lists.
	 */
	public class HomePagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentsList;
		private List<String> places;

		public HomePagerAdapter(FragmentManager fm,
								List<Fragment> fragmentsList, List<String> places) {
			super(fm);
			this.fragmentsList = fragmentsList;
			this.places = places;
		}

		public HomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title comes from the same index that getItem uses for the fragment, so the two
			// lists must stay aligned.
			return places.get(position);
		}

		@Override
		public int getCount() {
			return places.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

	}

}
