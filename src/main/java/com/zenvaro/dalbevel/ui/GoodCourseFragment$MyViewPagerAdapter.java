/*
 * Serves GoodCourseFragment's fragmentList to its pager, so the count and each page come straight
 * from that list. The list must be filled before this adapter is set, and positions follow its
 * order: paid page at 0, free page at 1.
 */
package com.zenvaro.dalbevel.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/** viewpager适配器 */
public class GoodCourseFragment$MyViewPagerAdapter extends FragmentPagerAdapter
  {
    final GoodCourseFragment outer;
  
    public GoodCourseFragment$MyViewPagerAdapter(GoodCourseFragment fragment, android.support.v4.app.ah fm) {
      super(fm);
      outer = fragment;
    }
    
    @Override
    public Fragment getItem(int position)
      {
        return (Fragment)outer.fragmentList.get(position);
      }
    
    @Override
    public int getCount()
      {
        return outer.fragmentList.size();
      }
    
    @Override
    public CharSequence getPageTitle(int position)
      {
        return null;
      }

  }
