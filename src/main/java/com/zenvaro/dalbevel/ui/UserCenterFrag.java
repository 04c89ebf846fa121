/*
 * Builds the user centre screen: it inflates a layout of menu rows, sends every row's tap through
 * one click switch that opens the matching activity, and fills in the user's name, school, grade
 * and avatar on each resume. initView runs once from onCreateView and must come before initData
 * and the count updates, because they write into views that initView and initData look up. Unread
 * message and download counts are read from their managers on resume, shown as badges capped at
 * "9+", and passed to the host activity's callback. An EventBus subscription made in
 * onActivityCreated recounts messages when a type-8 event arrives. A hotline dialog is built up
 * front and shown only after the phone-call permission is granted.
 */
package com.zenvaro.dalbevel.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.bean.User;
import com.zenvaro.dalbevel.dl.db.DownloadDbHelper;
import com.zenvaro.dalbevel.glide.ImageLoader;
import com.zenvaro.dalbevel.manager.MessageManager;
import com.zenvaro.dalbevel.manager.UserManager;
import com.zenvaro.dalbevel.ui.download.DowloadMainActivity;
import com.zenvaro.dalbevel.ui.experienceCourseApply.ExperienceCourseApplyActivity;
import com.zenvaro.dalbevel.ui.message.MessageActivity;
import com.zenvaro.dalbevel.ui.personalInfo.PersonalInfoActivity;
import com.zenvaro.dalbevel.ui.weakcourseactivate.WeakCourseActivateActivity;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.GradeUtil;
import com.zenvaro.dalbevel.util.HintUtil;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.StringUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.CircleImageView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFrag extends BaseFragment implements View.OnClickListener {
	private ImageView header_back;
	private TextView header_title;
	View view;
	RelativeLayout userSetting;
	CircleImageView userIcon;

	TextView userName;

	private RelativeLayout studyNotify;
	RelativeLayout user_head; // 用户信息
	RelativeLayout user_mydownload; // 我的下载
	RelativeLayout user_mylisten; // 我的听课报告
	RelativeLayout user_listenhistory; // 听课记录
	RelativeLayout my_questions_rl;// 我的问题
	RelativeLayout my_course_rl;// 我的课程
	TextView user_down_new;
	View userMessageV; // 预约提醒
	TextView userMsgCountV;
	private RelativeLayout experienceCourseApply;
	private RelativeLayout myOrder;
	private RelativeLayout my_messag_rl;
	private RelativeLayout courseActivation;
	private RelativeLayout weakCourseActivation;
	private RelativeLayout prize_layout;
	private RelativeLayout myInvite;
	private MainActivityCallback activityListener;
	private Dialog dialog;
	private ImageView image_new;
	private SharedPreferences sharedPreferences;
	/**
	 * Key in the "newedition" preferences; it is read with a default of true, so the "new" marker
	 * shows until the listen report row is first tapped.
	 */
	private static final String NEW_FUNCTION = "new_function";
	/**
	 * Last counts stored by updateMsgCount and updateDownloadCount; onResume forwards both to
	 * activityListener after refreshing them.
	 */
	private int msgCount;
	int count = 0;

	/**
	 * Runs when AndPermission asks for a rationale; o is cast to the list of requested
	 * permissions. If any was denied for good, only a toast is shown and the request stops;
	 * otherwise executor.execute() asks again.
	 */
	private Rationale mRationale = new Rationale() {
		@Override
		public void showRationale(Context context, Object o, RequestExecutor executor) {
			if (AndPermission.hasAlwaysDeniedPermission(getActivity(), (List<String>) o))
				ToastUtil.showToast(context, "请去设置里面开启拨打电话权限", 1);
			else
				executor.execute(); // 继续申请权限
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The isRegistered check stops a repeat onActivityCreated from registering twice, which
		// EventBus rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Only a MainActivity_New host supplies the callback; any other host logs the cast
			// failure and leaves activityListener null, which onResume checks before use.
			activityListener = (MainActivity_New) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Cancelling drops the hotline dialog's window before the fragment goes away, and clearing
		// the field lets it be collected.
		if(dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void getDataFromServer() {
	}

	/**
	 * 未读消息改变
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage event) {
		// Only events whose type is 8 cause a recount; other types are ignored. ThreadMode.MAIN
		// lets updateMsgCount touch views directly.
		if(event.getType() == 8)
			updateMsgCount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent the root layout params of user_center_frag are not applied against
		// container.
		view = inflater.inflate(R.layout.user_center_frag, null);
		initView();
		// getDataFromServer has an empty body here, so nothing is fetched at this point.
		getDataFromServer();
		return view;
	}

	/**
	 * 初始化组件
	 */
	@Override
	public void initView() {
		// Within this class the "newedition" preferences hold only the NEW_FUNCTION flag.
		sharedPreferences = MainApplication.getInstance().getSharedPreferences("newedition",
				Context.MODE_PRIVATE);

		header_title = (TextView) view.findViewById(R.id.header_tv_title);
		header_back = (ImageView) view.findViewById(R.id.head_back);
		header_back.setVisibility(View.GONE);
		header_title.setText(getResources().getText(R.string.user_center));
		user_mydownload = (RelativeLayout) view.findViewById(R.id.user_mydownload);
		user_mydownload.setOnClickListener(this);
		userSetting = (RelativeLayout) view.findViewById(R.id.user_setting);
		my_questions_rl = (RelativeLayout) view.findViewById(R.id.my_questions_rl);
		image_new = (ImageView) view.findViewById(R.id.image_new);
		studyNotify = (RelativeLayout) view.findViewById(R.id.study_notify);
		studyNotify.setOnClickListener(this);
		user_mylisten = (RelativeLayout) view.findViewById(R.id.user_mylisten);
		my_messag_rl = (RelativeLayout) view.findViewById(R.id.my_messag_rl);
		my_course_rl = (RelativeLayout) view.findViewById(R.id.my_course_rl);
		user_listenhistory = (RelativeLayout) view.findViewById(R.id.my_listen_rl);
		user_head = (RelativeLayout) view.findViewById(R.id.user_head);
		courseActivation = (RelativeLayout) view.findViewById(R.id.course_activation);
		weakCourseActivation = (RelativeLayout) view.findViewById(R.id.weak_course_activate);
		prize_layout = (RelativeLayout) view.findViewById(R.id.prize_layout);
		weakCourseActivation.setOnClickListener(this);
		courseActivation.setOnClickListener(this);
		prize_layout.setOnClickListener(this);
		user_head.setOnClickListener(this);
		userSetting.setOnClickListener(this);
		user_mylisten.setOnClickListener(this);
		user_listenhistory.setOnClickListener(this);
		my_questions_rl.setOnClickListener(this);
		my_messag_rl.setOnClickListener(this);
		my_course_rl.setOnClickListener(this);
		userMessageV = view.findViewById(R.id.user_mymessage);
		userMsgCountV = (TextView) view.findViewById(R.id.user_message_new);
		userMessageV.setOnClickListener(this);
		user_down_new = (TextView) view.findViewById(R.id.user_down_new);
		experienceCourseApply = (RelativeLayout) view.findViewById(R.id.experience_course_apply);
		experienceCourseApply.setOnClickListener(this);
		myOrder = (RelativeLayout) view.findViewById(R.id.my_order_rl);
		myOrder.setOnClickListener(this);
		// The order row can be hidden here by the preference flag, and again below by the
		// restriction check; either one is enough to hide it.
		if(new PreferenceHelper(getActivity()).isOrderHidden()) myOrder.setVisibility(View.GONE);
		myInvite = (RelativeLayout) view.findViewById(R.id.my_invite_rl);
		myInvite.setOnClickListener(this);
		if(sharedPreferences.getBoolean(NEW_FUNCTION, true))
			image_new.setVisibility(View.VISIBLE);
		else
			image_new.setVisibility(View.GONE);
		// Under restriction the invite, questions and order rows are hidden, so their cases in
		// onClick cannot be reached from the screen.
		if(AppUtil.isFeatureRestricted()){
			myInvite.setVisibility(View.GONE);
			my_questions_rl.setVisibility(View.GONE);
			myOrder.setVisibility(View.GONE);
		}
		view.findViewById(R.id.service_call).setOnClickListener(this);
		// Built once here so the permission grant in onClick only has to show it; the dialog field
		// must be set before the hotline row can be tapped.
		initHotlineDialog();
		// The experience row shows only for users whose isExperienceLimit is true; onResume
		// applies the same rule again and can turn it back on.
		if(!UserManager.getInstance().getUser().isExperienceLimit()){
			experienceCourseApply.setVisibility(View.GONE);
		}
		// 底部再加点空白
		View hinder = view.findViewById(R.id.hinder);
		// getPhoneHeight2 comes from the base class; when it returns less than 960, the bottom
		// spacer is hidden.
		if(getPhoneHeight2() < 960) {
			// 屏幕太小
			hinder.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定数据，为控件赋值
	 */
	@Override
	public void initData() {
		// These views are looked up on every call because initData runs from each onResume.
		userIcon = (CircleImageView) view.findViewById(R.id.user_icon);
		userName = (TextView) view.findViewById(R.id.user_name);
		TextView schoolInfoView = (TextView) view.findViewById(R.id.school_info);
		User user = UserManager.getInstance().getUser();
		// Counts as logged in only when a user exists and is not marked logged out; otherwise the
		// login prompt text and white subtitle are shown.
		if(user != null && !user.isLogout()) {
			String sex = "";
			// sex 0 adds " ♀", 1 adds " ♂", any other value adds nothing. For example, an empty
			// real name, username "abc" and sex 1 give "abc ♂".
			if(user.getSex() == 0) { // 女
				sex = " ♀";
			} else if(user.getSex() == 1) { // 男
				sex = " ♂";
			}
			userName.setText(StringUtil.isEmpty(user.getRealname()) ? user.getUsername() + sex
					: user.getRealname() + sex);

			// An empty school name shows only the grade name; otherwise the text is "school |
			// grade", for example "X | grade name".
			String org_grad = StringUtil.isEmpty(user.getSchoolname()) ? GradeUtil.getInstance().getGradeName(user.getGrades()) : user
					.getSchoolname() + " | " + GradeUtil.getInstance().getGradeName(user.getGrades());
			schoolInfoView.setText(org_grad);
		} else {
			userName.setText(" 立即登录");
			schoolInfoView.setText(" 登录后可享受更多特权");
			schoolInfoView.setTextColor(getResources().getColor(R.color.white_title));
		}
		// getUserHeadImage is inherited; a non-null result is used as both placeholder and error
		// image for the remote avatar.
		BitmapDrawable headdraw = getUserHeadImage();

		// 有本地头像时用它做占位图与失败图
		if(headdraw == null) {
			// A null user passes an empty face path to getImageUrl; the default avatar drawable
			// serves as placeholder and error image.
			ImageLoader.load(userIcon, StringUtil.getImageUrl(user != null ? user
					.getFace() : ""), R.drawable.touxiang_big,
					R.drawable.touxiang_big);
		} else {
			ImageLoader.loadWithDrawable(userIcon, StringUtil.getImageUrl(user != null ? user
					.getFace() : ""), headdraw,
					headdraw);
		}
	}

	@Override
	public void onResume() {
		// The event tag is sent before super.onResume, on every time the fragment resumes.
		youMengTongJiOnEvent(getActivity(), "UserCenterFrag_select");
		super.onResume();
		// Refreshing on each resume makes edits made in PersonalInfoActivity or SettingActivity
		// show up on return.
		initData();
		// 来消息数量，下载数量
		updateMsgCount();
		updateDownloadCount();
		// Pushes the just-refreshed counts to the host; this is skipped when the host is not
		// MainActivity_New.
		if(activityListener != null)
			activityListener.updateMessageAndDownloadCount(msgCount, count);
		if(!UserManager.getInstance().getUser().isExperienceLimit()){
			experienceCourseApply.setVisibility(View.GONE);
		}else{
			experienceCourseApply.setVisibility(View.VISIBLE);
		}
	}

	/** 更新消息的数量 */
	public void updateMsgCount() {
		msgCount = MessageManager.getInstance().getUnreadCount(UserManager.getInstance().getUserId());
		// Zero makes the badge INVISIBLE, so it keeps its space. For example, 12 shows "9+" and 5
		// shows "5".
		if(msgCount == 0) {
			userMsgCountV.setVisibility(View.INVISIBLE);
		} else {
			userMsgCountV.setVisibility(View.VISIBLE);
			if(msgCount > 9) {
				userMsgCountV.setText("9+");
			} else {
				userMsgCountV.setText(String.valueOf(msgCount));
			}
		}
	}

	/** 更新下载数量 */
	public void updateDownloadCount() {
		count = DownloadDbHelper.getInstance(getActivity()).getDownloadCount();
		// Unlike the message badge, a zero download count uses GONE, so the badge takes no space.
		if(count == 0) {
			user_down_new.setVisibility(View.GONE);
		} else {
			user_down_new.setVisibility(View.VISIBLE);
			if(count > 9) {
				user_down_new.setText("9+");
			} else {
				user_down_new.setText(String.valueOf(count));
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Setting, course activation, weak course activation and experience apply use
		// startActivityForResult with request codes 1, 2, 3 and 4; the other rows use plain
		// startActivity.
		switch(v.getId()) { // 个人中心
			case R.id.course_activation: // 课程激活
				Intent intent1 = new Intent(getActivity(), CourseActivateActivity.class);
				startActivityForResult(intent1, 2);
				youMengTongJiOnEvent(getActivity(), "course_activation");
				break;
			case R.id.experience_course_apply: // 体验课申请
				Intent intent4 = new Intent(getActivity(), ExperienceCourseApplyActivity.class);
				// The user's grade name is passed as the "grade" extra to the apply screen.
				String grade = GradeUtil.getInstance().getGradeName(UserManager.getInstance().getUser().getGrades());
				intent4.putExtra("grade", grade);
				startActivityForResult(intent4, 4);
				break;
			case R.id.my_course_rl:
				Intent intent2 = new Intent(getActivity(), MyCourseActivity.class);
				startActivity(intent2);
				youMengTongJiOnEvent(getActivity(), "my_course_rl_clickevent");
				break;
			case R.id.my_invite_rl: //我的邀请
				Intent intent5 = new Intent(getActivity(), MyInviteActivity.class);
				startActivity(intent5);
				youMengTongJiOnEvent(getActivity(), "myinvite_clickevent");
				break;
			case R.id.my_listen_rl: // 听课记录
				Intent intent6 = new Intent(getActivity(), PlayRecordActivity.class);
				startActivity(intent6);
				youMengTongJiOnEvent(getActivity(), "mylisten_clickevent");
				break;
			case R.id.my_messag_rl:
				Intent intent7 = new Intent(getActivity(), MessageActivity.class);
				startActivity(intent7);
				youMengTongJiOnEvent(getActivity(), "mymessage_clickevent");
				break;
			case R.id.my_order_rl:
				Intent intent8 = new Intent(getActivity(), MyOrderActivity_New.class);
				startActivity(intent8);
				youMengTongJiOnEvent(getActivity(), "myorder_clickevent");
				break;
			case R.id.my_questions_rl: // 我的问题
				// The questions screen opens only on SDK 21 and above; older systems get a hint
				// instead.
				if(Build.VERSION.SDK_INT >= 21) {
					Intent intent3 = new Intent(getActivity(), QuestionsActivity.class);
					startActivity(intent3);
				} else {
					HintUtil.showHint(getActivity(), "此功能只支持5.0以上安卓系统");
				}
				break;
			case R.id.prize_layout: // 我的奖品
				Intent intent9 = new Intent(getActivity(), PrizeActivity.class);
				startActivity(intent9);
				youMengTongJiOnEvent(getActivity(), "prize_clickevent");
				break;
			case R.id.user_head: // 个人信息
				Intent intent10 = new Intent(getActivity(), PersonalInfoActivity.class);
				startActivity(intent10);
				youMengTongJiOnEvent(getActivity(), "PersonalInfoActivity_clickevent");
				break;
			case R.id.user_mydownload: // 我的下载
				Intent intent11 = new Intent(getActivity(), DowloadMainActivity.class);
				startActivity(intent11);
				youMengTongJiOnEvent(getActivity(), "mydownload_clickevent");
				break;
			case R.id.user_mylisten: // 我的听课
				// The first tap hides the "new" marker and stores false, so the marker stays
				// hidden on later launches. apply() writes the change in the background.
				if(image_new.getVisibility() == View.VISIBLE) {
					image_new.setVisibility(View.GONE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean(NEW_FUNCTION, false);
					editor.apply();
				}
				Intent intent12 = new Intent(getActivity(), ListenReportActivity.class);
				startActivity(intent12);
				youMengTongJiOnEvent(getActivity(), "listenrepor_clickevent");
				break;
			case R.id.user_mymessage: // 我的预约
				// Only accounts whose getIschargeaccount is 1 open the reserve screen; the event
				// tag is sent either way.
				if(UserManager.getInstance().getUser().getIschargeaccount() == 1) { // 付费用户
					Intent intent13 = new Intent(getActivity(), MyReserveActivity.class);
					startActivity(intent13);
				} else {
					HintUtil.showHint(getContext(), "该功能只对付费用户开放");
				}
				youMengTongJiOnEvent(getActivity(), "mymessage_clickevent");
				break;
			case R.id.user_setting: // 设置
				Intent intent14 = new Intent(getActivity(), SettingActivity.class);
				startActivityForResult(intent14, 1);
				youMengTongJiOnEvent(getActivity(), "setting_clickevent");
				break;
			case R.id.weak_course_activate:
				startActivityForResult(new Intent(getActivity(), WeakCourseActivateActivity.class), 3);
				break;
			case R.id.study_notify: //学习通知
				Intent intent15 = new Intent(getActivity(), StudyNotifyActivity.class);
				startActivity(intent15);
				youMengTongJiOnEvent(getActivity(), "StudyNotifyActivity");
				break;
			case R.id.service_call:
				youMengTongJiOnEvent(getActivity(), "service_call_clickevent");
				// Asks for CALL_PHONE at runtime. On grant the dialog from initHotlineDialog is
				// shown, on denial a toast points to settings, and mRationale decides whether to
				// ask again.
				AndPermission.with(this)
						.runtime()
						.permission(Manifest.permission.CALL_PHONE)
						.rationale(mRationale)
						.onGranted(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								dialog.show();
							}
						})
						.onDenied(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								ToastUtil.showToast(getActivity(), "请去设置里面开启拨打电话权限", 1);
							}
						})
						.start();
				break;
			default:
				break;
		}
	}

	public void initHotlineDialog() {
		// Read from a string resource and kept final so the call button's listener can dial it.
		final String hotlineNumber = getString(R.string.user_dial_hotline_number);
		dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(R.layout.hotline_dialog);
		TextView numberView = (TextView) dialog.findViewById(R.id.hotline_number);
		numberView.setText(hotlineNumber);
		// The layout's no_update_btn is relabelled as the call button in blue, and yes_update_btn
		// below becomes cancel.
		Button backgroud = (Button) dialog.findViewById(R.id.no_update_btn);
		backgroud.setText(getActivity().getString(R.string.call));
		backgroud.setTextColor(getActivity().getResources().getColor(R.color.blue_text));
		backgroud.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed first, then the number is handed to
				// DeviceUtil.callPhone.
				DeviceUtil.callPhone(hotlineNumber);
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.yes_update_btn);
		cancel.setText(getActivity().getString(R.string.cancel));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
