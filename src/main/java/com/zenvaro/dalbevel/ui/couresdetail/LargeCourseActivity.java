/*
 * Shows a course package's detail page: a header with price, discount, name, description and cover
 * image, a tab strip, and a two-page ViewPager holding a video-course fragment and a
 * mobile-classroom fragment. onCreate creates or restores the two fragments, builds the layout in
 * initView, reads the SalesCourse extra and then requests the package detail with
 * getDataFromServer(0). The POST response is checked by validateToken and parsed by
 * handlerSuccess, which fills the header and hands the video course JSON to the video fragment.
 * Each failure path goes through handleFail, whose error view retries with getDataFromServer(1).
 * The static indexFragment tracks the selected page.
 */
package com.zenvaro.dalbevel.ui.couresdetail;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.glide.ImageLoader;
import com.zenvaro.dalbevel.http.HttpClient;
import com.zenvaro.dalbevel.http.error.HttpError;
import com.zenvaro.dalbevel.http.model.HttpResponse;
import com.zenvaro.dalbevel.http.model.RequestParams;
import com.zenvaro.dalbevel.http.model.callback.ResponseCallback;
import com.zenvaro.dalbevel.http.model.config.HttpConstants;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.couresdetail.fragment.LargeCourseIpad;
import com.zenvaro.dalbevel.ui.couresdetail.fragment.LargeCourseVideo;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.MarqueeTextView;
import com.zenvaro.dalbevel.view.freeSilde.FloatIndicatorLayout;
import com.zenvaro.dalbevel.view.freeSilde.TabsIndicator;
import com.zenvaro.dalbevel.view.freeSilde.TitleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LargeCourseActivity extends ActivitySupport {

	private static final String TAG = "LargeCourseActivity";
	/**
	 * Static, so it is shared by all instances and outlives the activity; onCreate resets it to 0,
	 * and PageIndexListener on both the pager and the tab indicator updates it.
	 */
	public static int indexFragment = 0;
	public Animation animation;
	private LargeCourseVideo videoFrag;// 视频课
	private LargeCourseIpad ipadFrag; // ipad听课
	private FrameLayout frameBox;
	private View loadBox;
	private ImageView loadingImageView;
	private AnimationDrawable animationDrawable;
	private SalesCourse saleBean;
	private FloatIndicatorLayout floatTitleLayout;
	private View topView;
	private RelativeLayout phone_rl;
	private List<Fragment> fragmentList;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// statusBarHeight is taken as the top of the visible window frame; the same Rect is then
		// overwritten with the content view's drawing rect, and both results are only logged.
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		LogUtil.d(TAG, "getStatusBarHeightSimple: statusBarHeight =="
				+ statusBarHeight);

		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(
				frame);
		LogUtil.d(TAG, "onWindowFocusChanged: left  = " + frame.left + "  top =" + frame.top
				+ "  bottom =" + frame.bottom + "  right =" + frame.right);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.largecoures_activity2);
		indexFragment = 0;
		fragmentList = new ArrayList<Fragment>();
		// A fresh start creates both fragments; on re-creation they are fetched from the bundle
		// under the class-name keys that onSaveInstanceState stores.
		if (savedInstanceState == null) {
			ipadFrag = (LargeCourseIpad) LargeCourseIpad.instantiate(this,
					LargeCourseIpad.class.getName());

			videoFrag = (LargeCourseVideo) LargeCourseVideo.instantiate(this,
					LargeCourseVideo.class.getName());
		} else {
			ipadFrag = (LargeCourseIpad) getSupportFragmentManager().getFragment(
					savedInstanceState, LargeCourseIpad.class.getName());

			videoFrag = (LargeCourseVideo) getSupportFragmentManager().getFragment(
					savedInstanceState, LargeCourseVideo.class.getName());
		}

		// List order sets page order: index 0 is the video fragment and index 1 the
		// mobile-classroom fragment, matching the title order in initView.
		fragmentList.add(videoFrag);
		fragmentList.add(ipadFrag);

		// initView must run before getDataFromServer, which uses the loadBox, animationDrawable
		// and floatTitleLayout set there, and after fragmentList is filled, because initView hands
		// the list to the adapter.
		initView();
		saleBean = (SalesCourse) getIntent().getSerializableExtra("SalesCourse");
		// Index 0 marks the first load, which leaves the header and phone bar visibility
		// unchanged.
		getDataFromServer(0);

	}

	public FloatIndicatorLayout getFloatTitleLayout() {
		return floatTitleLayout;
	}

	@Override
	public void initView() {
		frameBox = (FrameLayout) findTypedView(R.id.frame_box);
		floatTitleLayout = (FloatIndicatorLayout) this
				.findViewById(R.id.floatIndicatorLayout);
		phone_rl = (RelativeLayout) findTypedView(R.id.phone_rl);
		floatTitleLayout.setIndicatorMarginTop(48);
		final ViewGroup body = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.layout_body, null);
		ViewPager vp = (ViewPager) body.findViewById(R.id.vp);
		TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(
				getSupportFragmentManager());
		vp.setAdapter(adapter);
		adapter.addItem(fragmentList);

		List<String> titleList = new ArrayList<String>();

		// Titles are added in fragmentList order, so title 0 labels the video page.
		titleList.add("名师视频课");
		titleList.add("移动课堂");
		adapter.addTitle(titleList);

		vp.setOnPageChangeListener(new PageIndexListener());// 页面改变监听
		// With two pages, a limit of 2 keeps both fragments alive while the user switches.
		vp.setOffscreenPageLimit(2);
		vp.setCurrentItem(0);
		// new 一个 indicator 布局视图
		final View tabss = LayoutInflater.from(this).inflate(
				R.layout.layout_indicator, null);
		TabsIndicator ti = (TabsIndicator) tabss.findViewById(R.id.ti);
		ti.setViewPager(0, vp);
		// 处理点击动画显示问题
		ti.setAnimationWithTabChange(true);

		ti.setOnPageChangeListener(new PageIndexListener());
		// 将头部、指示器和内容装入浮动标题布局
		floatTitleLayout.initLayouts(R.layout.lare_course_header, tabss,
				R.layout.layout_indicator, body);
		topView = floatTitleLayout.getTopLayout();
		animation = AnimationUtils.loadAnimation(LargeCourseActivity.this,
				R.anim.anim_alpha);
		// fillAfter keeps the loading box in the animation's final state after the animation ends.
		animation.setFillAfter(true);

		loadBox = findViewById(R.id.loading_box2); // 加载框
		loadingImageView = (ImageView) findViewById(R.id.loading_image);
		animationDrawable = (AnimationDrawable) loadingImageView
				.getBackground();
		animationDrawable.start();

		findViewById(R.id.callService).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						youMengTongJiOnEvent(LargeCourseActivity.this,
								"BuyComboCoursePhone");
						initHotlineDialog();
					}
				});
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LargeCourseActivity.this.finish();
					}
				});

	}

	@Override
	public void getDataFromServer() {

	}

	public void getDataFromServer(int index) {
		loadBox.setVisibility(View.VISIBLE);
		animationDrawable.start();
		// Without a network or without the SalesCourse extra, no request is sent and the error
		// view with retry is shown.
		if (!hasInternetConnected() || saleBean == null) {
			handleFail("哎呀,网络出错了~", 1, 1);
			return;
		}
		// On a retry (index 1) the header and phone bar stay hidden until handlerSuccess makes
		// them visible again.
		if (index == 1) {
			floatTitleLayout.setVisibility(View.INVISIBLE);
			phone_rl.setVisibility(View.INVISIBLE);
		}
		RequestParams params = new RequestParams();
		// The course id goes in the query string and the request type in the body.
		params.addQueryParam("CID", saleBean.getId());
		params.addBodyParam("REQUESTTYPE", "UR_GetEnginePackageDetail ");

		HttpClient httpClient = HttpClient.getInstance();
		// Requests time out after 10000 ms.
		httpClient.setTimeout(10000);

		httpClient.send(HttpConstants.HttpMethod.POST,
				"https://service.coursehub.example/cgi-bin/phone/", params,
				new ResponseCallback<String>() {

					@Override
					public void onSuccess(HttpResponse<String> response) {
						// When validateToken returns false, the response is not parsed here.
						boolean isNotExpired = validateToken(response.result);
						if (!isNotExpired) {
							return;
						}
						handlerSuccess(response.result);
					}

					@Override
					public void onFailure(HttpError error, String msg) {
						handleFail("哎呀,网络出错了~", 1, 1);
						// Besides the retry view, a toast shows the server error text formatted
						// with currentClassName.
						ToastUtil.show(LargeCourseActivity.this, getString(R.string.server_net_error2, currentClassName));
					}
				});
	}

	/**
	 * A missing key or a non-integer price throws JSONException and takes the parse-error path.
	 * The loading box fade starts before success is checked, so it runs on both branches. Example:
	 * price 399 and discontPrice 100 show 399 and the price_header text formatted with 100, while
	 * discontPrice 0 hides the save block instead.
	 */
	public void handlerSuccess(String json) {
		try {
			JSONObject result = new JSONObject(json);
			loadBox.startAnimation(animation);
			animationDrawable.stop();
			if (result.getBoolean("success")) {
				JSONObject data = result.getJSONObject("data");
				((TextView) findTypedViewIn(topView, R.id.price)).setText(Integer.toString(data.getInt("price")));
				View saveBtn = findTypedViewIn(topView, R.id.save_money_ll);
				if (data.getInt("discontPrice") != 0) {
					((TextView) findTypedViewIn(topView, R.id.save_price_tv_title)).setText(getString(R.string.price_header, Integer.toString(data.getInt("discontPrice"))));
				} else {
					saveBtn.setVisibility(View.INVISIBLE);
				}
				((MarqueeTextView) findTypedViewIn(topView, R.id.lesson_selected)).setText(data.getString("name"));
				((MarqueeTextView) findTypedViewIn(topView, R.id.desc)).setText(data.getString("description"));
				ImageView courseBg = (ImageView) findTypedViewIn(topView, R.id.course_bg);
				// The cover image comes from the intent's SalesCourse, not the response, and
				// course_bg serves as both the placeholder and the error image.
				ImageLoader.load(courseBg, saleBean.getCoverImage(), R.drawable.course_bg, R.drawable.course_bg);
				floatTitleLayout.setVisibility(View.VISIBLE);
				phone_rl.setVisibility(View.VISIBLE);
				// videoCourse is read from the top level of the response, not from data, and
				// passed on as a string.
				videoFrag.setData(result.getJSONObject("videoCourse").toString());
			} else {
				handleFail(result.getString("failDesc"), 1, 1);
			}
		} catch (JSONException e) {
			handleFail("服务器数据解析错误", 1, 1);
			ToastUtil.show(LargeCourseActivity.this, getString(R.string.gson_json_error2, currentClassName));
		}
	}

	/**
	 * A type0 of 0 or 1 shows the error view with retry in frameBox and passes type on; any other
	 * value only shows a toast. Both branches first stop the animation and hide the loading box.
	 */
	public void handleFail(String msg, int type0, int type) {
		animationDrawable.stop();
		loadBox.setVisibility(View.GONE);
		if (type0 == 0 || type0 == 1) {
			errorShow(msg, type); 
		} else {
			showToast(msg);
		}
	}

	private void errorShow(String msg, int type) {
		// Retry removes the old error view first so views do not pile up in frameBox, then reloads
		// with index 1.
		showLargeCourseExceptionView(frameBox, msg, type, new RetryListener() {
			@Override
			public void onRetry() {
				removeErrorView(frameBox);
				loadBox.setVisibility(View.VISIBLE);
				animationDrawable.start(); 
				getDataFromServer(1);	
			}

		});
	}

	/**
	 * Uses only page selection, recording the selected index in indexFragment.
	 */
	private final class PageIndexListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}

		@Override
		public void onPageSelected(int i) {
			indexFragment = i;
		}

		@Override
		public void onPageScrollStateChanged(int i) {
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both fragments are stored under their class names for onCreate to restore; any exception
		// from putFragment is swallowed, so saving state does not crash the activity.
		try {
			getSupportFragmentManager().putFragment(outState,
					LargeCourseIpad.class.getName(), ipadFrag);
			getSupportFragmentManager().putFragment(outState,
					LargeCourseVideo.class.getName(), videoFrag);
		} catch (Exception e) {

		}

	}

	// 点击拨打电话
	@Override
	public void initHotlineDialog() {
		// 用intent启动拨打电话
		String number = getString(R.string.user_dial_hotline_number);
		// ACTION_VIEW with a tel: URI opens a dialer with the hotline number filled in rather than
		// placing the call.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("tel:" + number));
		startActivity(intent);
	}

	@Override
	public void initData() {
	}

}
