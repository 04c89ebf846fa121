/*
 * Hosts a two-page pager screen for in-progress and finished downloads. onCreate builds or
 * restores the two fragments and puts them in fragmentList in that order. A pager adapter serves
 * them from that list. Tab clicks move the pager, and the page listener repaints the tab
 * highlight. The manager label switches an edit mode on both fragments at once. The in-progress
 * fragment's completion callback passes the finished item to the fragment at index 1.
 */
package com.zenvaro.dalbevel.ui.download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.dl.domain.DownloadItem;
import com.zenvaro.dalbevel.ui.ActivitySupport;

import java.util.ArrayList;

public class DowloadMainActivity extends ActivitySupport implements View.OnClickListener, DownIngFragment.DownloadCompleteListener{
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private TextView  managerTv;
	private TextView downLoadIngTab;
	private TextView downLoadedTab;
	private View downLoadIngTabLine,downLoadedTabLine;
	/**
	 * Index of the selected page: 0 is in-progress and 1 is finished. onPageSelected keeps it in
	 * step.
	 */
	int currentIndex = 0;
	
	private DownIngFragment downloadIngFrag;
	private DownloadedFragment downloadedFrag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_main);
		
		initView();
		fragmentList = new ArrayList<Fragment>();
		 
		// On a fresh start both fragments are created new. After recreation, the instances stored
		// by onSaveInstanceState are read back under their class-name keys, so the pager reuses
		// them instead of making new ones.
		if (savedInstanceState == null) {
			downloadIngFrag = (DownIngFragment) DownIngFragment.instantiate(
	                DowloadMainActivity.this, DownIngFragment.class.getName());
			
			downloadedFrag = (DownloadedFragment) DownloadedFragment.instantiate(
	        		DowloadMainActivity.this, DownloadedFragment.class.getName());
			 
		}else{
			 downloadIngFrag = (DownIngFragment) getSupportFragmentManager().getFragment(savedInstanceState, DownIngFragment.class.getName());
			 downloadedFrag = (DownloadedFragment) getSupportFragmentManager().getFragment(savedInstanceState, DownloadedFragment.class.getName());
		}
		 
		// The order matters: position 0 is the in-progress list and position 1 the finished list.
		// The tab listeners and downloadCompleteNotify rely on these positions.
		fragmentList.add(downloadIngFrag);
		fragmentList.add(downloadedFrag);

		mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// With only two pages, a limit of 2 keeps both fragments attached even while the other
		// page is shown.
		mPager.setOffscreenPageLimit(2);
		
		currentIndex = 0;
		mPager.setCurrentItem(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only added fragments can be stored by the fragment manager. The keys match the ones read
		// back in onCreate.
		if (downloadIngFrag != null && downloadIngFrag.isAdded()) {
			getSupportFragmentManager().putFragment(outState, DownIngFragment.class.getName(), downloadIngFrag);
		}
		if (downloadedFrag != null && downloadedFrag.isAdded()) {
			getSupportFragmentManager().putFragment(outState, DownloadedFragment.class.getName(), downloadedFrag);
		}
	}

	@Override
	public void getDataFromServer() {
	}

	@Override
	public void initView() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		managerTv = (TextView) findViewById(R.id.manager);
		
		downLoadIngTab = (TextView) findViewById(R.id.download_ing_tab);
		downLoadedTab = (TextView) findViewById(R.id.download_ed_tab);
		downLoadIngTabLine = findViewById(R.id.download_ing_tab_line);
		downLoadedTabLine = findViewById(R.id.download_ed__tab_line);
		
		downLoadIngTab.setOnClickListener(new TabClickListener(0));
		downLoadedTab.setOnClickListener(new TabClickListener(1));
		findViewById(R.id.back).setOnClickListener(this);
		managerTv.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}
	
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance rather than creating one. FragmentPagerAdapter calls
			// getItem only when it has no fragment for that position yet.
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
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Clears both tabs first and then highlights only the selected one. For positions 0
			// and 1, exactly one underline ends up visible.
			currentIndex = position;
			downLoadedTabLine.setVisibility(View.INVISIBLE);
			downLoadIngTabLine.setVisibility(View.INVISIBLE);
			downLoadIngTab.setSelected(false);
			downLoadedTab.setSelected(false);
			switch (position) {
			case 0:
				downLoadIngTab.setSelected(true);
				downLoadIngTabLine.setVisibility(View.VISIBLE);
				break;
			case 1:
				downLoadedTab.setSelected(true);
				downLoadedTabLine.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	public class TabClickListener implements android.view.View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View arg0) {
			// Passing false switches pages without the scroll animation. onPageSelected still runs
			// and updates the tab highlight.
			mPager.setCurrentItem(tabIndex, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.back:
			finish();
			break;
		case R.id.manager:
			// The label text itself acts as the mode flag. If it shows the finish text, edit mode
			// ends; otherwise it starts. Both fragments are updated only when both are added, so
			// neither is left in the opposite mode.
			if(managerTv.getText().toString().equals("完成")){
				managerTv.setText("管理");
				if(downloadIngFrag!=null&&downloadIngFrag.isAdded()&&downloadedFrag!=null&&downloadedFrag.isAdded()){
					downloadIngFrag.showMananer(false);
					downloadedFrag.showMananer(false);
				}
			}else{
				managerTv.setText("完成");
				if(downloadIngFrag!=null&&downloadIngFrag.isAdded()&&downloadedFrag!=null&&downloadedFrag.isAdded()){
					downloadIngFrag.showMananer(true);
					downloadedFrag.showMananer(true);
				}
			}
			break;
		default:
			break;
		}
	}
	 

	@Override
	public void downloadCompleteNotify(DownloadItem downloadItem) {
		// Reads position 1 of the list rather than the field, and a local with the same name hides
		// the field. The completed item is handed to the finished list so it can refresh its
		// adapter.
		DownloadedFragment downloadedFrag = (DownloadedFragment) fragmentList.get(1);
		if(downloadedFrag!=null){
			downloadedFrag.refreshAdapter(downloadItem);
		}
	}
}
