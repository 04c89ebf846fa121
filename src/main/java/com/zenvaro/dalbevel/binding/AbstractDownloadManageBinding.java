/*
 * Base type of the my-downloads binding. The layout's views are public final fields set once in
 * the constructor. The click listener and DownloadViewModel live in protected fields that a
 * subclass's setters fill and the getters return, null before the first set.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.ui.download.DownloadViewModel;
import com.zenvaro.widget.StateHeadLayout;

/**
 * My downloads: a head bar, the storage status, the course list in a motion layout.
 */
public abstract class AbstractDownloadManageBinding extends ViewDataBinding {
  public final StateHeadLayout headLayout;

  public final MotionLayout motionLayout;

  public final RecyclerView recyclerView;

  public final View contentView;

  public final View dividerView;

  public final AppCompatImageView imageStatus;

  @Nullable
  protected View.OnClickListener mClickListener;

  /**
   * Named mVm to match setVm and getVm; AbstractDownloadBinding calls the same view-model type
   * mViewModel.
   */
  @Nullable
  protected DownloadViewModel mVm;

  protected AbstractDownloadManageBinding(Object _bindingComponent, View _root, int _localFieldCount, StateHeadLayout headLayout, MotionLayout motionLayout, RecyclerView recyclerView, View contentView, View dividerView, AppCompatImageView imageStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headLayout = headLayout;
    this.motionLayout = motionLayout;
    this.recyclerView = recyclerView;
    this.contentView = contentView;
    this.dividerView = dividerView;
    this.imageStatus = imageStatus;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * An implementation must store vm in mVm, or getVm keeps returning null or the old value.
   */
  public abstract void setVm(@Nullable DownloadViewModel vm);

  @Nullable
  public DownloadViewModel getVm() {
    return mVm;
  }
}
