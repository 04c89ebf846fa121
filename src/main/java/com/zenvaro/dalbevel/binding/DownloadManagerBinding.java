/*
 * Wraps the my-downloads screen. The constructor maps six views by id for the parent and keeps
 * three more, slots 7 to 9, in its own fields. setClickListener and setVm each store their value,
 * OR in their bit (0x1 and 0x2 respectively) and schedule a pass. A pass does not look at which
 * bits were set: it clears them and gives the current click listener to the head layout's right
 * side and to the three kept views.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.ui.download.DownloadViewModel;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;

/**
 * Binds layout/activity_my_download as AbstractDownloadManageBinding, finding its views by id.
 * A pass hands the click listener to the head's right text and to the edit bar's buttons (select
 * all, delete, offline study: binding_7 to binding_9); callers set the other views and variables.
 */
public class DownloadManagerBinding extends AbstractDownloadManageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.head_layout, 1);
    sViewsWithIds.put(R.id.motion_layout, 2);
    sViewsWithIds.put(R.id.recycler_view, 3);
    sViewsWithIds.put(R.id.content_view, 4);
    sViewsWithIds.put(R.id.divider_view, 5);
    sViewsWithIds.put(R.id.image_status, 6);
  }

  /**
   * 0x1 marks a new listener, 0x2 a new view model and 0x4 a full rebind. Starting with all bits
   * set keeps the binding pending until the first pass.
   */
  private long mDirtyFlags = -1L;

  private final View mboundView7;
  private final View mboundView8;
  private final View mboundView9;

  public DownloadManagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots: the six ids above at 1 to 6, the kept views at 7 to 9, and slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private DownloadManagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateHeadLayout) bindings[1]
        , (MotionLayout) bindings[2]
        , (RecyclerView) bindings[3]
        , (View) bindings[4]
        , (View) bindings[5]
        , (AppCompatImageView) bindings[6]);
    this.mboundView7 = (View) bindings[7];
    // Slots 7 to 9 have no entry in the id table, so mapBindings reaches them through their view
    // tags. Each tag is set to null once its view is held in a field; slots 8 and 9 get the same
    // treatment below.
    this.mboundView7.setTag(null);
    this.mboundView8 = (View) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (View) bindings[9];
    this.mboundView9.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value would serve here, because the pass reads no bits; 0x4 sits above the two
      // setter bits.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else if (BR.vm == variableId) {
      // A value of the wrong type throws ClassCastException at the cast; null passes through to
      // either setter.
      setVm((DownloadViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      // ORed so that a bit already pending, such as 0x2 from setVm, stays set until the pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public void setVm(@Nullable DownloadViewModel vm) {
    this.mVm = vm;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Zeroed without being read, so every pass, including the one started by the constructor,
      // rebinds all four targets, even when only the view model changed.
      mDirtyFlags = 0;
    }
    // headLayout is the parent's field for slot 1. It takes the listener through its own
    // setRightOnClick rather than through setOnClickListener.
    headLayout.setRightOnClick(mClickListener);
    mboundView7.setOnClickListener(mClickListener);
    mboundView8.setOnClickListener(mClickListener);
    mboundView9.setOnClickListener(mClickListener);
  }
}
