/*
 * Renders the intro page of a combo course: title, trimmed teacher list, HTML description, an
 * optional close time and one price row per subject. The views start empty, and content arrives
 * through a local broadcast whose receiver reads the extras and calls initiHeaderView and
 * initPriceView. onCreateView looks up the views before registering the receiver, so every view
 * field is set before a broadcast can be handled; onDestroy unregisters it.
 */
package com.zenvaro.dalbevel.ui.combo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.ComboSubject;
import com.zenvaro.dalbevel.ui.BaseFragment;

import java.util.List;

public class ComboCourseIntroFrag extends BaseFragment {

	private TextView intro, teacher, title, closeTime;
	public LinearLayout pricell;
	private View closeTimell;
	private View view;
	private BroadcastReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.combo_course_intro_frag, null);

		initView();
		initData();
		creatBroadcast();
		return view;
	}

	// 注册广播，接收课程列表那页传来的数据
	@SuppressWarnings("unchecked")
	public void creatBroadcast() {
		// onCreateView can run again when the view is rebuilt, so the old receiver is dropped
		// first to keep a single registration.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"com.zenvaro.dalbevel.ui.taocan.TcCourseLessonFrag")) {
					String teacherName = intent.getStringExtra("teacherName");
					initiHeaderView(intent, teacherName);
					// The list comes as a Serializable extra and is cast unchecked; if the extra
					// is missing this is null, which initPriceView ignores.
					List<ComboSubject> priceList = (List<ComboSubject>) intent
							.getSerializableExtra("tcSubjectList");
					initPriceView(priceList);
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.zenvaro.dalbevel.ui.taocan.TcCourseLessonFrag");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
	}

	/**
	 * 对老师的名称进行裁剪
	 */
	@Override
	public String formatTeacherName(String teacherName) {
		if (!TextUtils.isEmpty(teacherName)) {
			String[] array = teacherName.split(",");
			// Only lists of more than three names are trimmed: "A,B,C,D" becomes "A,B,C等等.", while
			// "A,B,C" and empty or null input are returned unchanged.
			if (array != null && array.length > 3) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < array.length; i++) {
					if (i < 3) {
						if (i == 2) {
							builder.append(array[i]);
							builder.append("等等.");
						} else {
							builder.append(array[i]);
							builder.append(",");
						}
					}
				}
				teacherName = builder.toString();
			}
		}

		return teacherName;
	}

	public void initiHeaderView(Intent intent, String teacherName) {
		teacherName = formatTeacherName(teacherName);
		teacher.setText(teacherName);
		String description = intent.getStringExtra("description");
		intro.setText(Html.fromHtml(description));
		String titleName = intent.getStringExtra("saleBeanName");
		title.setText(titleName);
		String closeTime = intent.getStringExtra("closeTime");
		// An empty or missing close time hides the whole row with GONE so it takes no space; the
		// local closeTime shadows the field, hence this.closeTime.
		if (TextUtils.isEmpty(closeTime)) {
			closeTimell.setVisibility(View.GONE);
		} else {
			closeTimell.setVisibility(View.VISIBLE);
			this.closeTime.setText(closeTime);
		}
	}

	/**
	 * 初始化价格的view
	 */
	public void initPriceView(List<ComboSubject> priceList) {
		if (priceList == null || priceList.size() == 0) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each subject appends a new row to pricell; nothing here removes rows added earlier.
		for (ComboSubject subject : priceList) {
			View priceView = inflater.inflate(R.layout.detail_price, null);
			TextView tv1 = (TextView) findView(priceView, R.id.subject);
			TextView tv2 = (TextView) findView(priceView, R.id.originalPrice);
			TextView tv3 = (TextView) findView(priceView, R.id.price);
			// tv3 (the R.id.price view) shows the original price struck through.
			tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			tv3.getPaint().setAntiAlias(true);// 抗锯齿
			// OR-ing onto getFlags keeps the bits already set, whereas the setFlags call above
			// replaced the whole flag set.
			tv3.getPaint().setFlags(tv3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			tv1.setText(subject.getSubject());
			tv3.setText("¥ " + subject.getOriginalPrice());
			// The current price is formatted through the price_style resource, while tv3 shows the
			// original price as-is after the ¥ sign.
			tv2.setText("¥ "
					+ getActivity()
							.getString(R.string.price_style,
									subject.getPrice()));
			pricell.addView(priceView);
		}
	}

	@Override
	public void initView() {
		title = (TextView) view.findViewById(R.id.title);
		teacher = (TextView) view.findViewById(R.id.teacher);
		intro = (TextView) view.findViewById(R.id.intro);
		closeTime = (TextView) findView(view, R.id.close_time);
		pricell = (LinearLayout) findView(view, R.id.price_ll);
		closeTimell = findView(view, R.id.close_time_ll);
	}

	@Override
	public void initData() {

	}

	@Override
	public void getDataFromServer() {

	}

	@Override
	public void onResume() {
		super.onResume();
		youMengTongJiOnEvent(getActivity(), "CourseIntroFrag_select");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in creatBroadcast, so broadcasts stop reaching this fragment
		// once it is destroyed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		super.onDestroy();
	}
}
