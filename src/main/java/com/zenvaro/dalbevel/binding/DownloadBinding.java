/*
 * Exposes the views of a download screen through public final fields, among them a MotionLayout, a
 * RecyclerView, a DownloadView and header, title, status and progress views. It also carries two
 * bindable variables, a DownloadViewModel and a click listener. The constructor hands the binding
 * component, root and local field count to ViewDataBinding, then stores each view once, so callers
 * reach views without lookups. A subclass implements both setters. The getters read the protected
 * fields directly and return null until something assigns them.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.download.DownloadViewModel;
import com.dalbevel.widget.DownloadView;

public abstract class DownloadBinding extends ViewDataBinding {

  public final StateTextView stateText;
  public final DownloadView downloadView;
  public final StateHeadLayout headLayout;
  public final View divider;
  public final MotionLayout motionLayout;
  public final AppCompatTextView titleText;
  public final AppCompatImageView statusIcon;
  public final RecyclerView recyclerView;
  public final AppCompatImageView arrowIcon;
  public final StateTextView actionText;
  public final AppCompatTextView progressText;
  public final View bottomDivider;

  @Bindable
  protected DownloadViewModel mViewModel;


  @Bindable
  protected View.OnClickListener mClickListener;

  protected DownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateTextView stateText, DownloadView downloadView, StateHeadLayout headLayout,
      View divider, MotionLayout motionLayout, AppCompatTextView titleText,
      AppCompatImageView statusIcon, RecyclerView recyclerView, AppCompatImageView arrowIcon,
      StateTextView actionText, AppCompatTextView progressText, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateText = stateText;
    this.downloadView = downloadView;
    this.headLayout = headLayout;
    this.divider = divider;
    this.motionLayout = motionLayout;
    this.titleText = titleText;
    this.statusIcon = statusIcon;
    this.recyclerView = recyclerView;
    this.arrowIcon = arrowIcon;
    this.actionText = actionText;
    this.progressText = progressText;
    this.bottomDivider = bottomDivider;
  }

  /**
   * Null is accepted; how the view model reaches the views is left to the subclass.
   */
  public abstract void setViewModel(@Nullable DownloadViewModel viewModel);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public DownloadViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
