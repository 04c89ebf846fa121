/*
 * Fragment showing a teacher-led course package: description, teacher names, closing time and the
 * courses it includes. The host calls setData with a JSONObject, which scrolls the activity's
 * scroll view to the top, and parseJson then fills the text views and passes the Gson-parsed
 * course list to the adapter. Descriptions over 75 characters get a tap toggle between full text
 * and three lines. Tapping a published course builds a SalesCourse and opens CourseDetailActivity.
 * initView looks up scroll_view and focus_ll in the host activity, so both must exist when
 * onCreateView runs.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseListAdapter2;
import com.zenvaro.dalbevel.bean.ComboCourse;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.view.NoFoldListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopTeacherCourseFrag extends BaseFragment {
	private NoFoldListView list;
	private LinearLayout focus;
	private View view;
	private TextView teacherName;
	private TextView courseDesc;
	private TextView closeTime;
	private List<ComboCourse> courseList;
	private CourseListAdapter2 adapter;
	/**
	 * Shared with the description click listener; true while the full description is shown.
	 */
	private boolean isExpend = false;
	private RequestHandle<String> httpHandler;
	private ScrollView scrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView comes before initData, because initData sets the adapter on the list bound in
		// initView.
		view = inflater.inflate(R.layout.top_techer_course_frag, null);
		initView();
		initData();
		return view;
	}

	/**
	 * Needs onCreateView to have run, since scrollView and adapter are set there.
	 */
	public void setData(JSONObject obj) {

		scrollView.smoothScrollTo(0, 0);
		parseJson(obj);

	}

	public void parseJson(JSONObject jsonObject) {
		Gson gson = new Gson();
		// The anonymous subclass keeps the generic List<ComboCourse> type for Gson.
		TypeToken<List<ComboCourse>> types = new TypeToken<List<ComboCourse>>() {
		};
		try {
			String descString = jsonObject.getString("courseDesc");
			// Strips uppercase <P> and </P> and every double quote; replaceAll is case-sensitive,
			// so lowercase tags stay. For example <P>Intro "A"</P> becomes Intro A.
			descString = descString.replaceAll("<P>", "").replaceAll("\"", "")
					.replaceAll("</P>", "");
			courseDesc.setText(descString);
			if (!TextUtils.isEmpty(descString)) {
				// The 75-character threshold counts the text after stripping.
				if (descString.length() > 75) {
					courseDesc.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!isExpend) {
								courseDesc.setMinLines(0);
								courseDesc.setMaxLines(Integer.MAX_VALUE);
								isExpend = true;
							} else {
								// Collapsing fixes the view at exactly three lines.
								courseDesc.setLines(3);
								isExpend = false;
							}

						}
					});
				}
			}

			// The array needs at least two entries; with fewer, get throws JSONException and the
			// fields after it are skipped. A non-empty second entry goes on its own line, passed
			// through formatTeacherName.
			JSONArray teacher = jsonObject.getJSONArray("teacherName");
			String teacher1 = (String) teacher.get(0);
			String teacher2 = (String) teacher.get(1);
			if (TextUtils.isEmpty(teacher2)) {
				teacherName.setText(teacher1 + ".");
			} else {
				teacherName.setText(teacher1 + ".\n" + "老师:"
						+ formatTeacherName(teacher2) + "");
			}
			closeTime.setText(jsonObject.getString("closeTime"));
			courseList = gson.fromJson(jsonObject.getJSONArray("list")
					.toString(), types.getType());
			adapter.setCourses(courseList, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		list = (NoFoldListView) view.findViewById(R.id.course_list);
		courseDesc = (TextView) view.findViewById(R.id.course_intro_tv);
		teacherName = (TextView) view.findViewById(R.id.teacher_name_tv);
		closeTime = (TextView) view.findViewById(R.id.close_time);
		scrollView = (ScrollView) getActivity().findViewById(R.id.scroll_view);
		focus = (LinearLayout) getActivity().findViewById(R.id.focus_ll);
		focus.setFocusable(true);
		focus.setFocusableInTouchMode(true);
		focus.requestFocus();
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Negative ids are ignored; otherwise the id is used as the index into
				// adapter.getItem.
				if (id < 0) {
					return;
				}
				ComboCourse course = (ComboCourse) adapter.getItem((int) id);
				// Courses with a publish code below 1, such as 0, are not opened.
				if (course.getPublishCode() < 1) {
					return;
				}
				SalesCourse salesCourse = new SalesCourse();
				salesCourse.setId(course.getId());
				// 判断将要跳转的课程信息
				salesCourse.setPrice(course.getPrice());
				salesCourse.setName(course.getName());
				salesCourse.setIsForSale(course.getIsForSale());
				salesCourse.setIsForSale(course.getIsForSale());
				Intent i = new Intent(getActivity(), CourseDetailActivity.class);
				i.putExtra("SalesCourse", salesCourse);
				startActivity(i);
			}
		});
	}

	@Override
	public void initData() {
		adapter = new CourseListAdapter2(getActivity());
		list.setAdapter(adapter);
	}

	@Override
	public void getDataFromServer() {

	}
}
