/*
 * Keeps GoodCourseFragment's two header tabs in step with its pager. On each page selection it
 * stores the index in the fragment, clears both tabs' selected state, then selects the matching
 * tab, colours it blue2_text and turns the other tab white.
 */
package com.zenvaro.dalbevel.ui;

import com.zenvaro.dalbevel.R;

/** 页面切换监听，更新tab状态 */
public class GoodCourseFragment$MyOnPageChangeListener implements android.support.v4.view.di
  {
    final GoodCourseFragment outer;
  
    public GoodCourseFragment$MyOnPageChangeListener(GoodCourseFragment fragment) {
      outer = fragment;
    }

    @Override
    public void onPageSelected(int i)
      {
        // The index is stored first so the fragment's currentIndex matches the visible page. An
        // index other than 0 or 1 still clears both tabs but selects none.
        outer.currentIndex = i;
        
        outer.resetBottomColor();
        
        switch (i)
          {
            case 0:
              outer.paidTab.setSelected(true);
              outer.paidTab.setTextColor(outer.getResources().getColor(R.color.blue2_text));
              outer.freeTab.setTextColor(outer.getResources().getColor(R.color.white));
              break;
            case 1:
              outer.freeTab.setSelected(true);
              outer.freeTab.setTextColor(outer.getResources().getColor(R.color.blue2_text));
              outer.paidTab.setTextColor(outer.getResources().getColor(R.color.white));
              break;
          }
      
      }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {
      }
    
    @Override
    public void onPageScrollStateChanged(int state)
      {
      
      }

  }
