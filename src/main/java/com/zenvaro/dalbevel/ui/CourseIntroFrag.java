/*
 * Shows a course's title, teacher, description, sale end time and discount policy, and opens the
 * evaluation screen on request. The first text comes from the Course in the host activity's
 * intent. While the fragment is resumed, a local broadcast replaces that text with values the
 * broadcast carries. EventBus delivers evaluation requests; the subscription is taken in
 * onActivityCreated and onResume, and dropped in onDestroy or right after an evaluation screen is
 * opened.
 */
package com.zenvaro.dalbevel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.BaseLesson;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseIntroFrag extends BaseFragment {
	
	private View view;
	View closeTimell;
	private TextView title;
	private TextView teacher;
	private TextView intro;
	private TextView closeTime;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	private String courseType;
	private TextView teacherHeader;
	private TextView introHeader;
	private TextView preferentialPolicyTitle ;//课程优惠政策标题
	private TextView preferentialPolicy;//课程优惠政策内容
	/**
	 * Host activity's intent, captured in initData.
	 */
	public Intent i;

	public CourseIntroFrag() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The isRegistered check avoids registering twice, which EventBus rejects with an
		// exception.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this); // 注册EventBus
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view must exist before initView and initData run, and creatBroadcast must build the
		// receiver and filter before onResume registers them.
		view = inflater.inflate(R.layout.course_intro_frag, null);
		initView();
		initData();
		creatBroadcast();
		return view;
	}
		
	public void creatBroadcast() {
		receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter below admits only this action, so this check repeats it.
				if (intent.getAction().equals("com.zenvaro.dalbevel.ui.CourseLessonFrag")) {
					String teacherName = intent.getStringExtra("teacherName");
					String description = intent.getStringExtra("description");
					String saleBeanName = intent.getStringExtra("saleBeanName");
					int isDisplayPolicy = intent.getIntExtra("isDisplayPolicy", 0);//是否显示优惠政策
					String policy = intent.getStringExtra("policy");//优惠政策描述
					title.setText(saleBeanName);
					// Strips every "<br>" tag from the description and puts it after the
					// course_intro string.
					intro.setText(MainApplication.getInstance().getString(R.string.course_intro)+description.replaceAll("<br>", ""));
					teacher.setText(teacherName);
					// The policy shows only when its text is non-empty and the flag is nonzero;
					// the four leading spaces indent it.
					if (!TextUtils.isEmpty(policy) && isDisplayPolicy != 0) {
						preferentialPolicyTitle.setVisibility(View.VISIBLE);
						preferentialPolicy.setVisibility(View.VISIBLE);
						preferentialPolicy.setText("    " + policy);
					}else {
						preferentialPolicy.setVisibility(View.GONE);
						preferentialPolicyTitle.setVisibility(View.GONE);
					}
					//课程停售时间
					String closeTimeString = intent.getStringExtra("closeTime");
					if (!TextUtils.isEmpty(closeTimeString)) {
						closeTimell.setVisibility(View.VISIBLE);
						closeTime.setText(closeTimeString);
					} else {
						closeTimell.setVisibility(View.GONE);
					}
					// Headers are hidden when their text is empty and shown otherwise.
					if (TextUtils.isEmpty(teacherName)) {
						teacherHeader.setVisibility(View.GONE);
					} else {
						teacherHeader.setVisibility(View.VISIBLE);
					}
					if (TextUtils.isEmpty(description)) {
						introHeader.setVisibility(View.GONE);
					} else {
						introHeader.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		filter = new IntentFilter();
		filter.addAction("com.zenvaro.dalbevel.ui.CourseLessonFrag");
	}
	
	@Override
	public void initView() {
		title = (TextView) view.findViewById(R.id.title);
		teacher = (TextView) view.findViewById(R.id.teacher);
		intro = (TextView) view.findViewById(R.id.intro);
		closeTime = (TextView) findView(view, R.id.close_time);
		closeTimell = findView(view, R.id.close_time_ll);
		introHeader = (TextView) findView(view, R.id.intro_header);
		teacherHeader = (TextView) findView(view, R.id.teacher_header);
		preferentialPolicy = (TextView) findView(view, R.id.preferential_policy_tv);
		preferentialPolicyTitle = (TextView) findView(view, R.id.preferential_policy_title_tv);
	}
	
	@Override
	public void onResume() {
		// Registered here and unregistered in onPause, so broadcasts sent while the fragment is
		// paused are not received.
		LocalBroadcastManager.getInstance(getActivity())
		.registerReceiver(receiver, filter);
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this); // 注册EventBus
		}
		super.onResume();
		youMengTongJiOnEvent(getActivity(),"CourseIntroFrag_select");
	}
	
	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(getActivity())
		.unregisterReceiver(receiver);
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
	
	@Override
	public void getDataFromServer() {

	}

	@Override
	public void initData() {
		i = getActivity().getIntent();
		Course courseBean = (Course) i.getSerializableExtra("bean");
		courseType = i.getStringExtra("CTYPE");
		LinearLayout preferentialLl = (LinearLayout)findView(view, R.id.preferential_ll);
		// With a bean present, the discount section is hidden, and an empty teacher or description
		// hides its header. Without a bean, the views keep their layout text.
		if (courseBean != null) {
			preferentialLl.setVisibility(View.GONE);
			title.setText(courseBean.getName());
			if (!TextUtils.isEmpty(courseBean.getTeacherName())) {
				teacher.setText(courseBean.getTeacherName());
			}else {
				teacherHeader.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(courseBean.getDescription())) {
				intro.setText(courseBean.getDescription());
			}else {
				introHeader.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 主线程
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage event) {
		switch (event.getType()) {
		// Type 16 carries a BaseLesson as its data.
		case 16: // 课程评价
			BaseLesson mBaseLesson = (BaseLesson) event.getData();
			// Opens the evaluation only when the fragment is attached, the lesson is non-null,
			// isCourseCommited returns true, and the intent's course type is "formal".
			if (isAdded() && mBaseLesson != null && mBaseLesson.isCourseCommited() && courseType.equals("formal")) {
				Intent intent = new Intent(getActivity(),
						CourseEvaluationActivity.class);
				intent.putExtra("lessonname", mBaseLesson.getName());
				// Textbook lessons are rated under their evaluation course id and other lessons
				// under their own course id. The extra keys match the ones
				// CourseEvaluationActivity reads.
				intent.putExtra("courseId", mBaseLesson.isTextBook() ? mBaseLesson.getEvaluationCourseId()
						:mBaseLesson.getCourseId());
				intent.putExtra("lessonId", mBaseLesson.getId());
				intent.putExtra("level", mBaseLesson.getTeachingLevel());

				startActivity(intent);
				// Unregistering stops a repeated event from opening a second evaluation screen;
				// onResume registers again when the fragment returns.
				EventBus.getDefault().unregister(this);
			}
			break;
		}
	}

}
