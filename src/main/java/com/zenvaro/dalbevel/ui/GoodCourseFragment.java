/*
 * Hosts a two-page pager, with a paid course page and a free lesson page, plus header tabs that
 * switch pages and a shopping-cart button. onCreateView binds the views and attaches the
 * listeners, and onActivityCreated builds the pages, adapter and page listener. The adapter and
 * listener read and write fragmentList, the tabs and currentIndex directly, so those package
 * fields are shared state. A local broadcast receiver is registered on each resume and removed on
 * each pause, and the cart tips view is refreshed on every resume.
 */
package com.zenvaro.dalbevel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;

import java.util.ArrayList;

public class GoodCourseFragment extends BaseFragment
  {
    
    private static final String TAG = "MainActivity";
    public static boolean active = false;
    private Context context = getActivity();
    private View view;
    ViewPager mPager;
    ArrayList<Fragment> fragmentList;
    TextView paidTab;
    TextView freeTab;
    
    private FormalCourseFrag paidFrag;
    private FreeLessonsFrag freeLessonsFrag;
    /**
     * Starts at 1, so the free page and free tab are shown first; the page listener updates it on
     * each selection.
     */
    int currentIndex = 1;
    
    private RelativeLayout mShoppingCart;//购物车
    
    
    /**
     * The only action the local receiver's filter accepts; it is delivered only between onResume
     * and onPause.
     */
    public static final String FORMALCOURSEFRAG_ACTION = "com.zenvaro.dalbevel.ui.GoodCourseFragment";
    
    /** 获取正式课界面 */
    public FormalCourseFrag getFormalCourseFrag()
      {
        return paidFrag;
      }
    
    public View shoppingTips;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
      {
        view = inflater.inflate(R.layout.fragment_good_course, null);
        initView();
        
        // init textview
        InitTextView();
        initData();
        return view;
      }
    
    @Override
    public void onResume()
      {
        // Visible when spUtil.k() is above zero. INVISIBLE rather than GONE keeps the view's space
        // in the layout either way.
        if(spUtil.k() > 0){
          shoppingTips.setVisibility(View.VISIBLE);
        }else{
          shoppingTips.setVisibility(View.INVISIBLE);
        }
        super.onResume();
        // 注册本地广播
        android.support.v4.content.m.a(getActivity()).a(receiver, filter);
        
      }
    
    @Override
    public void onPause()
      {
        super.onPause();
        // 取消注册广播
        android.support.v4.content.m.a(getActivity()).a(receiver);
      }
    
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);
        // 接受本地广播
        receiver = new cj(this);
        // Built once per instance so the same receiver and filter objects are registered and
        // unregistered across every resume and pause.
        filter = new IntentFilter();
        filter.addAction(FORMALCOURSEFRAG_ACTION);
      }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
      {
        super.onActivityCreated(savedInstanceState);
        // Rebuilt on each call. Its order fixes the page positions (paid 0, free 1), which the
        // tabs, the page listener and initTabStatus all assume.
        fragmentList = new ArrayList<Fragment>();
        // With no saved state both pages are created fresh; otherwise the child manager is given
        // the saved bundle and the same class-name keys onSaveInstanceState stores under.
        if (savedInstanceState == null) {
        	paidFrag = (FormalCourseFrag)FormalCourseFrag.instantiate(getActivity(),FormalCourseFrag.class.getName());
        	freeLessonsFrag = (FreeLessonsFrag)FreeLessonsFrag.instantiate(getActivity(), FreeLessonsFrag.class.getName());
        } else {
          paidFrag = (FormalCourseFrag)getChildFragmentManager().a(savedInstanceState, FormalCourseFrag.class.getName());
          freeLessonsFrag = (FreeLessonsFrag)getChildFragmentManager().a(savedInstanceState, FreeLessonsFrag.class.getName());
        }
        fragmentList.add(paidFrag);
        fragmentList.add(freeLessonsFrag);

        mPager.setAdapter(new GoodCourseFragment$MyViewPagerAdapter(this, getChildFragmentManager()));
        mPager.setOnPageChangeListener(new GoodCourseFragment$MyOnPageChangeListener(this));
        // A limit of 2 is more than a two-page pager needs, so both pages stay alive once created.
        mPager.setOffscreenPageLimit(2);
        mPager.setCurrentItem(currentIndex);
        
        initTabStatus();
      }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
      {
        super.onSaveInstanceState(outState);
        // The pages live in the child manager, where the pager adapter adds them; they are saved
        // under the keys onActivityCreated reads them back with.
        getChildFragmentManager().putFragment(outState, FormalCourseFrag.class.getName(), paidFrag);
        getChildFragmentManager().putFragment(outState, FreeLessonsFrag.class.getName(), freeLessonsFrag);
      }
    
    @Override
    public void initView()
      {
        mPager = (ViewPager)view.findViewById(R.id.good_viewPager);
        paidTab = (TextView)view.findViewById(R.id.good_header_tv_back);
        freeTab = (TextView)view.findViewById(R.id.good_header_tv_title);
        mShoppingCart = (RelativeLayout)view.findViewById(R.id.shopping_cart);
        shoppingTips = v(view, R.id.shopping_tips);
      }
    
    /**
     * Paints the tabs from currentIndex without clearing them first. For 0 the paid tab is
     * selected in blue2_text with the free tab white; 1 does the reverse; any other value changes
     * nothing.
     */
    private void initTabStatus()
      {
        switch (currentIndex)
          {
            case 0:
              paidTab.setSelected(true);
              paidTab.setTextColor(this.getResources().getColor(R.color.blue2_text));
              freeTab.setTextColor(this.getResources().getColor(R.color.white));
              break;
            case 1:
              freeTab.setSelected(true);
              freeTab.setTextColor(this.getResources().getColor(R.color.blue2_text));
              paidTab.setTextColor(this.getResources().getColor(R.color.white));
              break;
          }
      }
    
    @Override
    public void initData()
    {
      mShoppingCart.setOnClickListener(new ck(this));
    }
    
    @Override
    public void getDataFromServer()
      {
      }
    
    private void initJpush()
      {
      }
    
    @Override
    public void onDestroy()
      {
        super.onDestroy();
        active = false;
      }
    
    private void InitTextView()
      {
        paidTab.setOnClickListener(new MyOnClickListener(0));
        freeTab.setOnClickListener(new MyOnClickListener(1));
      }
    
    /**
     * Clears only the selected state; the page listener sets both text colours itself for pages 0
     * and 1.
     */
    final void resetBottomColor()
      {
        paidTab.setSelected(false);
        freeTab.setSelected(false);
      }
    
    /** 头部 点击监听 */
    public class MyOnClickListener implements OnClickListener
      {
        private int index = 0;
        
        public MyOnClickListener(int i)
          {
            index = i;
          }
        
        @Override
        public void onClick(View v)
          {
            // A click only moves the pager; currentIndex and the tab state are then updated by the
            // page listener.
            mPager.setCurrentItem(index);
          }
      
      }
    
  }
