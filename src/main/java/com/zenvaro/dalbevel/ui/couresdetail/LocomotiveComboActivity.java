/*
 * Shows a two-page ViewPager, holding an intro fragment and the CoachAccompanyServeFrag web page,
 * under two text tabs whose selected state follows the current page, plus back and hotline
 * buttons. onCreate first finds views and sets listeners, then creates or restores the fragments,
 * attaches the adapter and selects the page held in currentIndex. Tab clicks move the pager, and
 * MyOnPageChangeListener moves the tab selection and updates currentIndex, which keeps tabs and
 * pages in step.
 */
package com.zenvaro.dalbevel.ui.couresdetail;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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

public class LocomotiveComboActivity extends ActivitySupport {
	private ArrayList<Fragment> fragmentList;
	private LocomotiveComboIntroFrag serverIntroFrag;
	private CoachAccompanyServeFrag accompanyServeFrag;
	private ViewPager mPager;
	private int currentIndex = 0;
	private TextView locomotiveTab;
	private TextView serverIntroTab;
	private LinearLayout telephone;
	private ImageView back;
	private ImageView loadingImageView;
	private AnimationDrawable animationDrawable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locomotive_combo);
		// These three calls run before the pager setup, and initView comes first because it finds
		// the views that the other two and the pager code use.
		initView();
		InitTextView();
		initData();
		fragmentList = new ArrayList<Fragment>();
		// A fresh start creates both fragments; re-creation looks them up in the bundle under
		// their class names.
		if (savedInstanceState == null) {
			serverIntroFrag = (LocomotiveComboIntroFrag) LocomotiveComboIntroFrag
					.instantiate(this,
							LocomotiveComboIntroFrag.class.getName());
			accompanyServeFrag = (CoachAccompanyServeFrag) CoachAccompanyServeFrag
					.instantiate(this,
							CoachAccompanyServeFrag.class.getName());
		} else {
			serverIntroFrag = (LocomotiveComboIntroFrag) getSupportFragmentManager()
					.getFragment(savedInstanceState,
							LocomotiveComboIntroFrag.class.getName());
			accompanyServeFrag = (CoachAccompanyServeFrag) getSupportFragmentManager()
					.getFragment(savedInstanceState,
							CoachAccompanyServeFrag.class.getName());
		}
		// Order sets the pages: 0 is the intro and 1 the coach web page, and tab indexes 0 and 1
		// map to them.
		fragmentList.add(serverIntroFrag);
		fragmentList.add(accompanyServeFrag);
		mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit of 2 keeps both pages, so the WebView fragment's view survives while the intro
		// page is shown.
		mPager.setOffscreenPageLimit(2);
		mPager.setCurrentItem(currentIndex);

		// Setting the pager to the page it already shows does not fire onPageSelected, so without
		// this the first tab would start unselected.
		initTabStatus();
	}

	@Override
	public void initView() {
		mPager = (ViewPager) findViewById(R.id.good_viewPager);
		locomotiveTab = (TextView) findViewById(R.id.good_header_tv_back);
		serverIntroTab = (TextView) findViewById(R.id.good_header_tv_title);
		telephone = (LinearLayout) findViewById(R.id.telephone_ll);
		back = (ImageView) findViewById(R.id.back);
		loadingImageView = (ImageView) findViewById(R.id.loading_image);
		animationDrawable = (AnimationDrawable) loadingImageView
				.getBackground();
		animationDrawable.start();
	}

	private void initTabStatus() {
		switch (currentIndex) {
		case 0:
			locomotiveTab.setSelected(true);
			break;
		case 1:
			serverIntroTab.setSelected(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		telephone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the dialer, then logs the BuyComboCoursePhone event through
				// youMengTongJiOnEvent.
				initHotlineDialog();
				youMengTongJiOnEvent(LocomotiveComboActivity.this, "BuyComboCoursePhone");
			}
		});
	}

	@Override
	public void getDataFromServer() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void InitTextView() {
		locomotiveTab.setOnClickListener(new TabClickListener(0));
		serverIntroTab.setOnClickListener(new TabClickListener(1));
	}

	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int i) {
			tabIndex = i;
		}

		@Override
		public void onClick(View v) {
			// false switches without the scroll animation; onPageSelected still fires and updates
			// the tab state.
			mPager.setCurrentItem(tabIndex, false);
		}
	}

	private void resetBottomColor() {
		locomotiveTab.setSelected(false);
		serverIntroTab.setSelected(false);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int i) {
			currentIndex = i;
			// Both tabs are cleared before one is selected, so exactly one is selected for index 0
			// or 1, and any other index leaves both cleared.
			resetBottomColor();
			switch (i) {
			case 0:
				locomotiveTab.setSelected(true);
				break;
			case 1:
				serverIntroTab.setSelected(true);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int i) {
		}

		@Override
		public void onPageScrolled(int i, float f, int i1) {
		}
	}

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
			// No titles are returned, because the tabs are separate TextViews that never read the
			// adapter.
			return null;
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
}
