/*
 * Shows the detail of one sales course package. The package comes from the host activity's intent,
 * and its id is sent in a GET request. A successful reply fills the header texts and cover image.
 * It also hands its "tutor" and "videoCourse" objects to two child fragments, which are shown as
 * pages 0 and 1 of a pager with two tab headers. The loading box and phone bar live in the
 * activity's layout. Errors are shown in frameBox with a retry that repeats the request.
 * handleSuccess needs both child fragments assigned, which onActivityCreated does right after
 * initData starts the request.
 */
package com.zenvaro.dalbevel.ui.couresdetail;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.glide.ImageLoader;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.request.HttpConstants;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.TopTeacherCourseFrag;
import com.zenvaro.dalbevel.util.StringUtil;
import com.zenvaro.dalbevel.view.InsideViewPager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocomotiveComboIntroFrag extends BaseFragment {
	/**
	 * Page order is fixed by insertion: index 0 is the coach fragment and index 1 is the
	 * top-teacher fragment, the same indices the tabs and currentIndex use.
	 */
	private ArrayList<android.support.v4.app.Fragment> fragmentList;
	private InsideViewPager mPager;
	private TextView coachTab, topTeacherTab;
	private CoachAccompanyFrag coachAccompanyFrag;
	private TopTeacherCourseFrag topTeacherCourseFrag;
	/**
	 * The page last selected, written by MyOnPageChangeListener. A new view of the same instance
	 * reopens on this page and tab.
	 */
	private int currentIndex = 0;
	private View view;
	private ImageView backgroundImage;
	/**
	 * Loaded in initData with fillAfter, so the alpha animation played on loadBox after a
	 * successful load keeps its final state.
	 */
	public Animation animation;
	private View loadBox;
	private FrameLayout frameBox;
	private ImageView loadingImageView;
	private AnimationDrawable animationDrawable;
	private SalesCourse salebean;
	private TextView courseName, price, discountPrice, tutorTimes, description;
	private LinearLayout phoneLinearLayout;
	/**
	 * Kept so onDestroy can cancel a request that is still pending.
	 */
	private RequestHandle<String> httpHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout_ attributes on the layout's root are not applied against
		// the container.
		view = inflater.inflate(R.layout.locomotive_como_info_frag, null);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDataFromServer reads this bean's id, so the activity must put a SalesCourse under
		// this key. handleSuccess only tolerates null when choosing the cover image.
		salebean = (SalesCourse) getActivity().getIntent().getSerializableExtra(
				"SalesCourse");
		initData();
		initTextView();
		fragmentList = new ArrayList<android.support.v4.app.Fragment>();
		// With saved state the child fragments are fetched back from the child fragment manager under
		// the pager's page tags instead of being created again, so the restored instances are the
		// ones that get setData().
		if (savedInstanceState == null) {
			coachAccompanyFrag = (CoachAccompanyFrag) CoachAccompanyFrag.instantiate(getActivity(),
					CoachAccompanyFrag.class.getName());
			topTeacherCourseFrag = (TopTeacherCourseFrag) TopTeacherCourseFrag
					.instantiate(getActivity(),
							TopTeacherCourseFrag.class.getName());
		} else {
			coachAccompanyFrag = (CoachAccompanyFrag) getChildFragmentManager()
					.findFragmentByTag(pagerTag(0));
			topTeacherCourseFrag = (TopTeacherCourseFrag) getChildFragmentManager()
					.findFragmentByTag(pagerTag(1));
			if (coachAccompanyFrag == null) {
				coachAccompanyFrag = (CoachAccompanyFrag) CoachAccompanyFrag.instantiate(getActivity(),
						CoachAccompanyFrag.class.getName());
			}
			if (topTeacherCourseFrag == null) {
				topTeacherCourseFrag = (TopTeacherCourseFrag) TopTeacherCourseFrag
						.instantiate(getActivity(),
								TopTeacherCourseFrag.class.getName());
			}
		}
		fragmentList.add(coachAccompanyFrag);
		fragmentList.add(topTeacherCourseFrag);

		mPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// With two pages, a limit of 2 keeps both child fragments created, so setData reaches a
		// live page whichever tab is showing.
		mPager.setOffscreenPageLimit(2);
		mPager.setCurrentItem(currentIndex);

		/****** 重新回到本页面，需要初始化Tab状态 *******/
		initTabStatus();
		/******* 重新回到本页面，需要初始化Tab状态 *******/
	}

	/**
	 * Matches the tag FragmentPagerAdapter gives its pages, "android:switcher:" + pager id + ":" +
	 * position. Position 1 therefore ends in ":1", which is how the saved top-teacher fragment is
	 * found.
	 */
	private String pagerTag(int position) {
		return "android:switcher:" + mPager.getId() + ":" + position;
	}

	/**
	 * Only marks the current tab as selected. Tab text colours are changed only in onPageSelected.
	 */
	private void initTabStatus() {
		switch (currentIndex) {
		case 0:
			coachTab.setSelected(true);
			break;
		case 1:
			topTeacherTab.setSelected(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {
		mPager = (InsideViewPager) view.findViewById(R.id.viewPager);
		coachTab = (TextView) view.findViewById(R.id.coach_accompany_tv_title);
		topTeacherTab = (TextView) view.findViewById(R.id.top_teacher_tv_title);
		backgroundImage = (ImageView) view.findViewById(R.id.iv_top_background);

		// These three views are looked up in the host activity's layout, not in this fragment's
		// view. The activity must contain these ids once onCreateView runs.
		loadBox = getActivity().findViewById(R.id.loading_box);
		loadingImageView = (ImageView) getActivity().findViewById(R.id.loading_image);
		// The loading image's background must be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
		frameBox = (FrameLayout) view.findViewById(R.id.frame_box);
		courseName = (TextView) view.findViewById(R.id.locomotive_course_name_tv);
		price = (TextView) view.findViewById(R.id.locomotive_course_price_tv);
		discountPrice = (TextView) view.findViewById(R.id.locomotive_course_discount_price_tv);
		tutorTimes = (TextView) view.findViewById(R.id.locomotive_course_tutor_times_tv);
		description = (TextView) view.findViewById(R.id.locomotive_course_description_tv);
		phoneLinearLayout = (LinearLayout) getActivity().findViewById(R.id.phone_ll);
	}

	/**
	 * True when there is no connection.
	 */
	private boolean handleNetException() {
		return !hasInternetConnected() ? true : false;
	}

	/**
	 * Expects "success" at the top level. When it is true, "data" must hold name, price,
	 * discontPrice, tutorTimes, description and coverImage, and the top level must hold "tutor"
	 * and "videoCourse". Any missing key throws JSONException and goes to handleFail with flag 0,
	 * and texts set before that point stay on screen.
	 */
	public void handleSuccess(String result) {
		try {
			JSONObject baseObject = new JSONObject(result);
			boolean success = baseObject.getBoolean("success");
			if (success) {
				JSONObject jsonObject = baseObject.getJSONObject("data");
				courseName.setText(jsonObject.getString("name"));
				price.setText(jsonObject.getString("price"));
				// Only the discounted price gets the ¥ prefix; price is shown as sent. For
				// example, discontPrice "99" is shown as "¥99".
				discountPrice.setText("¥" + jsonObject.getString("discontPrice"));
				tutorTimes.setText(jsonObject.getString("tutorTimes"));
				// A description of "[]" or "" hides the view; any other string is shown as is.
				if (TextUtils.equals(jsonObject.getString("description"), "[]")) {
					description.setVisibility(View.GONE);
				} else if (jsonObject.getString("description").equals("") == false) {
					description.setText(jsonObject.getString("description"));
				} else {
					description.setVisibility(View.GONE);
				}
				coachAccompanyFrag.setData(baseObject.getJSONObject("tutor"));
				topTeacherCourseFrag.setData(baseObject.getJSONObject("videoCourse"));
				phoneLinearLayout.setVisibility(View.VISIBLE);
				// The intent bean's cover image wins. The server's coverImage is used only when
				// the bean is null or its cover is empty, and course_bg serves as both placeholder
				// and error image.
				if (salebean == null
						|| TextUtils.isEmpty(salebean.getCoverImage())) {
					ImageLoader.load(backgroundImage, StringUtil.getImageUrl(
							jsonObject.getString("coverImage")),
							R.drawable.course_bg, R.drawable.course_bg);
				} else {
					ImageLoader.load(backgroundImage, StringUtil.getImageUrl(
							salebean.getCoverImage()),
							R.drawable.course_bg, R.drawable.course_bg);
				}
				loadBox.startAnimation(animation);
			} else {
				handleFail(baseObject.getString("failDesc"), 1, 0);
			}
		} catch (JSONException e) {
			handleFail(getString(R.string.load_error), 0, 0);
		}
		// Runs on every path through this method, including after handleFail, which also hides the
		// box.
		loadBox.setVisibility(View.GONE);
		animationDrawable.stop();
	}

	/**
	 * A flag of 0 or 1 shows the exception view in frameBox with a retry and hides the phone bar.
	 * Any other flag only shows a toast. errorType is passed through to showExceptionView.
	 */
	public void handleFail(String obj, int flag, int errorType) {
		animationDrawable.stop();
		loadBox.setVisibility(View.GONE);
		if (flag == 0 || flag == 1) {
			errorShow(obj, errorType);
			phoneLinearLayout.setVisibility(View.GONE);
		} else {
			showToast(obj);
		}
	}

	private void errorShow(String error, int type) {
		showExceptionView(frameBox, error, type, new ActivitySupport.RetryListener() {

			@Override
			public void onRetry() {
				removeErrorView(frameBox);
				loadBox.setVisibility(View.VISIBLE);
				animationDrawable.start();
				getDataFromServer();
			}
		});
	}

	@Override
	public void initData() {
		// Loaded before the request starts, so handleSuccess has an animation to play.
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
		animation.setFillAfter(true);
		getDataFromServer();
	}

	@Override
	public void getDataFromServer() {
		// Offline, this fails at once with errorType 1 and sends nothing.
		if (handleNetException()) {
			handleFail(getString(R.string.server_net_error), 1, 1);
			return;
		}

		HttpClient client = HttpClient.getInstance();
		client.setTimeout(10000);
		RequestParams params = new RequestParams();
		// CID carries the package id, and REQUESTTYPE names the server operation.
		params.put("CID", salebean.getId());
		params.add("REQUESTTYPE", "UR_GetEnginePackageDetail ");
		// The 10000 ms timeout is set on the client instance before sending.
		httpHandler = client
				.send(HttpConstants.HttpMethod.GET, "https://api.example/cgi-bin/phone/",
						params,
						new ResponseCallback<String>() {
					@Override
					public void onSuccess(HttpResponse<String> response) {
						// A result rejected by validateToken is dropped without calling
						// handleSuccess or handleFail.
						if (!validateToken(response.result)) {
							return;
						}
						handleSuccess(response.result);
					}

					@Override
					public void onFailure(HttpError error, String msg) {
						// Transport failures show the exception view with errorType 0.
						handleFail(getString(R.string.server_net_error), 1, 0);
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The callback works on this fragment's views, so a pending request is cancelled and the
		// handle cleared before destruction.
		if (httpHandler != null) {
			httpHandler.cancel();
			httpHandler = null;
		}

		super.onDestroy();
	}

	/**
	 * Sets the click listeners of the tabs
	 */
	private void initTextView() {
		coachTab.setOnClickListener(new TabClickListener(0));
		topTeacherTab.setOnClickListener(new TabClickListener(1));
	}

	/**
	 * 重置tab选中状态
	 */
	private void resetBottomColor() {
		coachTab.setSelected(false);
		topTeacherTab.setSelected(false);
	}

	/**
	 * Switches the pager to the page of the clicked tab
	 */
	public class TabClickListener implements View.OnClickListener {
		private int index = 0;

		public TabClickListener(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index, false);
		}
	}

	/**
	 * Serves the prebuilt fragments from fragmentList. FragmentPagerAdapter calls getItem only for
	 * a position with no fragment under its tag in the child manager.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(int i) {
			return fragmentList.get(i);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	/**
	 * Clears both tabs, then selects and colours the one for the new page. It also sets the pager
	 * height to that child's last measured height.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
			currentIndex = index;
			resetBottomColor();
			// currentIndex is used as a child index. When there is no child at it, the pager
			// height is left unchanged.
			View pagerView = mPager.getChildAt(currentIndex);
			if (pagerView != null) {
				int viewHeight = pagerView.getMeasuredHeight(); // 总高度
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPager.getLayoutParams();
				params.height = viewHeight;
				mPager.setLayoutParams(params);
			}
			switch (index) {
			case 0:
				coachTab.setSelected(true);
				coachTab.setTextColor(getResources().getColor(R.color.blue2_text));
				topTeacherTab.setTextColor(getResources().getColor(R.color.black_text));
				break;
			case 1:
				topTeacherTab.setSelected(true);
				topTeacherTab.setTextColor(getResources().getColor(R.color.blue2_text));
				coachTab.setTextColor(getResources().getColor(R.color.black_text));
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	/**
	 * Measures the child at index with zero specs, which are UNSPECIFIED, then sets the pager
	 * height to that height plus 50 px. A child measuring 800 px gives a pager 850 px tall.
	 */
	public void resetViewPagerHeight(int index) {
		View pagerView = mPager.getChildAt(index);
		if (pagerView != null) {
			pagerView.measure(0, 0);
			int viewHeight = pagerView.getMeasuredHeight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPager.getLayoutParams();
			params.height = viewHeight + 50;
			mPager.setLayoutParams(params);
		}
	}
}
