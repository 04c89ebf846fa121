/*
 * Hosts a course detail screen with a ViewPager of course fragments, switched by swiping or by
 * tapping three header tabs. When the course's struct type is not 5, there are three pages: intro,
 * lesson list and ThreeInOneFrag at indices 0, 1 and 2. For type 5, the lesson fragment is never
 * created, so ThreeInOneFrag moves to index 1 and the third tab is hidden. Fragments publish cover
 * image URLs and playing course names through the setters. The page-change listener reads them
 * when a page is selected to update the shared background image and the selected-lesson label.
 */
package com.zenvaro.dalbevel.ui.threeinone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.glide.ImageLoader;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.CourseIntroFrag;
import com.zenvaro.dalbevel.ui.CourseLessonFrag;

import java.util.ArrayList;

/**
 * The fragments are kept in fields as well as in fragmentList, so onSaveInstanceState can store
 * them and the page listener can call them directly.
 */
public class ThreeInOneCourseActivity extends ActivitySupport {
	private Course bean;
	private CourseIntroFrag introFrag;
	private CourseLessonFrag lessonFrag;
	private ThreeInOneFrag threeInOneFrag;
	private ArrayList<Fragment> fragmentList;
	private ViewPager mPager;
	/**
	 * Last page reported by onPageSelected, starting at 0, and restored in onResumeFragments.
	 */
	private int currentIndex = 0;
	private TextView newLessonTab;
	private TextView introTab;
	private TextView oldLessonTab;
	private View introTabLine;
	private View oldLessonTabLine;
	private View newLessonTabLine;

	private View downloadBtn;// 下载按钮
	private TextView lessonSelected;
	private RelativeLayout shoppingCart;// 购物车

	private ImageView playLayoutBg;
	/**
	 * Exposed through getCurrentFragmentIndex and only changed in onPageSelected; it starts at 2
	 * to match the initial new-lesson tab.
	 */
	private int currentFragmentIndex = 2;// 当前fragment index
	/**
	 * The "Old" name and cover are shown on pages 0 and 1; the "New" pair is shown only on page 2.
	 */
	private String playingCourseNameOld;
	private String playingCourseNameNew;
	private String coverPicUrl_old;
	private String coverPicUrl_new;

	public void setCoverPicUrl_new(String coverPicUrl_new) {
		this.coverPicUrl_new = coverPicUrl_new;
	}

	public void setCoverPicUrl_old(String coverPicUrl_old) {
		this.coverPicUrl_old = coverPicUrl_old;
	}

	public void setPlayingCourseNameOld(String playingCourseName) {
		this.playingCourseNameOld = playingCourseName;
	}

	public void setPlayingCourseNameNew(String playingCourseName) {
		this.playingCourseNameNew = playingCourseName;
	}

	/**
	 * Hands out the shared background ImageView so fragments can change it themselves.
	 */
	public ImageView getPlayLayoutBg() {
		return playLayoutBg;
	}

	public int getCurrentFragmentIndex() {
		return currentFragmentIndex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_threeinone_course_detail);
		// bean may be null if the intent lacks the extra; every structType check below guards
		// against that.
		bean = (Course) getIntent().getSerializableExtra("bean");
		initView();
		fragmentList = new ArrayList<Fragment>();

		// On a fresh start the fragments are instantiated here. After recreation, they are looked
		// up under the same class-name keys that onSaveInstanceState wrote.
		if (savedInstanceState == null) {
			introFrag = (CourseIntroFrag) Fragment.instantiate(this,
					CourseIntroFrag.class.getName());
			if (bean != null && bean.getStructType() != 5) {
				lessonFrag = (CourseLessonFrag) Fragment.instantiate(this,
						CourseLessonFrag.class.getName());
			}
			threeInOneFrag = (ThreeInOneFrag) Fragment.instantiate(this,
					ThreeInOneFrag.class.getName());
		} else {
			introFrag = (CourseIntroFrag) getSupportFragmentManager()
					.getFragment(savedInstanceState,
							CourseIntroFrag.class.getName());
			// The lesson fragment is taken from the saved state as well.
			if (bean != null && bean.getStructType() != 5) {
				lessonFrag = (CourseLessonFrag) getSupportFragmentManager()
						.getFragment(savedInstanceState,
								CourseLessonFrag.class.getName());
			}
			threeInOneFrag = (ThreeInOneFrag) getSupportFragmentManager()
					.getFragment(savedInstanceState,
							ThreeInOneFrag.class.getName());

		}

		// The order of adds fixes the page indices: 0,1,2 normally, or 0,1 for type 5, where
		// ThreeInOneFrag is at 1.
		fragmentList.add(introFrag);
		if (bean != null && bean.getStructType() != 5) {
			fragmentList.add(lessonFrag);
		}
		fragmentList.add(threeInOneFrag);
		mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// The offscreen limit covers all pages, so no fragment is torn down while paging. The
		// initial page is the last one, which is ThreeInOneFrag in both layouts.
		if (bean != null && bean.getStructType() != 5) {
			mPager.setOffscreenPageLimit(3);
			mPager.setCurrentItem(2);
		} else {
			mPager.setOffscreenPageLimit(2);
			mPager.setCurrentItem(1);
		}
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		// initView runs before fragmentList exists, so it only binds views and tab listeners.
		mPager = (ViewPager) findTypedView(R.id.vPager);
		downloadBtn = findViewById(R.id.download);
		lessonSelected = (TextView) findViewById(R.id.lesson_selected);
		playLayoutBg = (ImageView) findViewById(R.id.course_bg);
		shoppingCart = (RelativeLayout) findViewById(R.id.shopping_cart);
		introTabLine = findTypedView(R.id.course_intro_tab_line);
		oldLessonTabLine = findTypedView(R.id.old_course_lesson_tab_line);
		newLessonTabLine = findTypedView(R.id.new_course_lesson_tab_line);
		introTab = (TextView) findTypedView(R.id.course_intro_tab);
		oldLessonTab = (TextView) findTypedView(R.id.old_course_lesson_tab);
		newLessonTab = (TextView) findTypedView(R.id.new_course_lesson_tab);

		initTextView();
		findTypedView(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void getDataFromServer() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// For type 5, lessonFrag is null and is skipped, matching the restore branch in onCreate.
		super.onSaveInstanceState(outState);
		// Any exception here is dropped. lessonFrag is null for type 5 and is then not saved.
		try {
			getSupportFragmentManager().putFragment(outState,
					CourseIntroFrag.class.getName(), introFrag);
			if (lessonFrag != null) {
				getSupportFragmentManager().putFragment(outState,
						CourseLessonFrag.class.getName(), lessonFrag);
			}
			getSupportFragmentManager().putFragment(outState,
					ThreeInOneFrag.class.getName(), threeInOneFrag);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResumeFragments() {
		// Reapplies the page recorded by onPageSelected when fragments resume.
		mPager.setCurrentItem(currentIndex);
		super.onResumeFragments();
	}

	/**
	 * Serves the prepared fragments by position; the page count is 2 or 3 depending on the struct
	 * type.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * Every selection first clears all tabs through resetBottomColor, then marks one tab and
		 * underline. It also updates the download and cart buttons, background and label, and asks
		 * the visible fragment to re-attach its play layout listener.
		 */
		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			resetBottomColor();
			switch (position) {
			case 0:
				// Page 0 leaves shoppingCart unchanged, unlike pages 1 and 2.
				downloadBtn.setVisibility(View.INVISIBLE);
				currentFragmentIndex = 0;
				introTab.setSelected(true);
				introTabLine.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(coverPicUrl_old)) {
					ImageLoader.loadImage(playLayoutBg, coverPicUrl_old,
							R.drawable.course_bg, R.drawable.course_bg);
				}
				if (!TextUtils.isEmpty(playingCourseNameOld)) {
					lessonSelected.setText(playingCourseNameOld);
				}
				// lessonFrag is null for type 5, so the call is skipped there.
				if (lessonFrag != null) {
					lessonFrag.playLayoutListener();
				}
				break;
			case 1:
				currentFragmentIndex = 1;
				// For type 5, page 1 holds ThreeInOneFrag but still selects the old-lesson tab,
				// whose text initTextView replaced. The download button is removed from layout
				// there.
				if (bean != null && bean.getStructType() == 5) {
					downloadBtn.setVisibility(View.GONE);
				} else {
					downloadBtn.setVisibility(View.VISIBLE);
				}
				shoppingCart.setVisibility(View.INVISIBLE);
				oldLessonTab.setSelected(true);
				oldLessonTabLine.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(coverPicUrl_old)) {
					ImageLoader.loadImage(playLayoutBg, coverPicUrl_old,
							R.drawable.course_bg, R.drawable.course_bg);
				}
				if (!TextUtils.isEmpty(playingCourseNameOld)) {
					lessonSelected.setText(playingCourseNameOld);
				}
				if (lessonFrag != null) {
					lessonFrag.playLayoutListener();
				}
				break;
			// Reached only in the three-page layout.
			case 2:
				currentFragmentIndex = 2;
				downloadBtn.setVisibility(View.INVISIBLE);
				shoppingCart.setVisibility(View.INVISIBLE);
				newLessonTab.setSelected(true);
				newLessonTabLine.setVisibility(View.VISIBLE);
				// An empty URL or name leaves the previous image or text in place rather than
				// clearing it.
				if (!TextUtils.isEmpty(coverPicUrl_new)) {
					ImageLoader.loadImage(playLayoutBg, coverPicUrl_new,
							R.drawable.course_bg, R.drawable.course_bg);
				}
				if (!TextUtils.isEmpty(playingCourseNameNew)) {
					lessonSelected.setText(playingCourseNameNew);
				}
				if (threeInOneFrag != null) {
					threeInOneFrag.playLayoutListener();
				}
				break;
			}
		}

	}

	/**
	 * 初始化TextView 以及TextView的背景
	 * 
	 */

	private void initTextView() {
		// Tab indices are page positions; tab 2 exists only when the new tab is visible, so with
		// two pages it is never tapped.
		introTab.setOnClickListener(new TabClickListener(0));
		oldLessonTab.setOnClickListener(new TabClickListener(1));
		newLessonTab.setOnClickListener(new TabClickListener(2));
		// Marks the starting tab to match the initial page set in onCreate.
		newLessonTab.setSelected(true);
		newLessonTabLine.setVisibility(View.VISIBLE);
		// Type 5 hides the new-lesson tab and relabels the old-lesson tab, which then stands for
		// the second page.
		if (bean != null && bean.getStructType() == 5) {
			newLessonTab.setVisibility(View.GONE);
			newLessonTabLine.setVisibility(View.GONE);
			oldLessonTab.setText("教材目录");
		}
	}

	/** 滑动或者点击tab时，重置tab选中/未选中状态及下划线 */
	private void resetBottomColor() {
		introTabLine.setVisibility(View.INVISIBLE);
		oldLessonTabLine.setVisibility(View.INVISIBLE);
		newLessonTabLine.setVisibility(View.INVISIBLE);
		// Reapplies GONE for type 5 so the hidden tab stays out of layout after every reset.
		if (bean != null && bean.getStructType() == 5) {
			newLessonTab.setVisibility(View.GONE);
			newLessonTabLine.setVisibility(View.GONE);
		}
		introTab.setSelected(false);
		oldLessonTab.setSelected(false);
		newLessonTab.setSelected(false);
	}

	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Passing false jumps to the page without a scroll animation; onPageSelected still
			// updates the tabs.
			mPager.setCurrentItem(tabIndex, false);
		}
	}

	/**
	 * Lets other code re-attach ThreeInOneFrag's play layout listener; nothing happens before the
	 * fragment exists.
	 */
	public void setListenerForThreeInOne() {
		if (threeInOneFrag != null) {
			threeInOneFrag.playLayoutListener();
		}
	}
}
