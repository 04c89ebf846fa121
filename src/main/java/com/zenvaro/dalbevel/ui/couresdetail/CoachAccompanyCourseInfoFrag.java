/*
 * Shows the detail page of a coached course: a header with name, price, tutor times, tutor name
 * and cover image above a list of related courses. onCreateView reads the SalesCourse from the
 * host's intent, inflates the list screen and a separate header view, and starts a loading
 * animation; onActivityCreated then sends a GET request whose response passes validateToken before
 * handleSuccess. handleSuccess fills the header, chooses the course list, attaches the header and
 * hides the loading box. The failures the code checks for all go to handleFail, which shows a
 * retryable error view and hides the activity's phone bar.
 */
package com.zenvaro.dalbevel.ui.couresdetail;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseListAdapter2;
import com.zenvaro.dalbevel.data.CourseDefaults;
import com.zenvaro.dalbevel.bean.ComboCourse;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.glide.ImageLoader;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.request.HttpRequest;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.CourseDetailActivity;
import com.zenvaro.dalbevel.util.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练陪练详解页面Fragment
 */
public class CoachAccompanyCourseInfoFrag extends BaseFragment {
	private TextView price;
	private TextView courseName;
	private LinearLayout techerContent;
	private TextView tutorTimes;
	private TextView bottomTeacherName;
	private LinearLayout goToCoachInfo;
	private TextView coreCourseInfo;
	private ImageView topBackground;
	
	private ImageView loadingImageView;
	private AnimationDrawable animationDrawable;

	private ViewPager mPager;
	private ListView listView;
	private CourseListAdapter2 adapter;
	private SalesCourse saleBean;
	private View view;
	
	private View loadBox;
	private FrameLayout frameBox;
	private Animation animation;
	private boolean isExpend;
	private View mainView;

	private LinearLayout phoneLinearLayout;
	public CoachAccompanyCourseInfoFrag(){

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read under the same "SalesCourse" extra key that the item-click handler below uses when
		// it opens CourseDetailActivity.
		this.saleBean = (SalesCourse)this.getActivity().getIntent().getSerializableExtra("SalesCourse");
		this.mainView = inflater.inflate(R.layout.coach_accompany_list,null);
		loadBox = this.mainView.findViewById(R.id.loading_box);
		loadingImageView = (ImageView) this.mainView.findViewById(R.id.loading_image);
	    animationDrawable = (AnimationDrawable)loadingImageView.getBackground();
		frameBox = (FrameLayout)this.mainView.findViewById(R.id.frame_box);
		// The pager and phone bar are looked up in the activity's view tree, not in this
		// fragment's layout, which works because the activity sets its content view before it adds
		// the pager's fragments.
		mPager = (ViewPager) this.getActivity().findViewById(R.id.good_viewPager);
		listView = (ListView)mainView.findViewById(R.id.course_list);
		// The header is inflated with no parent; initView finds the header fields in it, and it
		// only becomes visible once handleSuccess adds it to the list.
		view = View.inflate(this.getActivity(), R.layout.coach_accompany_course_frag, null);
		phoneLinearLayout = (LinearLayout)this.getActivity().findViewById(R.id.phone_ll);
		initView();
		initData();
		return mainView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.getDataFromServer();
	}

	@Override
	public void initView() {
		this.courseName = (TextView)view.findViewById(R.id.coach_course_name_tv);
		this.price = (TextView)view.findViewById(R.id.coach_course_price_tv);
		this.tutorTimes = (TextView)view.findViewById(R.id.coach_course_time_tv);
		this.goToCoachInfo = (LinearLayout)view.findViewById(R.id.go_to_info);
		this.bottomTeacherName = (TextView)view.findViewById(R.id.bottom_teacher_name);
		this.techerContent = (LinearLayout) view.findViewById(R.id.teacher_content);
		this.topBackground = (ImageView)view.findViewById(R.id.iv_top_background);
		this.coreCourseInfo = (TextView)view.findViewById(R.id.core_course_info_tv);
	}
	
	/**
	 * 网络是否不可用
	 * 
	 * @return 无网络时返回true
	 */
	private boolean handleNetException() {
		if (!hasInternetConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void initData() {
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
		// fillAfter keeps the animation's final alpha once it ends instead of snapping back.
		animation.setFillAfter(true);
		// The loading box and frame animation run from here until handleSuccess or handleFail
		// stops them.
		loadBox.setVisibility(View.VISIBLE);
		animationDrawable.start();
		
		goToCoachInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the activity's pager to index 1, the serve page.
				mPager.setCurrentItem(1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the list header arrive with id -1 from the header-wrapping adapter and
				// are ignored; any other id is used as the index into the course adapter.
				if(id < 0) {return;}
				ComboCourse combo = (ComboCourse)adapter.getItem((int)id);
				// Courses whose publish code is below 1 do not open.
				if(combo.getPublishCode()< 1) {
					return;
				}
				// Only id, name, price, sale flag and cover image are copied into the SalesCourse
				// passed on.
				SalesCourse bean = new SalesCourse();
				bean.setId(combo.getId());
				bean.setName(combo.getName());
				bean.setPrice(combo.getPrice());
				bean.setIsForSale(combo.getIsForSale());
				bean.setIsForSale(combo.getIsForSale());
				bean.setCoverImage(combo.getCoverImage());
				Intent intent = new Intent(getActivity(),CourseDetailActivity.class);
				intent.putExtra("SalesCourse", bean);
				startActivity(intent);
			}
		});
        // The expand toggle is attached only when the text already set at this point is longer
        // than 75 characters.
        if(!TextUtils.isEmpty(coreCourseInfo.getText()) && coreCourseInfo.getText().length() > 75){
        	coreCourseInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
        		// Expanding lifts both line limits; collapsing fixes the view at exactly 3 lines,
        		// and isExpend carries the state between taps.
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
	}
	private RequestHandle<String> httpHandler;
	/**
	 * Expects a top-level success flag, a data object with name, price, tutorTimes, a teacherName
	 * array and coverImage, and a top-level tutor object with teacherName and a list array. A
	 * missing key, or a teacherName array with fewer than two entries, raises JSONException, which
	 * is shown as a load error page.
	 */
	public void handleSuccess (String response){
		Gson gson = new Gson();
		Type type = new TypeToken<List<ComboCourse>>() {}.getType();
		
		JSONObject jsonObject;
		JSONObject jsonData;
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.getBoolean("success")) {
				jsonData = jsonObject.getJSONObject("data");
				this.courseName.setText(jsonData.getString("name") + " 名师+教练，1人1套提升方案！");
				this.price.setText(jsonData.getString("price"));
				this.tutorTimes.setText(jsonData.getString("tutorTimes"));
				JSONArray array = jsonData.getJSONArray("teacherName");
				String teacherName = (String)array.get(0);
				String teacherName1 = (String)array.get(1);

				adapter = new CourseListAdapter2(getActivity());
				
				// 底部个人练习规划辅导
				if(TextUtils.isEmpty(jsonObject.getJSONObject("tutor").getString("teacherName"))){
					techerContent.setVisibility(View.GONE);
				} else {
					techerContent.setVisibility(View.VISIBLE);
					bottomTeacherName.setText(jsonObject.getJSONObject("tutor").getString("teacherName"));
				}
				List<ComboCourse> courseList = gson.fromJson(jsonObject.getJSONObject("tutor").getJSONArray("list").toString(), type);
				// A null or empty list falls back to CourseDefaults, so the defaults are shown
				// instead.
				if(courseList == null || courseList.size() == 0) {
					adapter.setData(CourseDefaults.getDefaultCourses(), true);
				} else {
					adapter.setData(courseList, true);
				}
				// A cover passed through the intent wins over the server's coverImage; course_bg
				// is the placeholder and error image in both cases.
				if(saleBean != null && !TextUtils.isEmpty(saleBean.getCoverImage())) {
					ImageLoader.load(topBackground, StringUtil.getImageUrl(saleBean.getCoverImage()),
							R.drawable.course_bg, R.drawable.course_bg);
				} else {
					ImageLoader.load(topBackground, StringUtil.getImageUrl(jsonData.getString("coverImage")),
							R.drawable.course_bg, R.drawable.course_bg);
				}
				// The header is added before setAdapter, which older Android versions require,
				// since adding a header after the adapter throws there.
				listView.addHeaderView(view);
				listView.setAdapter(adapter);
				// The phone bar is shown only on success; handleFail hides it again for error
				// pages.
				phoneLinearLayout.setVisibility(View.VISIBLE);
				loadBox.startAnimation(animation);
			} else {
				// 显示错误页面
				handleFail(getString(R.string.load_error), 1, 0);
			}
		} catch (JSONException e) {
			handleFail(getString(R.string.load_error), 1, 0);
		}
		// Runs after both the success and error branches, so the loading box is hidden and the
		// frame animation stopped however parsing ended.
		loadBox.setVisibility(View.GONE);
		animationDrawable.stop();
	}
	
	/**
	 * 处理获取服务端数据错误信息
	 */
	public void handleFail(String errorMessage, int status, int errorType) {
		animationDrawable.stop();
		loadBox.setVisibility(View.GONE);
		// 状态0或1显示错误页面，其余状态只提示
		if (status == 0 || status == 1) {
			errorShow(errorMessage, errorType);
			phoneLinearLayout.setVisibility(View.GONE);
		} else {
			showToast(errorMessage);
		}
	}
	/*
	 * @param errorMessage 异常信息
	 * @param errorType 异常类型
	 */
	private void errorShow(String errorMessage,int errorType) {
		// Retry removes the error view, restarts the loading box and animation, then calls
		// getDataFromServer again, which repeats the connection check.
		showExceptionView(frameBox, errorMessage,errorType,new ActivitySupport.RetryListener() {
			// 重试
			@Override
			public void onRetry() {
				// 移除错误信息
				removeErrorView(frameBox);
				animationDrawable.start();
				loadBox.setVisibility(View.VISIBLE);
				getDataFromServer();
			}
		});
	}
	@Override
	public void getDataFromServer() {
		// 没有网络显示错误信息
		if (handleNetException()) {
			handleFail(getString(R.string.server_net_error), 1, 1);
			return;
		}
		HttpClient client = HttpClient.getInstance();
		client.setTimeout(10000);
		RequestParams rp = new RequestParams();
		// The request type travels as a header, and the course id from saleBean travels as the CID
		// query parameter.
		rp.addHeader("REQUESTTYPE", "UR_GetTutorCourseDetail");
		rp.addQueryParam("CID", this.saleBean.getId());
		// The handle is kept so onDestroy can cancel the request if it is still pending.
		httpHandler = client.send(HttpRequest.Method.GET, "https://service.courses.example/cgi-bin/phone/", rp, new ResponseCallback<String>(){
			

			@Override
			public void onSuccess(HttpResponse<String> mResponse) {
				// Only responses that pass validateToken reach handleSuccess; any other response
				// returns here without touching the loading box.
				if (!validateToken(mResponse.result)){
					return;
				}
				handleSuccess(mResponse.result);
			}

			// 失败回掉
			@Override
			public void onFailure(HttpError error, String msg) {
				// Every transport failure is reported as a network error with status 1, so the
				// retry view appears.
				handleFail(getString(R.string.server_net_error), 1, 0);
			}
		});
	
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
        if (httpHandler != null) {
            httpHandler.cancel();
            // The handle is cleared after cancelling, so a later call finds nothing to cancel.
            httpHandler = null;
        }
	}
}
