/*
 * Hosts two swipeable pages in a ViewPager, the course-info fragment at index 0 and the serve
 * fragment at index 1, with two tab labels above them. Tab taps only move the pager; the
 * page-change listener is what updates currentIndex and the selected tab, so tabs and pages stay
 * in step however the page changes. The back image closes the activity, and the phone area logs an
 * event and opens the hotline number.
 */
package com.zenvaro.dalbevel.ui.couresdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.ui.ActivitySupport;

import java.util.ArrayList;

/**
 * 教练陪练（陪练详解、陪练服务）页面
 */
public class CoachAccompanyCourseActivity extends ActivitySupport {
	private TextView coachTab;
	private TextView serveTab;

	private ViewPager mPager;

	private int currentIndex = 0;

	private ArrayList<Fragment> fragmentList;

	private CoachAccompanyCourseInfoFrag coachAccompanyFrag;
	private CoachAccompanyServeFrag accompanyServeFrag;

	private LinearLayout telephone;

	private ImageView back;

	public CoachAccompanyCourseActivity() {

	}

	@Override
    public void onResume() {
        super.onResume();
    }

	@Override
    public void onPause() {
        super.onPause();
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_combo_course);
		// initView must run first, because InitTextView and initData attach listeners to the views
		// it looks up.
		this.initView();
		this.InitTextView();
		this.initData();
		this.fragmentList = new ArrayList<Fragment>();
		// On a fresh start both fragments are created by class name; on recreation the instances
		// are fetched from the saved bundle under their class names, so the pager reuses the
		// restored fragments.
		if(savedInstanceState == null){
			coachAccompanyFrag = (CoachAccompanyCourseInfoFrag) Fragment.instantiate(this, CoachAccompanyCourseInfoFrag.class.getName());
			accompanyServeFrag = (CoachAccompanyServeFrag) Fragment.instantiate(this, CoachAccompanyServeFrag.class.getName());
		} else {
			coachAccompanyFrag = (CoachAccompanyCourseInfoFrag) this.getSupportFragmentManager().getFragment(savedInstanceState, CoachAccompanyCourseInfoFrag.class.getName());
	        accompanyServeFrag = (CoachAccompanyServeFrag) this.getSupportFragmentManager().getFragment(savedInstanceState, CoachAccompanyServeFrag.class.getName());
		}
        // The list must be filled before the adapter is set, since getItem and getCount read it
        // directly; its order fixes the page indexes that the tab switches rely on.
        fragmentList.add(coachAccompanyFrag);
        fragmentList.add(accompanyServeFrag);
        mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	    // With only two pages, a limit of 2 keeps both fragments alive, so the info page keeps its
	    // loaded data when the user switches tabs.
	    mPager.setOffscreenPageLimit(2);
	    mPager.setCurrentItem(currentIndex);
	    this.initTabStatus();
	}

	@Override
	public void initView() {
		mPager = (ViewPager)this.findViewById(R.id.good_viewPager);
		coachTab = (TextView)this.findViewById(R.id.combo_info_tv);
		serveTab = (TextView)this.findViewById(R.id.accompany_serve_tv);
		telephone = (LinearLayout)this.findViewById(R.id.telephone_ll);
		back = (ImageView)this.findViewById(R.id.back);
	}

	private void initTabStatus() {
		// Selects only the tab for currentIndex, which is 0 when called from onCreate, so the
		// coach tab starts selected.
		switch (currentIndex) {
		case 0:
			coachTab.setSelected(true);
			break;

		case 1:
			serveTab.setSelected(true);
			break;
		}
	}

	@Override
	public void initData() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CoachAccompanyCourseActivity.this.finish();
			}
		});
		// The hotline opens first, then a BuyComboCoursePhone event is logged through
		// youMengTongJiOnEvent.
		telephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initHotlineDialog();
				// 统计用户拨打客服电话
				youMengTongJiOnEvent(CoachAccompanyCourseActivity.this, "BuyComboCoursePhone");

			}
		});
	}

	@Override
	public void getDataFromServer() {
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragmentList.get(pos);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // No titles are supplied; the tab labels are separate TextViews outside the pager.
            return null;
        }
    }

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int pos) {
        	currentIndex = pos;
        	// Both tabs are cleared before one is selected, so exactly one shows as selected for
        	// positions 0 and 1.
        	resetBottomColor();
            switch (pos) {
            case 0:
            	coachTab.setSelected(true);
                break;
            case 1:
            	serveTab.setSelected(true);
                break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

	public class TabClickListener implements View.OnClickListener {
        private int pageIndex = 0;
        public TabClickListener(int pi) {
            pageIndex = pi;
        }

        @Override
        public void onClick(View v) {
            // Jumps without the scroll animation; if the page changes, the pager still calls
            // MyOnPageChangeListener, which updates the tabs.
            mPager.setCurrentItem(pageIndex, false);
        }

    };
	private void InitTextView(){
		coachTab.setOnClickListener(new TabClickListener(0));
		serveTab.setOnClickListener(new TabClickListener(1));
	}
	private void resetBottomColor() {
		coachTab.setSelected(false);
		serveTab.setSelected(false);
	}

	@Override
	public void initHotlineDialog() {
		String hotline = getString(R.string.user_dial_hotline_number);
		// No dialog is shown: ACTION_VIEW with a tel: URI hands the number to a dialer app for the
		// user to call, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("tel:" + hotline));
		startActivity(intent);
	}
}
