package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.widget.StateConstraintLayout;

/**
 * An abstract binding for a paged screen. It exposes an icon, a title, a divider view, a
 * StateConstraintLayout content area, a footer view and a ViewPager as final fields set in the
 * constructor. It also carries a click-listener variable whose setter a subclass must implement.
 */
public abstract class PagerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final StateConstraintLayout contentLayout;

  @NonNull
  public final View footerView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Holds the listener that subclasses store from setClickListener; getClickListener returns it,
   * or null if none was stored.
   */
  protected View.OnClickListener clickListener;

  protected PagerBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatImageView iconImage, AppCompatTextView titleText,
      View dividerView, ShapeableImageView qrCodeImage, StateConstraintLayout contentLayout,
      View footerView, ViewPager viewPager) {
    // The ShapeableImageView argument is received, but only the six views below become fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.contentLayout = contentLayout;
    this.footerView = footerView;
    this.viewPager = viewPager;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
