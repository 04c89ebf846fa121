/*
 * Hosts the app's main screen: a pager of tab fragments driven by a bottom tab bar. A stored
 * preference, read once in onCreate, decides whether the store tab exists, giving four or three
 * tabs, so every later index mapping depends on it. Tab clicks, new intents, local broadcasts and
 * activity results all go through setSelectFragment, which keeps currentIndex, the pager and the
 * tab bar in step. finish and onDestroy share a one-time teardown guarded by isFinish. Two back
 * presses within two seconds exit the whole app, with a prompt first when downloads are
 * unfinished.
 */
package com.zenvaro.dalbevel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.dialog.CommonDialog;
import com.zenvaro.dalbevel.dl.db.DownloadDbHelper;
import com.zenvaro.dalbevel.dl.control.DownloadController;
import com.zenvaro.dalbevel.dl.manager.DownloadManager;
import com.zenvaro.dalbevel.core.PushHelper;
import com.zenvaro.dalbevel.core.UserManager;
import com.zenvaro.dalbevel.util.AlarmUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.CustomViewPager;
import com.zenvaro.dalbevel.view.TabLayoutView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity_New extends ActivitySupport implements MainActivityCallback{

	/**
	 * Intent extra key read in onNewIntent; its int value is a pager position, so when the store
	 * is hidden position 1 means the live-lecture tab, not the store.
	 */
	public static final String CURRENT_INDEX = "currentIndex";
	private List<android.support.v4.app.Fragment> fragmentList;               //fragment集合
	private MyCourseFrag myCourseFrag;                                        //我的课程
	private UserCenterFrag userFrag;                                          // 个人中心
	private CourseStoreFrag_New courseStoreFrag;                              // 课程商店
	private DirectBroadcastFrag directBroadcastFrag;                          // 直播讲座
	private CustomViewPager viewPager;                                        // 主页面
	private TabLayoutView tabLayoutView;                                      // 底部滑动布局
	private ViewPagerAdapter viewPagerAdapter;
	private BroadcastReceiver appReceiver;                                    //切换页面的广播接收器
	/**
	 * Position of the shown page; starts at 0 and is passed to the tab bar so its first item
	 * starts selected.
	 */
	private int currentIndex = 0;
	
	/**
	 * Titles and the two icon arrays below are index-aligned and are used only when the store tab
	 * is shown.
	 */
	private String[] titles = new String[]{"我的课程", "课程商店", "直播讲座","个人中心"};
	private int[] imgsSelected = new int[]{R.drawable.mycourse_press, R.drawable.good_press, R.drawable.direct_press, R.drawable.person_press};
	private int[] imgs = new int[]{R.drawable.mycourse_normal, R.drawable.good_normal, R.drawable.direct_normal, R.drawable.person_normal};
	
	public static final String COURSE_STORE_FRAG_ACTION = "com.zenvaro.dalbevel.ui.CourseStoreFrag";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must be read before initFragments and initTabLayoutView, since both branch on it; the
		// field is declared further down.
		hideShop = new PreferenceHelper(this).isHideShop();
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		tabLayoutView = (TabLayoutView) findViewById(R.id.tabview);
		// Paging is off so pages change only through tab taps and setSelectFragment.
		viewPager.setPagingEnabled(false);
		initFragments(savedInstanceState);
		initTabLayoutView();
		initJpush();
		createBroadcast();
		
		// 默认显示消息更新数量为1（表示有消息）
		updateMessageAndDownloadCount(1, 0);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Falls back to currentIndex when the extra is absent, which setSelectFragment then
		// ignores as an unchanged index.
		int selectedIndex = intent.getIntExtra(CURRENT_INDEX, currentIndex);
		setSelectFragment(selectedIndex);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
	}
	
	/**
	 * 设置显示哪个fragment
	 * @param index
	 */
	public void setSelectFragment(int index) {
		// Selecting the current index does nothing; there is no range check, so callers must pass
		// a position valid for the current tab set (0 to 3, or 0 to 2 when the store is hidden).
		if(index != currentIndex) {
			currentIndex = index;
			// false switches pages without the smooth-scroll animation.
			viewPager.setCurrentItem(index,false);
			tabLayoutView.setSelectStyle(index);
		}
	}
	
	private boolean hideShop;
	/**
	 * 初始底部滑动bar
	 */
	private void initTabLayoutView() {
		if (!hideShop) {
			tabLayoutView.setItems(titles, imgsSelected, imgs, currentIndex);
		} else {
			// These locals shadow the fields and drop the store entry, so positions become 0 my
			// courses, 1 live lectures, 2 user center.
			String[] titles = new String[] { "我的课程", "直播讲座", "个人中心" };
			int[] imgsSelected = new int[] { R.drawable.mycourse_press,
					R.drawable.direct_press, R.drawable.person_press };
			int[] imgs = new int[] { R.drawable.mycourse_normal,
					R.drawable.direct_normal, R.drawable.person_normal };
			tabLayoutView.setItems(titles, imgsSelected, imgs, currentIndex);
		}
		
		tabLayoutView.setIconSize(23, 23);
		tabLayoutView.setTextStyle(12, R.color.home_tv, R.color.blue2_text);
		tabLayoutView.setShowDotsNum(false);
		// Builds the tabs after icon size, text style and dot settings are applied, so those
		// settings take effect.
		tabLayoutView.buildTabs();
		
		tabLayoutView.setOnItemOnclickListener(new TabLayoutView.OnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				setSelectFragment(index);
				// The user center sits at position 3 with the store shown and at 2 when hidden;
				// both branches refresh its download count when it is selected. Example: store
				// hidden, tap index 2, fragmentList.get(2) is userFrag.
				if(index==3){
					UserCenterFrag userCenterFrag = ((UserCenterFrag)fragmentList.get(3));
					if(userCenterFrag!=null){
						userCenterFrag.updateDownloadCount();
					}
				}else {
					if (hideShop && index == 2) {
						UserCenterFrag userCenterFrag = ((UserCenterFrag) fragmentList
								.get(2));
						if (userCenterFrag != null) {
							userCenterFrag.updateDownloadCount();
						}
					}
				} 
			}
		});
	}
	
	/**
	 * 初始化fragments
	 */
	private void initFragments(Bundle savedInstanceState){
		fragmentList = new ArrayList<android.support.v4.app.Fragment>();
		
		// A fresh start creates the fragments and passes the launching intent's from_login flag to
		// the course and store fragments; a restore reads back the instances saved by
		// onSaveInstanceState under their class-name keys.
		if (savedInstanceState == null) {
			boolean fromLogin = getIntent().getBooleanExtra("from_login", false);
			Bundle bundle = new Bundle();
			bundle.putBoolean("from_login", fromLogin);
			
			myCourseFrag = (MyCourseFrag) MyCourseFrag.instantiate(this, MyCourseFrag.class.getName());
			myCourseFrag.setArguments(bundle);
			
			courseStoreFrag = (CourseStoreFrag_New) CourseStoreFrag_New.instantiate(this, CourseStoreFrag_New.class.getName());
			courseStoreFrag.setArguments(bundle);
			
			directBroadcastFrag = (DirectBroadcastFrag) DirectBroadcastFrag.instantiate(this, DirectBroadcastFrag.class.getName());
			
			userFrag = (UserCenterFrag) UserCenterFrag.instantiate(this, UserCenterFrag.class.getName());
		
		} else {
			myCourseFrag = (MyCourseFrag) getSupportFragmentManager().getFragment(savedInstanceState, MyCourseFrag.class.getName());
			courseStoreFrag = (CourseStoreFrag_New) getSupportFragmentManager().getFragment(savedInstanceState, CourseStoreFrag_New.class.getName());
			directBroadcastFrag = (DirectBroadcastFrag) getSupportFragmentManager().getFragment(savedInstanceState, DirectBroadcastFrag.class.getName());
			userFrag = (UserCenterFrag) getSupportFragmentManager().getFragment(savedInstanceState, UserCenterFrag.class.getName());
		}
		// Order of adds defines pager positions and must match the order of the tab titles and
		// icons.
		fragmentList.add(myCourseFrag);
		if(!hideShop){
			fragmentList.add(courseStoreFrag);
		}
		fragmentList.add(directBroadcastFrag);
		fragmentList.add(userFrag);
	
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList); 
		viewPager.setAdapter(viewPagerAdapter);
		if(!hideShop){
			// The limit covers every other page, so all tab fragments stay alive and keep their
			// state while switching.
			viewPager.setOffscreenPageLimit(4);
		}else {
			viewPager.setOffscreenPageLimit(3);
		}
		viewPager.setPagingEnabled(false);
		// Registered here and unregistered only in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage msg) {
		// Type 7 closes the activity through finish, which runs the teardown; type 8 turns on the
		// user-center badge.
		if (msg.getType() == 7) {
			finish();
		}else if(msg.getType() == 8){
			updateMessageAndDownloadCount(1, 1);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Catching here keeps a failing putFragment from breaking the rest of state saving; the
		// store fragment is saved only when its tab exists.
		try {
			getSupportFragmentManager().putFragment(outState, MyCourseFrag.class.getName(), myCourseFrag);
			if (!hideShop) {
				getSupportFragmentManager().putFragment(outState, CourseStoreFrag_New.class.getName(), courseStoreFrag);
			}
			getSupportFragmentManager().putFragment(outState, DirectBroadcastFrag.class.getName(), directBroadcastFrag);
			getSupportFragmentManager().putFragment(outState, UserCenterFrag.class.getName(), userFrag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resumes push delivery, then sets both the alias and a single tag to the current user id.
	 */
	private void initJpush() {
		JPushInterface.resumePush(getApplicationContext());
		Set<String> set = new HashSet<String>();
		set.add(UserManager.getInstance().getUserId());
		JPushInterface.setAliasAndTags(getApplicationContext(), UserManager.getInstance().getUserId(), set, null);
	}
	private void stopJpush(){
		PushHelper.getInstance(this).stopPush();
	}
	
	private boolean isFinish;
	/**
	 * Called from both finish and onDestroy; the flag makes unregistering the receiver, stopping
	 * push and resetting the download notification run only once.
	 */
	private void beforeFinsih() {
		if(!isFinish){
			isFinish = true;
			LocalBroadcastManager.getInstance(this).unregisterReceiver(appReceiver);
			stopJpush();
			DownloadManager.resetNotification();
		}
	}
	@Override
	protected void onResume() {
		// Runs on every resume, before the superclass handler.
		callMathAlarmScheduleService();
		super.onResume();
	}

	@Override
	public void finish() {
		beforeFinsih();
		super.finish();
	}
	@Override
	public void onDestroy() {
		// EventBus unregistering happens only here, not in beforeFinsih.
		EventBus.getDefault().unregister(this);
		beforeFinsih();
		super.onDestroy();
	}

	/**
	 * 注册切换页面的本地广播
	 */
	public void createBroadcast() {
		appReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A "ztd" scheme intent returns to the first tab. The store action selects
				// position 1 when the shop is shown.
				if (AlarmUtil.isEqual(intent.getScheme(),"ztd")) {
					setSelectFragment(0);
				}
				// The two checks are independent; the store action is honoured only when the store
				// is shown, because position 1 is otherwise the live-lecture tab.
				if(!hideShop && intent.getAction().equals(COURSE_STORE_FRAG_ACTION)){
					setSelectFragment(1);
				}
			}
		};
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addDataScheme("ztd");
		intentFilter2.addAction(COURSE_STORE_FRAG_ACTION);
		// Registered with the local manager, so only broadcasts sent inside the app reach it;
		// removed in beforeFinsih.
		LocalBroadcastManager.getInstance(this).registerReceiver(appReceiver, intentFilter2);
	}
	
	/**
	 * 更新消息数量和下载完成数量
	 */
	@Override
	public void updateMessageAndDownloadCount(int msgCount, int downloadCount) {
		// The badge goes on the user-center tab, position 2 or 3, and is on or off: any nonzero
		// count shows 1. Example: (1, 0) gives 1, (0, 0) gives 0.
		if(hideShop){
			tabLayoutView.setBadgeCount(2, (downloadCount!=0 || msgCount != 0)?1:0);
		}else {
			tabLayoutView.setBadgeCount(3, (downloadCount!=0 || msgCount != 0)?1:0);
		}
	}
	
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press more than 2000 ms after the last recorded one shows the toast and records
			// the time; a second press within the window exits. Example: press at t gives a toast,
			// a press at t+1500 exits, a press at t+2500 toasts again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showToast(getApplicationContext(),"再次点击返回退出");
				exitTime = System.currentTimeMillis();
			} else {
				// With no unfinished download tasks every activity closes at once; otherwise the
				// user chooses in the dialog.
				if(DownloadDbHelper.getInstance(this).getUnfinishedTaskCount() == 0){
					MainApplication.getInstance().finishAll();
				}else {
					showDownloadTipsDialog();
				}
			}
		}
		// Returns false for every key, the back key included.
		return false;
	}
    /**
     * 有下载任务时，退出前提示用户是否后台下载
     */
	private void showDownloadTipsDialog() {
		new CommonDialog.Builder(this)
				.setMessage(R.string.exit_download_tips)
				.setMessageTextSize(15.0F)
				.setMessageGravity(Gravity.CENTER)
				.setMessageTextColor(ContextCompat.getColor(this, R.color.mycenter))
				.setNegativeTextColor(ContextCompat.getColor(this, R.color.hint_text1))
				.setPositiveTextColor(ContextCompat.getColor(this, R.color.blue_text))
				.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// The exit button stops all downloads before closing every activity; the
						// background-download button closes the activities and leaves downloads
						// running.
						DownloadController.stopAllDownloads(MainActivity_New.this);
						MainApplication.getInstance().finishAll();
					}
				}).setPositiveButton("后台下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						MainApplication.getInstance().finishAll();
					}
				}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 4 from any request returns to the first tab.
		if(resultCode == 4) {
			setSelectFragment(0);
		}
	}

}
