/*
 * Shows a two-page combo-course screen: a ViewPager holds an intro fragment at index 0 and a
 * lesson fragment at index 1, with two tab headers whose selected state and underline follow the
 * current page. onCreate creates or restores both fragments, then attaches the adapter and page
 * listener. Tab clicks move the pager, and onPageSelected repaints the headers and records
 * currentIndex, which onResumeFragments applies again. A cart button opens the shopping trolley
 * for a result, and the cart badge is refreshed from the user's cart quantity on each resume.
 */
package com.zenvaro.dalbevel.ui.combo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Response;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.ShoppingTrolleyActivity;

import java.util.ArrayList;
import java.util.List;

public class ComboCourseDetailActivity extends ActivitySupport {

	private RelativeLayout shoppingCart;
	private ViewPager mPager;// 页卡内容
	private List<String> courseList;
	private View introTabLine, lessonTabLine;// 页卡头标
	private TextView introTab, lessonTab;
	private ArrayList<Fragment> fragmentList;// Tab页面列表
	/**
	 * Last page reported by onPageSelected, which onResumeFragments moves the pager back to;
	 * starts at 0, the intro page.
	 */
	private int currentIndex = 0;// 当前页卡编号
	private ComboCourseIntroFrag introFrag;
	private ComboCourseLessonFrag lessonFrag;
	public View shoppingTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.combo_course_detail);
		initView();

		fragmentList = new ArrayList<Fragment>();
		// On a fresh start both fragments are created here. After a restore the manager already
		// holds them, so they are fetched under the class-name keys that onSaveInstanceState
		// wrote, and no duplicates are created.
		if (savedInstanceState == null) {
			introFrag = (ComboCourseIntroFrag) Fragment.instantiate(this,
					ComboCourseIntroFrag.class.getName());
			lessonFrag = (ComboCourseLessonFrag) Fragment.instantiate(this,
					ComboCourseLessonFrag.class.getName());
		} else {
			introFrag = (ComboCourseIntroFrag) getSupportFragmentManager()
					.getFragment(savedInstanceState,
							ComboCourseIntroFrag.class.getName());
			lessonFrag = (ComboCourseLessonFrag) getSupportFragmentManager()
					.getFragment(savedInstanceState,
							ComboCourseLessonFrag.class.getName());
		}
		// List order is page order (0 intro, 1 lessons), matching the positions given to
		// TabClickListener and the cases in onPageSelected.
		fragmentList.add(introFrag);
		fragmentList.add(lessonFrag);

		mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// With only two pages, a limit of 2 keeps both fragments and their views alive while the
		// other page is shown.
		mPager.setOffscreenPageLimit(2);
		mPager.setCurrentItem(1);
	}

	@Override
	public void getDataFromServer() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		shoppingTips = findTypedView(R.id.shopping_tips);
		shoppingCart = (RelativeLayout) findTypedView(R.id.shopping_cart);

		// 设置点击监听
		shoppingCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到购物车界面
				Intent intent = new Intent(ComboCourseDetailActivity.this,
						ShoppingTrolleyActivity.class);
				ComboCourseDetailActivity.this.startActivityForResult(intent, 2);
			}
		});
		mPager = (ViewPager) findTypedView(R.id.vPager);

		introTabLine = findTypedView(R.id.combo_intro_tab_line);
		lessonTabLine = findTypedView(R.id.combo_lesson_tab_line);

		introTab = (TextView) findTypedView(R.id.combo_intro_tab);
		lessonTab = (TextView) findTypedView(R.id.combo_lesson_tab);

		initTextView();

		findTypedView(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ComboCourseDetailActivity.this.finish();
			}
		});
	}

	/**
	 * 把课程名称提取出来
	 * 
	 * @param entrySetId
	 */
	private void getCourseList(int entrySetId, int selctedId,
			List<Response> responses) {
		List<?> gradeList = responses.get(entrySetId).getItem();
		Response.Grade grade = (Response.Grade) gradeList.get(selctedId);
		List<Response.Grade.Course> generalCourseList = grade.getItem();
		int size = generalCourseList.size();
		courseList = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			String courseId = generalCourseList.get(i).getTitle();
			courseList.add(courseId);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			// These keys must match the ones read back in onCreate; an exception from putFragment
			// is swallowed, leaving that key out of the bundle.
			getSupportFragmentManager().putFragment(outState,
					ComboCourseIntroFrag.class.getName(), introFrag);
			getSupportFragmentManager().putFragment(outState,
					ComboCourseLessonFrag.class.getName(), lessonFrag);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResumeFragments() {
		// This runs before the fragments resume, so a returning activity shows the last selected
		// page rather than the one chosen in onCreate.
		mPager.setCurrentItem(currentIndex);
		super.onResumeFragments();
	}

	/**
	 * 初始化头标栏
	 */
	private void initTextView() {
		introTab.setOnClickListener(new TabClickListener(0));
		lessonTab.setOnClickListener(new TabClickListener(1));
		lessonTab.setSelected(true);
		introTabLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Both headers are cleared first so that only the selected tab is highlighted; a
			// position other than 0 or 1 leaves both cleared.
			currentIndex = arg0;
			resetBottomColor();
			switch (arg0) {
			case 0:
				introTab.setSelected(true);
				introTabLine.setVisibility(View.VISIBLE);
				break;
			case 1:
				lessonTab.setSelected(true);
				lessonTabLine.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	/**
	 * 初始化Viewpager页
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Hands out the prebuilt fragments from fragmentList, so the adapter never creates its
			// own; getCount reads the same list.
			return fragmentList.get(position);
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
	 * 头标点击监听
	 */
	public class TabClickListener implements View.OnClickListener {
		private int position = 0;

		public TabClickListener(int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			// Jumps without animation; when the page changes, the pager calls onPageSelected,
			// which updates the headers.
			mPager.setCurrentItem(position, false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		// Checked on every resume so the badge is current after returning from the cart;
		// INVISIBLE, unlike GONE, keeps the badge's layout space.
		if (UserManager.getInstance().getUser().getCartQuantity() > 0) {
			shoppingTips.setVisibility(View.VISIBLE);
		} else {
			shoppingTips.setVisibility(View.INVISIBLE);
		}
		super.onResume();
	}

	private void resetBottomColor() {
		introTabLine.setVisibility(View.INVISIBLE);
		lessonTabLine.setVisibility(View.INVISIBLE);

		introTab.setSelected(false);
		lessonTab.setSelected(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any started activity that returns result code 3 also finishes this one, because
		// requestCode is not compared.
		if (resultCode == 3) {
			finish();
		}
	}
}
