/*
 * Holds typed references to the six views of an ask-player layout, plus two bindable variables: a
 * click listener and an AskLayout. Their setters are abstract, left for a concrete binding to
 * implement. The constructor passes the binding component, root and local field count to
 * ViewDataBinding, then stores each view, and the getters only read back the protected fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dalbevel.ui.player.view.AskLayout;
import com.dalbevel.widget.ImageTextViewPagerTabLayout;

public abstract class AskPlayerBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDividerView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageTextViewPagerTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected AskLayout mAskLayout;

  /**
   * Arguments bind by position, and this order differs from the field declarations, so a subclass
   * must pass views in the order of this signature.
   */
  protected AskPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, View dividerView, AppCompatTextView titleText,
      View bottomDividerView, ImageTextViewPagerTabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDividerView = bottomDividerView;
    this.dividerView = dividerView;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setAskLayout(@Nullable AskLayout askLayout);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @Nullable
  public AskLayout getAskLayout() {
    return mAskLayout;
  }
}
