/*
 * Shows a course in a two-page pager, intro first and lessons second, with tab labels and
 * underline views that follow the current page. On first creation both fragments are instantiated;
 * after recreation they are fetched back from the saved bundle with their class names as keys, the
 * same keys onSaveInstanceState writes. A tab click jumps the pager to its page; each page change
 * stores currentIndex and moves the highlight, and onResumeFragments returns the pager to
 * currentIndex.
 */
package com.zenvaro.dalbevel.ui.experienceCourseApply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.CourseIntroFrag;

import java.util.ArrayList;

public class ExperienceCourseActivity extends ActivitySupport {

	private ViewPager mPager;

	private ArrayList<Fragment> fragmentList;

	private CourseIntroFrag introFrag;
	private ExperienceCourseLessonFrag lessonFrag;

	/**
	 * Written by onPageSelected and read back in onResumeFragments; the order of pages in
	 * fragmentList defines the index.
	 */
	private int currentIndex = 0;

	private TextView introTab, lessonTab;
	private View introTabLine, lessonTabLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_course_detail);

		initView();
		fragmentList = new ArrayList<Fragment>();

		// A fresh start creates new instances; otherwise the fragment manager's saved instances
		// are reused under the same keys onSaveInstanceState uses.
		if (savedInstanceState == null) {
			introFrag = (CourseIntroFrag) Fragment.instantiate(this,CourseIntroFrag.class.getName());
			lessonFrag = (ExperienceCourseLessonFrag) Fragment.instantiate(this, ExperienceCourseLessonFrag.class.getName());
		} else {
			introFrag = (CourseIntroFrag) getSupportFragmentManager().getFragment(savedInstanceState, CourseIntroFrag.class.getName());
			lessonFrag = (ExperienceCourseLessonFrag) getSupportFragmentManager().getFragment(savedInstanceState, ExperienceCourseLessonFrag.class.getName());
		}
		fragmentList.add(introFrag);
		fragmentList.add(lessonFrag);
		mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit of 2 keeps both pages in memory, so switching tabs does not recreate either
		// fragment.
		mPager.setOffscreenPageLimit(2);// 缓存
		// onResumeFragments later sets the page to currentIndex, so the page shown after resume is
		// whatever currentIndex holds then.
		mPager.setCurrentItem(1);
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
		mPager = (ViewPager) findViewById(R.id.vPager);
		introTabLine = findViewById(R.id.intro_tab_line);
		lessonTabLine = findViewById(R.id.lesson_tab_line);

		introTab = (TextView) findViewById(R.id.intro_tab);
		lessonTab = (TextView) findViewById(R.id.lesson_tab);

		initTextView();
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in onCreate, so position 0 is the intro and position 1
			// the lesson list.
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			// Keys are the fragment class names, matching the getFragment calls in onCreate.
			getSupportFragmentManager().putFragment(outState,CourseIntroFrag.class.getName(), introFrag);
			getSupportFragmentManager().putFragment(outState,ExperienceCourseLessonFrag.class.getName(), lessonFrag);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResumeFragments() {
		// Runs before super.onResumeFragments, so fragments resume with the pager already on the
		// stored page.
		mPager.setCurrentItem(currentIndex);
		super.onResumeFragments();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			// Clears both tabs and underlines first, so only the selected page's tab stays
			// highlighted.
			resetBottomColor();
			switch (position) {
			case 0:
				introTab.setSelected(true);
				introTabLine.setVisibility(View.VISIBLE);
				break;
			case 1:
				lessonTab.setSelected(true);
				lessonTabLine.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	}

	private void initTextView() {
		// Indices 0 and 1 match the order of fragmentList.
		introTab.setOnClickListener(new TabClickListener(0));
		lessonTab.setOnClickListener(new TabClickListener(1));
		lessonTab.setSelected(true);
		introTabLine.setVisibility(View.VISIBLE);
	}

	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// false turns off the scroll animation, so the page changes at once.
			mPager.setCurrentItem(tabIndex, false);
		}
	}

	private void resetBottomColor() {
		introTabLine.setVisibility(View.INVISIBLE);
		lessonTabLine.setVisibility(View.INVISIBLE);
		introTab.setSelected(false);
		lessonTab.setSelected(false);
	}

	@Override
	public void getDataFromServer() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initData() {
	}
}
