/*
 * Abstract Data Binding holder for the download screen. It exposes thirteen views as final fields,
 * among them a MotionLayout, a RecyclerView list, a StateHeadLayout header and several labels. It
 * also holds a DownloadViewModel and a click listener, whose setters a concrete subclass
 * implements. The getters only read the protected fields, so they return whatever the subclass
 * stored, or null before that.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.download.DownloadViewModel;

public abstract class DownloadFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final StateTextView emptyText;

  @NonNull
  public final AppCompatTextView sizeText;

  @NonNull
  public final StateTextView actionText;

  @NonNull
  public final StateHeadLayout headLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView stateText;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView arrowIcon;

  /**
   * View model bound to the screen; it is read through getViewModel and written by the subclass's
   * setViewModel.
   */
  protected DownloadViewModel mViewModel;

  protected android.view.View.OnClickListener mClickListener;

  /**
   * Views arrive in an order that differs from the field order, so each one is assigned by name.
   * contentLayout is received but has no matching field.
   */
  protected DownloadFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView countText, AppCompatTextView sizeText, StateTextView emptyText,
      StateHeadLayout headLayout, View divider, AppCompatTextView stateText,
      AppCompatImageView iconView, MotionLayout motionLayout, ConstraintLayout contentLayout,
      RecyclerView listView, AppCompatImageView arrowIcon, StateTextView actionText,
      AppCompatTextView titleText, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.countText = countText;
    this.emptyText = emptyText;
    this.sizeText = sizeText;
    this.actionText = actionText;
    this.headLayout = headLayout;
    this.divider = divider;
    this.stateText = stateText;
    this.iconView = iconView;
    this.motionLayout = motionLayout;
    this.listView = listView;
    this.titleText = titleText;
    this.arrowIcon = arrowIcon;
  }

  public abstract void setViewModel(@Nullable DownloadViewModel viewModel);

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public DownloadViewModel getViewModel() {
    // Returns the stored field as is, with no copy and no null check.
    return mViewModel;
  }

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    // Null until a subclass's setClickListener stores a listener.
    return mClickListener;
  }
}
