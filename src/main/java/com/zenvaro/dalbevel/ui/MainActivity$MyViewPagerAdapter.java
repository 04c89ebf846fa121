/*
 * Serves MainActivity's fragmentList to its pager in list order: paid, free, then user. The
 * activity must fill the list before setting this adapter, and no page has a title.
 */
package com.zenvaro.dalbevel.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/** viewpager适配器 */
public class MainActivity$MyViewPagerAdapter extends FragmentPagerAdapter {
  final MainActivity outer;
  
  public MainActivity$MyViewPagerAdapter(MainActivity mainActivity, android.support.v4.app.ah fm) {
    super(fm);
    outer = mainActivity;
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
