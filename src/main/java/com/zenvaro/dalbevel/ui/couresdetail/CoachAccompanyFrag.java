/*
 * Shows a tutor name and a list of courses in a NoFoldListView inside the activity's scroll view,
 * filled by a caller through setData rather than by a request of its own. onCreateView inflates
 * the layout, then initView wires the views and initData creates the adapter, so setData must not
 * be called before the view exists. Tapping a published course opens CourseDetailActivity, and the
 * go-to-info row switches the activity's pager to index 1.
 */
package com.zenvaro.dalbevel.ui.couresdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseListAdapter2;
import com.zenvaro.dalbevel.data.CourseDefaults;
import com.zenvaro.dalbevel.bean.ComboCourse;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.CourseDetailActivity;
import com.zenvaro.dalbevel.view.NoFoldListView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练陪练内容页面Fragment
 */
public class CoachAccompanyFrag extends BaseFragment {
	private TextView coreCourseInfo;
	private List<ComboCourse> courseList;
	private NoFoldListView list;
	private TextView teacherName;

	private LinearLayout goToInfo;

	// 教练课程list
	private CourseListAdapter2 adapter;

	private ScrollView scrollView;
	private View view;
	private LinearLayout focus;
	private ViewPager mPager;
	private boolean isExpend;
	private static final String TAG = "CoachAccompanyFrag";
	public CoachAccompanyFrag(){

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.coach_accompany_frag,null);
		initView();
		initData();
		return view;
	}

	@Override
	public void initView() {
		this.teacherName = (TextView)view.findViewById(R.id.teacher_name_tv);
		mPager = (ViewPager) this.getActivity().findViewById(R.id.good_viewPager);
		// The scroll view and focus layout come from the activity's view tree, not from this
		// fragment's layout.
		scrollView = (ScrollView) this.getActivity().findViewById(R.id.scroll_view);
		goToInfo = (LinearLayout)view.findViewById(R.id.go_to_info);
		focus = (LinearLayout)this.getActivity().findViewById(R.id.focus_ll);
		this.coreCourseInfo = (TextView)view.findViewById(R.id.core_course_info_tv);
		// The expand toggle is attached only when the layout's text is already over 75 characters;
		// expanding lifts the line limits, collapsing fixes it at 3 lines, and isExpend carries
		// the state.
		if(!TextUtils.isEmpty(coreCourseInfo.getText()) && coreCourseInfo.getText().length() > 75){
			coreCourseInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				if(!isExpend){
					coreCourseInfo.setMinLines(0);
					coreCourseInfo.setMaxLines(Integer.MAX_VALUE);
					isExpend = true;
				} else {
					coreCourseInfo.setLines(3);
					isExpend = false;
				}
				}
			});
		}
		// The activity's focus layout is made focusable and given focus while this view is built.
		focus.setFocusable(true);
		focus.setFocusableInTouchMode(true);
		focus.requestFocus();
		list = (NoFoldListView)view.findViewById(R.id.course_list);
		goToInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
			}
		});
	}
	public void setData(JSONObject jsonData){
		
		// Scrolls the activity's scroll view back to the top before the new data is bound.
		scrollView.smoothScrollTo(0, 0);
		parseJson(jsonData);
	}
	/**
	 * Expects teacherName and a list array. If either is missing, the JSONException is only
	 * logged, and a name set before the failure stays shown. A null or empty list falls back to
	 * CourseDefaults.
	 */
	public void parseJson(JSONObject response){
		Gson gson = new Gson();
		Type type = new TypeToken<List<ComboCourse>>() {}.getType();
		
		try {
			teacherName.setText(response.getString("teacherName"));
			courseList = gson.fromJson(response.getJSONArray("list").toString(), type);
			if(courseList == null || courseList.size() == 0) {
				adapter.setData(CourseDefaults.getDefaultCourses(), true);
			} else {
				adapter.setData(courseList, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void initData() {
		adapter = new CourseListAdapter2(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Negative ids are ignored; otherwise the id is the index into the adapter, and
				// courses with a publish code below 1 do not open.
				if(id < 0) {return;}
				ComboCourse combo = (ComboCourse)adapter.getItem((int)id);
				if(combo.getPublishCode()< 1) {
					return;
				}
				// Id, price, name and sale flag are copied; no cover image is passed on.
				SalesCourse bean = new SalesCourse();
				bean.setId(combo.getId());
				bean.setPrice(combo.getPrice());
				bean.setName(combo.getName());
				bean.setIsForSale(combo.getIsForSale());
				bean.setIsForSale(combo.getIsForSale());
				Intent intent = new Intent(getActivity(),CourseDetailActivity.class);
				intent.putExtra("SalesCourse", bean);
				startActivity(intent);
			}
		});
		
	}
	@Override
	public void getDataFromServer() {
		
	}
}
