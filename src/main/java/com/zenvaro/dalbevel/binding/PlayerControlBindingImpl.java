package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.SketchView;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;

/**
 * Binds layout/player_control as PlayerControlBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class PlayerControlBindingImpl extends PlayerControlBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cover_image, 1);
    sViewsWithIds.put(R.id.divider, 2);
    sViewsWithIds.put(R.id.back_button, 3);
    sViewsWithIds.put(R.id.content_layout, 4);
    sViewsWithIds.put(R.id.play_button, 5);
    sViewsWithIds.put(R.id.control_bar, 6);
    sViewsWithIds.put(R.id.fullscreen_button, 7);
    sViewsWithIds.put(R.id.next_button, 8);
    sViewsWithIds.put(R.id.prev_button, 9);
    sViewsWithIds.put(R.id.lock_button, 10);
    sViewsWithIds.put(R.id.video_container, 11);
    sViewsWithIds.put(R.id.top_panel, 12);
    sViewsWithIds.put(R.id.search_input, 13);
    sViewsWithIds.put(R.id.shadow_view, 14);
    sViewsWithIds.put(R.id.motion_layout, 15);
    sViewsWithIds.put(R.id.speed_icon, 16);
    sViewsWithIds.put(R.id.speed_panel, 17);
    sViewsWithIds.put(R.id.rotate_icon, 18);
    sViewsWithIds.put(R.id.rotate_panel, 19);
    sViewsWithIds.put(R.id.quality_icon, 20);
    sViewsWithIds.put(R.id.quality_panel, 21);
    sViewsWithIds.put(R.id.mode_icon, 22);
    sViewsWithIds.put(R.id.mode_panel, 23);
    sViewsWithIds.put(R.id.mode_button, 24);
    sViewsWithIds.put(R.id.bottom_bar, 25);
    sViewsWithIds.put(R.id.volume_button, 26);
    sViewsWithIds.put(R.id.close_button, 27);
    sViewsWithIds.put(R.id.side_panel, 28);
    sViewsWithIds.put(R.id.screenshot_button, 29);
    sViewsWithIds.put(R.id.brightness_button, 30);
    sViewsWithIds.put(R.id.replay_button, 31);
    sViewsWithIds.put(R.id.pause_button, 32);
    sViewsWithIds.put(R.id.touch_area, 33);
    sViewsWithIds.put(R.id.sketch_view, 34);
    sViewsWithIds.put(R.id.time_text, 35);
    sViewsWithIds.put(R.id.share_button, 36);
    sViewsWithIds.put(R.id.notice_text, 37);
    sViewsWithIds.put(R.id.menu_button, 38);
    sViewsWithIds.put(R.id.gesture_area, 39);
  }

  private long mDirtyFlags = -1L;

  public PlayerControlBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
  }

  private PlayerControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (View) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (ConstraintLayout) bindings[4]
        , (StateImageView) bindings[5]
        , (ConstraintLayout) bindings[6]
        , (StateImageView) bindings[7]
        , (StateImageView) bindings[8]
        , (StateImageView) bindings[9]
        , (AppCompatImageView) bindings[10]
        , (FrameLayout) bindings[11]
        , (RelativeLayout) bindings[12]
        , (AppCompatEditText) bindings[13]
        , (View) bindings[14]
        , (MotionLayout) bindings[15]
        , (ShapeableImageView) bindings[16]
        , (LinearLayout) bindings[17]
        , (ShapeableImageView) bindings[18]
        , (LinearLayout) bindings[19]
        , (ShapeableImageView) bindings[20]
        , (LinearLayout) bindings[21]
        , (ShapeableImageView) bindings[22]
        , (LinearLayout) bindings[23]
        , (StateImageView) bindings[24]
        , (ConstraintLayout) bindings[25]
        , (StateImageView) bindings[26]
        , (StateImageView) bindings[27]
        , (ConstraintLayout) bindings[28]
        , (StateImageView) bindings[29]
        , (StateImageView) bindings[30]
        , (StateImageView) bindings[31]
        , (AppCompatImageView) bindings[32]
        , (View) bindings[33]
        , (SketchView) bindings[34]
        , (StateTextView) bindings[35]
        , (StateImageView) bindings[36]
        , (AppCompatTextView) bindings[37]
        , (StateImageView) bindings[38]
        , (View) bindings[39]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x80L;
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
    if (BR.volumeLevel == variableId) {
      setVolumeLevel((ObservableInt) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else if (BR.maxProgress == variableId) {
      setMaxProgress((ObservableInt) variable);
    } else if (BR.bufferProgress == variableId) {
      setBufferProgress((ObservableInt) variable);
    } else if (BR.speedIndex == variableId) {
      setSpeedIndex((ObservableInt) variable);
    } else if (BR.showControls == variableId) {
      setShowControls((ObservableBoolean) variable);
    } else if (BR.currentProgress == variableId) {
      setCurrentProgress((ObservableInt) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVolumeLevel(@Nullable ObservableInt volumeLevel) {
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.volumeLevel);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public void setMaxProgress(@Nullable ObservableInt maxProgress) {
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.maxProgress);
    super.requestRebind();
  }

  @Override
  public void setBufferProgress(@Nullable ObservableInt bufferProgress) {
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.bufferProgress);
    super.requestRebind();
  }

  @Override
  public void setSpeedIndex(@Nullable ObservableInt speedIndex) {
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.speedIndex);
    super.requestRebind();
  }

  @Override
  public void setShowControls(@Nullable ObservableBoolean showControls) {
    synchronized (this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.showControls);
    super.requestRebind();
  }

  @Override
  public void setCurrentProgress(@Nullable ObservableInt currentProgress) {
    synchronized (this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.currentProgress);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
