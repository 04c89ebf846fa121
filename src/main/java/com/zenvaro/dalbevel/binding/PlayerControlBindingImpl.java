/*
 * Drives a sketch dialog's tool panels and buttons from six observable values and one click
 * listener. Each setter stores its holder, registers it in its slot when it is observable, sets
 * its dirty bit and requests a rebind. A change inside a registered holder comes back through
 * onFieldChange, which maps the slot to the same bit. executeBindings takes and clears the bits,
 * reads every holder once, then runs only the blocks whose mask meets a set bit. invalidateAll's
 * 0x80 is in every mask, so a full rebind runs all of them.
 */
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
 * Binds layout/player_control as PlayerControlBinding, finding its views by id. Every button the
 * sketch dialog's onClick tests takes the click listener; showControls opens the paint panel
 * (currentProgress 1) or the eraser panel (2); the tools, colours (maxProgress, bufferProgress),
 * eraser sizes (volumeLevel) and shapes (speedIndex) are selected from the observed ints. Bits:
 * 0x1 volumeLevel, 0x2 the listener, 0x4 maxProgress, 0x8 bufferProgress, 0x10 speedIndex, 0x20
 * showControls, 0x40 currentProgress, 0x80 a full rebind.
 */
public class PlayerControlBindingImpl extends PlayerControlBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps view ids to indices 1 to 39 in the array mapBindings fills. The constructor passes them
    // to the base class in this same order.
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

  /**
   * All bits stay set until the constructor's invalidateAll narrows them to 0x80.
   */
  private long mDirtyFlags = -1L;

  /**
   * This holder is kept privately by this class. Only setCurrentProgress writes it, and
   * executeBindings reads it.
   */
  @Nullable
  private ObservableInt mCurrentProgress;

  /** The buttons whose ids the dialog's onClick tests. */
  private static final int[] CLICK_IDS = {R.id.back_button, R.id.mailButton, R.id.positiveButton,
      R.id.speedButton, R.id.selectButton, R.id.eraserButton, R.id.eraserModeButton,
      R.id.noLineButton, R.id.lineButton, R.id.threeQuadrantsButton, R.id.oneQuadrantButton,
      R.id.undoButton, R.id.redoButton, R.id.paintButton1, R.id.paintButton2, R.id.paintButton3,
      R.id.paintButton4, R.id.paintButton11, R.id.paintButton22, R.id.paintButton33,
      R.id.paintButton44, R.id.eraserSizeButton1, R.id.eraserSizeButton2, R.id.eraserSizeButton3};

  /** The paint buttons' colours, as the dialog sets them. */
  private static final int[] PAINT_COLORS = {0xFFFF0000, 0xFF0090F0, 0xFF000000, 0xFFFFFFFF};

  public PlayerControlBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has forty slots, one more than the highest index, 39, in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
  }

  /**
   * Each cast must match the view type the layout actually holds at that index, or construction
   * fails with ClassCastException.
   */
  private PlayerControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 0-5 observe volumeLevel, maxProgress, bufferProgress, speedIndex, showControls and
    // currentProgress.
    super(bindingComponent, root, 6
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
    // Marks 0x80 so that the first pass runs every block.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x80 alone is enough, since every block's mask in executeBindings includes it.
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
    // Routes each variable by its id. An unknown id returns false, and a value of the wrong type
    // fails at its cast.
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
    // Slot 0 belongs to volumeLevel. Replacing the holder unregisters the old one, so only the
    // latest holder's changes mark 0x1.
    updateRegistration(0, volumeLevel);
    this.volumeLevel = volumeLevel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.volumeLevel);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    // The listener has no slot, because it is not observable. Changing it means calling this
    // setter again, which marks 0x2.
    this.clickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public void setMaxProgress(@Nullable ObservableInt maxProgress) {
    // Slot 1 must match entry 1 of the bits table in onFieldChange, which is 0x4, the same bit
    // this setter sets.
    updateRegistration(1, maxProgress);
    this.maxProgress = maxProgress;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.maxProgress);
    super.requestRebind();
  }

  @Override
  public void setBufferProgress(@Nullable ObservableInt bufferProgress) {
    updateRegistration(2, bufferProgress);
    this.bufferProgress = bufferProgress;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.bufferProgress);
    super.requestRebind();
  }

  @Override
  public void setSpeedIndex(@Nullable ObservableInt speedIndex) {
    // Slot 3 maps to 0x10 in onFieldChange. A change inside the held int therefore reselects the
    // line buttons without this setter running.
    updateRegistration(3, speedIndex);
    this.speedIndex = speedIndex;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.speedIndex);
    super.requestRebind();
  }

  @Override
  public void setShowControls(@Nullable ObservableBoolean showControls) {
    updateRegistration(4, showControls);
    this.showControls = showControls;
    synchronized (this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.showControls);
    super.requestRebind();
  }

  @Override
  public void setCurrentProgress(@Nullable ObservableInt currentProgress) {
    // Slot 5 maps to 0x40 in onFieldChange. Switching the held int from 1 to 2 marks that bit,
    // swapping the open panel and the selected tool buttons.
    updateRegistration(5, currentProgress);
    this.mCurrentProgress = currentProgress;
    synchronized (this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.currentProgress);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The table is indexed by slot, so slot n's change marks the same bit its setter sets; for
    // example, slot 3 (speedIndex) gives 0x10. Bit 0x2 is absent because the listener is not
    // observed.
    long[] bits = {0x1L, 0x4L, 0x8L, 0x10L, 0x20L, 0x40L};
    // A slot outside 0 to 5 returns false, so no rebind is requested.
    if (localFieldId >= 0 && localFieldId < bits.length) {
      synchronized (this) {
        mDirtyFlags |= bits[localFieldId];
      }
      return true;
    }
    return false;
  }

  private void select(int id, boolean selected) {
    // Each id must name a view under the root, because the result of findViewById is used without
    // a null check. The lookup runs again on every call.
    getRoot().findViewById(id).setSelected(selected);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The bits are taken and cleared under the lock before any view is touched. A change that
      // arrives mid-pass then marks bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // A null holder reads as 0 or false, which selects nothing and closes the panels.
    int eraserSize = volumeLevel != null ? volumeLevel.get() : 0;
    int paintColor = maxProgress != null ? maxProgress.get() : 0;
    int paintSize = bufferProgress != null ? bufferProgress.get() : 0;
    int sketchMode = speedIndex != null ? speedIndex.get() : 0;
    // showControls gates both panels. When it is false, both panels close whatever progress holds.
    boolean controlsShown = showControls != null && showControls.get();
    int progress = mCurrentProgress != null ? mCurrentProgress.get() : 0;
    // Mask 0x82 covers a new listener or a full rebind. Every id in CLICK_IDS must exist under the
    // root.
    if ((dirtyFlags & 0x82L) != 0) {
      for (int id : CLICK_IDS) {
        getRoot().findViewById(id).setOnClickListener(clickListener);
      }
    }
    if ((dirtyFlags & 0xe0L) != 0) {
      // With showControls true, progress 1 shows speedPanel and hides rotatePanel, and progress 2
      // does the reverse. Progress 0 or any other value hides both. Mask 0xe0 covers both inputs
      // plus the full-rebind bit.
      this.speedPanel.setVisibility(controlsShown && progress == 1 ? View.VISIBLE : View.GONE);
      this.rotatePanel.setVisibility(controlsShown && progress == 2 ? View.VISIBLE : View.GONE);
    }
    // Only progress feeds this block, so its mask leaves out 0x20. As a result, the tool buttons
    // keep their selection while the panels are hidden.
    if ((dirtyFlags & 0xc0L) != 0) {
      select(R.id.speedButton, progress == 1);
      select(R.id.selectButton, progress == 1);
      select(R.id.eraserButton, progress == 2);
      select(R.id.eraserModeButton, progress == 2);
    }
    if ((dirtyFlags & 0x8cL) != 0) {
      // Buttons pair by index i. Colour button i is selected when maxProgress equals
      // PAINT_COLORS[i], and size button i when bufferProgress is i + 1. For example,
      // bufferProgress 3 selects paintButton33 and clears the other three. A colour that is not in
      // PAINT_COLORS selects no colour button. Mask 0x8c joins both inputs, so a change to either
      // redoes all eight buttons.
      int[] colorIds = {R.id.paintButton1, R.id.paintButton2, R.id.paintButton3, R.id.paintButton4};
      int[] sizeIds = {R.id.paintButton11, R.id.paintButton22, R.id.paintButton33, R.id.paintButton44};
      for (int i = 0; i < 4; i++) {
        select(colorIds[i], paintColor == PAINT_COLORS[i]);
        select(sizeIds[i], paintSize == i + 1);
      }
    }
    if ((dirtyFlags & 0x81L) != 0) {
      // eraserSize 1, 2 or 3 selects exactly one button. 0, which is also the null default, or any
      // other value selects none.
      select(R.id.eraserSizeButton1, eraserSize == 1);
      select(R.id.eraserSizeButton2, eraserSize == 2);
      select(R.id.eraserSizeButton3, eraserSize == 3);
    }
    if ((dirtyFlags & 0x90L) != 0) {
      // sketchMode 1 to 4 selects one of the four line buttons, in this order. Any other value
      // clears all four.
      select(R.id.noLineButton, sketchMode == 1);
      select(R.id.lineButton, sketchMode == 2);
      select(R.id.threeQuadrantsButton, sketchMode == 3);
      select(R.id.oneQuadrantButton, sketchMode == 4);
    }
  }
}
