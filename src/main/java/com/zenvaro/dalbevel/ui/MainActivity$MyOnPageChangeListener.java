/*
 * Keeps MainActivity's three bottom tabs in step with its pager. Each selection stores the index
 * in the activity and hides every underline and tab selection. It then selects the matching tab
 * and shows its underline.
 */
package com.zenvaro.dalbevel.ui;

import android.view.View;

/** 页面切换监听，更新tab状态 */
public class MainActivity$MyOnPageChangeListener implements android.support.v4.view.di {
  final MainActivity outer;
  
  public MainActivity$MyOnPageChangeListener(MainActivity mainActivity) {
    outer = mainActivity;
  }

  @Override
  public void onPageSelected(int i)
    {
      outer.currentIndex = i;
      
      outer.resetBottomColor();
      
      switch (i) {
      case 0:
        outer.paidTab.setSelected(true);
        outer.paidTabLine.setVisibility(View.VISIBLE);
        break;
      case 1:
        outer.freeTab.setSelected(true);
        outer.freeTabLine.setVisibility(View.VISIBLE);
        break;
      case 2:
        outer.userTab.setSelected(true);
        // Position 2 is the user page in fragmentList's order. Selecting it asks that page to
        // refresh its download count before the underline is shown.
        UserCenterFrag userCenterFrag = (UserCenterFrag)outer.fragmentList.get(2);
        if (userCenterFrag != null) {
          userCenterFrag.updateDownloadCount();
        }
        outer.userTabLine.setVisibility(View.VISIBLE);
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
