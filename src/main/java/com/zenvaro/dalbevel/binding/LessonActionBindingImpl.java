/*
 * Wraps an inflated action row: the constructor collects fifteen views by id, passes thirteen of
 * them to LessonActionBinding and keeps the last two as click targets. The only variable is the
 * click listener. Setting it marks bit 0x1 dirty and schedules a rebind, and each binding pass
 * then hands the current listener to both targets. Bit 0x2 stands for a full refresh, and the
 * constructor's invalidateAll leaves it set so the first pass runs.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;

/**
 * Binds layout/lesson_action as LessonActionBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class LessonActionBindingImpl extends LessonActionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon_view, 1);
    sViewsWithIds.put(R.id.label_view, 2);
    sViewsWithIds.put(R.id.line1, 3);
    sViewsWithIds.put(R.id.line2, 4);
    sViewsWithIds.put(R.id.line3, 5);
    sViewsWithIds.put(R.id.status2_view, 6);
    sViewsWithIds.put(R.id.status4, 7);
    sViewsWithIds.put(R.id.status4_view, 8);
    sViewsWithIds.put(R.id.item_layout, 9);
    sViewsWithIds.put(R.id.status_view, 10);
    sViewsWithIds.put(R.id.status_icon, 11);
    sViewsWithIds.put(R.id.value_view, 12);
    sViewsWithIds.put(R.id.note_view, 13);
    sViewsWithIds.put(R.id.tvOk, 14);
    sViewsWithIds.put(R.id.tvCancel, 15);
  }

  // the receive and cancel buttons: their clicks go to mClickListener
  @NonNull
  private final View[] mClickViews;

  private long mDirtyFlags = -1L;

  public LessonActionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 16 slots: ids fill slots 1 to 15, and slot 0 is not read here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private LessonActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateImageView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (View) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (View) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (View) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (ConstraintLayout) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (AppCompatImageView) bindings[11]
        , (AppCompatTextView) bindings[12]
        , (AppCompatTextView) bindings[13]);
    // Slots 14 and 15 (tvOk, tvCancel) get no field of their own and are reached only through this
    // array.
    this.mClickViews = new View[] {(View) bindings[14], (View) bindings[15]};
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This replaces the flags rather than ORing them, so a pending 0x1 is dropped; that costs
      // nothing because executeBindings never looks at which bits were set.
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
    // A value that is not a View.OnClickListener fails with a ClassCastException in the cast, and
    // any other id returns false.
    if (BR.clickListener == variableId) {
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
      // Marks the listener as changed under the same lock that executeBindings uses to read and
      // clear the flags.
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // The listener is set again on every pass, whatever flags were dirty; after a null listener,
    // both buttons are left with no click handler.
    for (View view : mClickViews) {
      view.setOnClickListener(mClickListener);
    }
  }
}
