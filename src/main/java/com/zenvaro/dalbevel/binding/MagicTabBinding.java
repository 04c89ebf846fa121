/*
 * Holds the views of a tabbed pager: a MagicIndicator tab strip, a ViewPager2, a divider view and
 * the root ConstraintLayout, plus an observable expanded flag.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class MagicTabBinding extends ViewDataBinding {

  /**
   * Assigned only through the abstract setExpanded. Being an ObservableBoolean, the flag can
   * report later changes to a listener without another set call.
   */
  protected ObservableBoolean mExpanded;

  public final View lineView;

  public final MagicIndicator magicIndicator;

  public final ViewPager2 viewPager;

  public final ConstraintLayout rootLayout;

  protected MagicTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View lineView, MagicIndicator magicIndicator, ViewPager2 viewPager,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineView = lineView;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
    this.rootLayout = rootLayout;
  }

  public abstract void setExpanded(ObservableBoolean expanded);
}
