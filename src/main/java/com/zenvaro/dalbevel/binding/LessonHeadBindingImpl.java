/*
 * Wraps an inflated lesson head: the constructor collects eleven views by id, passes ten to
 * LessonHeadBinding and keeps the change button aside as the only click target. Setting the click
 * listener stores it, marks bit 0x1, notifies observers and schedules a rebind. Each binding pass
 * then clears the flags and hands the current listener to the button. The full-refresh bit is 0x2,
 * which the constructor's invalidateAll sets so the first pass runs.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;

/**
 * Binds layout/head_layout as LessonHeadBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class LessonHeadBindingImpl extends LessonHeadBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lesson_head_layout, 1);
    sViewsWithIds.put(R.id.lesson_title_text, 2);
    sViewsWithIds.put(R.id.title_text, 3);
    sViewsWithIds.put(R.id.close_text, 4);
    sViewsWithIds.put(R.id.guide_line, 5);
    sViewsWithIds.put(R.id.container, 6);
    sViewsWithIds.put(R.id.head_layout, 7);
    sViewsWithIds.put(R.id.divider, 8);
    sViewsWithIds.put(R.id.recycler_view, 9);
    sViewsWithIds.put(R.id.chapter_text, 10);
    sViewsWithIds.put(R.id.change_study_content_btn, 11);
  }

  // the change button: its clicks go to mClickListener
  @NonNull
  private final View[] mClickViews;

  private long mDirtyFlags = -1L;

  public LessonHeadBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 12 slots: the ids fill slots 1 to 11, and slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private LessonHeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (Guideline) bindings[5]
        , (ConstraintLayout) bindings[6]
        , (StateHeadLayout) bindings[7]
        , (View) bindings[8]
        , (RecyclerView) bindings[9]
        , (AppCompatTextView) bindings[10]);
    // Slot 11 is reached only through this array, so the change button has no public field of its
    // own.
    this.mClickViews = new View[] {(View) bindings[11]};
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This replaces the flags rather than ORing them, so a pending 0x1 is dropped; that costs
      // nothing because executeBindings ignores which bits were set.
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
    // Any other id returns false, and a value that is not a listener fails in the cast for this
    // id.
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
    // This runs on every pass, so after setClickListener(null) and a rebind the button is left
    // with no click handler.
    for (View view : mClickViews) {
      view.setOnClickListener(mClickListener);
    }
  }
}
