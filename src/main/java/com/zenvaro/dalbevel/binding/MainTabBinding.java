/*
 * Exposes the main tab screen's bottom navigation bar, content container and ViewPager2. The
 * centre and left images given to the constructor are not stored, so they cannot be reached
 * through this binding.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

public abstract class MainTabBinding extends ViewDataBinding {

  public final BottomNavigationBar tabBar;

  public final ConstraintLayout contentLayout;

  public final ViewPager2 viewPager;

  protected MainTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationBar tabBar, AppCompatImageView centerImage, ConstraintLayout contentLayout,
      AppCompatImageView leftImage, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabBar = tabBar;
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
  }
}
