/*
 * Binds the detail screen's text views, guideline, containers, head layout, scroll view and avatar
 * by id, passing eighteen of them to ScrollDetailBinding and keeping the last two views itself. A
 * click listener set through setVariable or setClickListener is stored, marks bit 0x1 and requests
 * a rebind. The next executeBindings snapshots and clears the flags. When the listener bit or the
 * full-rebind bit 0x2 is set, it attaches that listener to both kept views. The flags are read and
 * written under the object's lock, while the listener field is read outside it.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;

/**
 * Binds layout/scroll_detail as ScrollDetailBinding, finding its views by id.
 * A pass gives the click listener to the confirm button (sureApplyButton) and the first-date row
 * (thirdChooseView), which ApplyConfirmActivity.onClick branches on; the activity sets the texts.
 */
public class ScrollDetailBindingImpl extends ScrollDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Indices 1 to 18 go to the superclass constructor in this order, and 19 and 20 stay in this
    // class, so this table and the casts in the constructor must agree.
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.first_text, 2);
    sViewsWithIds.put(R.id.second_text, 3);
    sViewsWithIds.put(R.id.teacher_text, 4);
    sViewsWithIds.put(R.id.collaborator_text, 5);
    sViewsWithIds.put(R.id.collaborator_flag, 6);
    sViewsWithIds.put(R.id.teacher_flag, 7);
    sViewsWithIds.put(R.id.third_text, 8);
    sViewsWithIds.put(R.id.into_text, 9);
    sViewsWithIds.put(R.id.guide_line, 10);
    sViewsWithIds.put(R.id.container, 11);
    sViewsWithIds.put(R.id.head_layout, 12);
    sViewsWithIds.put(R.id.note_text, 13);
    sViewsWithIds.put(R.id.info_layout, 14);
    sViewsWithIds.put(R.id.scroll_view, 15);
    sViewsWithIds.put(R.id.avatar_view, 16);
    sViewsWithIds.put(R.id.name_text, 17);
    sViewsWithIds.put(R.id.desc_text, 18);
    sViewsWithIds.put(R.id.sureApplyButton, 19);
    sViewsWithIds.put(R.id.thirdChooseView, 20);
  }

  // the confirm button and the first-date row: their clicks go to mClickListener
  @NonNull
  private final View mboundView19;
  @NonNull
  private final View mboundView20;

  private long mDirtyFlags = -1L;

  public ScrollDetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Twenty-one slots cover indices up to 20.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private ScrollDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (Guideline) bindings[10]
        , (ConstraintLayout) bindings[11]
        , (StateHeadLayout) bindings[12]
        , (AppCompatTextView) bindings[13]
        , (ConstraintLayout) bindings[14]
        , (NestedScrollView) bindings[15]
        , (ShapeableImageView) bindings[16]
        , (AppCompatTextView) bindings[17]
        , (AppCompatTextView) bindings[18]);
    // Held as plain View, since only setOnClickListener is called on these two.
    this.mboundView19 = (View) bindings[19];
    this.mboundView20 = (View) bindings[20];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 stands for a full rebind. Because executeBindings tests 0x3, it makes the first
      // pass attach the listener even while it is still null.
      mDirtyFlags = 0x2L;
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
      // A value of another type under this id fails the cast with ClassCastException.
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      // Bit 0x1 alone is enough to reach the listener block, which tests 0x3.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and zeroing under the lock means a setter that runs after this point sets its bit
      // anew and triggers another pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListener = mClickListener;
    // Example: after only setClickListener the flags are 0x1, and 0x1 & 0x3 is nonzero, so both
    // views get the listener; with flags 0 nothing is touched.
    if ((dirtyFlags & 0x3L) != 0) {
      // A null listener is passed on as well, replacing whatever listener the view had before.
      this.mboundView19.setOnClickListener(clickListener);
      this.mboundView20.setOnClickListener(clickListener);
    }
  }
}
