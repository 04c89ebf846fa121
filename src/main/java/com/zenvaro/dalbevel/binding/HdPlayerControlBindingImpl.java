/*
 * Builds the HD player control binding from the inflated layout. mapBindings finds the thirteen
 * views with ids and the included state_image binding, and the constructor hands them to the base
 * class. Each of the three setters stores its variable, sets a dirty bit, notifies property
 * observers and requests a rebind. executeBindings then clears the bits, updates the foot when
 * fullScreen changed and always runs the included binding. The included binding is kept in step
 * throughout, since invalidation, pending checks and the lifecycle owner all reach it too.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dalbevel.ui.hdplayer.hdcontrol.view.HdControlFootVisibility;
import com.dalbevel.ui.hdplayer.hdcontrol.view.HdPlayerControlFoot;
import com.dalbevel.ui.hdplayer.hdcontrol.view.HdPlayerControlHead;
import com.dalbevel.ui.hdplayer.hdcontrol.view.HdPlayerSpeedLayout;
import com.dalbevel.ui.hdplayer.hdcontrol.view.NewReplyMessageLayout;
import com.dalbevel.ui.hdplayer.hdcontrol.view.ScrollSeekLayout;
import com.dalbevel.ui.hdplayer.hdcontrol.view.VideoNextStepLayout;
import com.dalbevel.ui.hdplayer.hdcontrol.view.VideoStateLayout;
import com.dalbevel.ui.hdplayer.hdcontrol.view.VideoTcpLoadingLayout;
import com.dalbevel.ui.player.widget.VideoGestureLayout;
import com.dalbevel.ui.player.widget.VideoVolumeLayout;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/hd_player_control as HdPlayerControlBinding, finding its views by id.
 * A pass lays the foot out for fullScreen (its button then leaves full screen) and runs the
 * included bindings.
 */
public class HdPlayerControlBindingImpl extends HdPlayerControlBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 15 slots: the root at 0, views 1 to 13 and the include at 14.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    // The state_image include sits under the root (index 0), and its binding lands in slot 14,
    // which the constructor casts to StateImageBinding.
    sIncludes.setIncludes(0, new String[] {"state_image"}, new int[] {14}, new int[] {R.layout.state_image});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.texture_view, 1);
    sViewsWithIds.put(R.id.gesture_layout, 2);
    sViewsWithIds.put(R.id.head_control, 3);
    sViewsWithIds.put(R.id.foot_control, 4);
    sViewsWithIds.put(R.id.volume_layout, 5);
    sViewsWithIds.put(R.id.state_layout, 6);
    sViewsWithIds.put(R.id.speed_layout, 7);
    sViewsWithIds.put(R.id.seek_layout, 8);
    sViewsWithIds.put(R.id.reply_layout, 9);
    sViewsWithIds.put(R.id.tcp_loading_layout, 10);
    sViewsWithIds.put(R.id.next_step_layout, 11);
    sViewsWithIds.put(R.id.state_image, 12);
    sViewsWithIds.put(R.id.time_text, 13);
  }

  /**
   * 0x1 is the click listener, 0x2 fullScreen, 0x4 controlVisible and 0x8 a full invalidation.
   */
  private long mDirtyFlags = -1L;

  public HdPlayerControlBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private HdPlayerControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable slots: no variable here is watched for changes inside it.
    super(bindingComponent, root, 0
        , (TextureView) bindings[1]
        , (VideoGestureLayout) bindings[2]
        , (HdPlayerControlHead) bindings[3]
        , (HdPlayerControlFoot) bindings[4]
        , (VideoVolumeLayout) bindings[5]
        , (VideoStateLayout) bindings[6]
        , (HdPlayerSpeedLayout) bindings[7]
        , (ScrollSeekLayout) bindings[8]
        , (NewReplyMessageLayout) bindings[9]
        , (VideoTcpLoadingLayout) bindings[10]
        , (VideoNextStepLayout) bindings[11]
        , (AppCompatImageView) bindings[12]
        , (AppCompatTextView) bindings[13]
        , (StateImageBinding) bindings[14]);
    // Makes this binding the parent of controlBinding, so the child's rebinds run through
    // executeBindingsOn in this binding's pass.
    setContainedBinding(this.controlBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
    }
    // Invalidates the child as well, so the first pass and any full refresh also rebind the
    // included layout.
    controlBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the child counts as pending here, since this binding's pass is what runs it.
    if (controlBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Each known id goes to its typed setter, and a value of the wrong type throws
    // ClassCastException. Unknown ids return false.
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else if (BR.fullScreen == variableId) {
      setFullScreen((Boolean) variable);
    } else if (BR.controlVisible == variableId) {
      setControlVisible((ObservableBoolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells this binding's property observers that the variable changed. This is separate from the
    // dirty bit, which drives this binding's own pass.
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public void setFullScreen(@Nullable Boolean fullScreen) {
    this.mFullScreen = fullScreen;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.fullScreen);
    super.requestRebind();
  }

  @Override
  public void setControlVisible(@Nullable ObservableBoolean controlVisible) {
    this.mControlVisible = controlVisible;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.controlVisible);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    controlBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable slots are registered, so there is never a field change to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Clears under the lock, so a setter running meanwhile sets its bit for the next pass.
      mDirtyFlags = 0;
    }
    // 0xa means fullScreen (0x2) or a full invalidation (0x8). Example: after setFullScreen(true)
    // the flags are 0x2, and 0x2 & 0xa = 2, so the foot is laid out. After setClickListener alone,
    // 0x1 & 0xa = 0 and the foot is untouched.
    if ((dirtyFlags & 0xaL) != 0) {
      // safeUnbox turns a null mFullScreen into false, so an unset flag lays the foot out as not
      // full screen.
      HdControlFootVisibility.setFootVisible(footControl, safeUnbox(mFullScreen));
    }
    // Runs on every pass whatever the flags are, so pending changes in the included layout are
    // applied here.
    executeBindingsOn(controlBinding);
  }
}
