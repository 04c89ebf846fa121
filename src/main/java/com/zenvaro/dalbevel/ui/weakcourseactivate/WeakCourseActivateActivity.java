/*
 * Runs a four-step wizard in a ViewPager whose pages are the views of four WeakCoursePager
 * objects: select school, confirm info, select course, confirm activation. Swiping is disabled, so
 * pages change only through setCurrentPager, which the pager objects can reach through the
 * activity, or through the back button and back key. The flow opens on index 1, not 0, and
 * currentIndex mirrors the shown page so back navigation can step through it. onDestroy relies on
 * index 1 holding the ConfirmInfoPager.
 */
package com.zenvaro.dalbevel.ui.weakcourseactivate;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.view.CustomViewPager;

public class WeakCourseActivateActivity extends ActivitySupport implements View.OnClickListener {
	private CustomViewPager viewPager;
	private TextView tvTitle;
	/**
	 * Starts at 1 to match the opening page set by setCurrentItem(1) in initView; back handling
	 * reads this value.
	 */
	private int currentIndex = 1;
	private WeakCoursePager[] pagers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_weak_course_activate);

		initView();
		youMengTongJiOnEvent(this, "weak_course_activation_first");
	}

	@Override
	public void initView() {

		findViewById(R.id.back).setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.title);

		viewPager = (CustomViewPager) findViewById(R.id.view_pager);

		// 禁用viewPager滑动事件
		viewPager.setPagingEnabled(false);

		// A limit of 4 covers all three other pages, so every pager view stays attached and keeps
		// its state while the user moves between steps.
		viewPager.setOffscreenPageLimit(4);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Maps each position to its step title; positions outside 0..3 leave the title
			// unchanged.
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					setTvTitle("选择学校");
					break;
				case 1:
					setTvTitle("确认信息");
					break;
				case 2:
					setTvTitle("选择课程");
					break;
				case 3:
					setTvTitle("确认激活");
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The array order sets the page index, and onDestroy and the back logic depend on it: 0
		// school, 1 confirm info, 2 course, 3 activate.
		pagers = new WeakCoursePager[] { new SelectSchoolPager(this), new ConfirmInfoPager(this),
				new SelectCoursePager(this), new ActivatePager(this) };

		PagesAdapter adapter = new PagesAdapter();
		viewPager.setAdapter(adapter);

		viewPager.setCurrentItem(1);
	}

	/**
	 * Out-of-range indexes are ignored, so currentIndex never leaves 0..3; for example,
	 * setCurrentPager(4) does nothing.
	 */
	public void setCurrentPager(int index) {
		if (index < 0 || index > pagers.length - 1) {
			return;
		}
		viewPager.setCurrentItem(index, true);
		currentIndex = index;
	}

	private void setTvTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			return;
		}
		tvTitle.setText(title);
	}

	@Override
	public void getDataFromServer() {
	}

	@Override
	public void initData() {
	}

	class PagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagers.length;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			// The page object is the view itself, which is why isViewFromObject compares by
			// identity.
			View view = pagers[position].getView();
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeInput();

			// Index 1 is the entry page, so back leaves the activity there; back from 0 returns to
			// 1, and back from 2 or 3 steps down one page, e.g. 3 → 2 → 1 → finish.
			if (currentIndex == 1) {
				finish();
			} else if (currentIndex == 0) {
				currentIndex = 1;
				viewPager.setCurrentItem(currentIndex, true);
			} else {
				currentIndex = currentIndex - 1;
				viewPager.setCurrentItem(currentIndex, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Repeats the back-button logic so the hardware key follows the same path; returning
			// true keeps the default handling from also closing the activity.
			closeInput();
			if (currentIndex == 1) {
				finish();
			} else if (currentIndex == 0) {
				currentIndex = 1;
				viewPager.setCurrentItem(currentIndex, true);
			} else {
				currentIndex = currentIndex - 1;
				viewPager.setCurrentItem(currentIndex, true);
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public WeakCoursePager getPagerByIndex(int index) {
		if (index >= pagers.length || index < 0) {
			return null;
		}
		return pagers[index];
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((ConfirmInfoPager)pagers[1]).release();
	}
}
