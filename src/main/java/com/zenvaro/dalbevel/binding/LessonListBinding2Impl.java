/*
 * Builds the view array for the lesson list layout, passes each view and the included head binding
 * to the parent constructor, and keeps one dirty bit of its own. The included binding in slot 15
 * is involved at every step: invalidation, the pending check, the lifecycle owner and each binding
 * pass all reach it too. No variable is accepted and nothing is observed, so after the first pass
 * clears the flag, only invalidateAll or the included binding can make work pending again.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.widget.StateFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/lesson_list2 as LessonListBinding2, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class LessonListBinding2Impl extends LessonListBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sixteen slots: index 0 is the root, 1 to 14 are the id-mapped views and 15 is the included
    // head, which is declared inside the view at index 0 under the tag layout_head.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    sIncludes.setIncludes(0, new String[] {"layout_head"}, new int[] {15}, new int[] {R.layout.layout_head});
    sViewsWithIds = new SparseIntArray();
    // The slot number is where mapBindings stores the view with that id, and where the constructor
    // below reads it back.
    sViewsWithIds.put(R.id.guideline, 1);
    sViewsWithIds.put(R.id.duration_info, 2);
    sViewsWithIds.put(R.id.arrow_icon, 3);
    sViewsWithIds.put(R.id.title_info, 4);
    sViewsWithIds.put(R.id.subtitle_view, 5);
    sViewsWithIds.put(R.id.container, 6);
    sViewsWithIds.put(R.id.cover_image, 7);
    sViewsWithIds.put(R.id.duration_view, 8);
    sViewsWithIds.put(R.id.lesson_list, 9);
    sViewsWithIds.put(R.id.first_label, 10);
    sViewsWithIds.put(R.id.second_label, 11);
    sViewsWithIds.put(R.id.third_label, 12);
    sViewsWithIds.put(R.id.state_layout, 13);
    sViewsWithIds.put(R.id.title_view, 14);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1 before any pass
   * runs.
   */
  private long mDirtyFlags = -1L;

  public LessonListBinding2Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 16 must match sIncludes, or slot 15 for the included binding would not exist.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private LessonListBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order (13 and 14 come before 10 to
    // 12), so a new view needs both a slot and the matching position in the parent signature; the
    // 0 means no observable fields.
    super(bindingComponent, root, 0
        , (Guideline) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (ShapeableImageView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (ConstraintLayout) bindings[6]
        , (AppCompatImageView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (RecyclerView) bindings[9]
        , (StateFrameLayout) bindings[13]
        , (AppCompatTextView) bindings[14]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[11]
        , (AppCompatTextView) bindings[12]
        , (SelectIconBinding) bindings[15]);
    // Registers the included binding as a child, so its rebind requests go through this binding.
    setContainedBinding(this.selectLayout);
    setRootTag(root);
    // Sets the flag and schedules the first pass, which also rebinds the included head.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // The child is invalidated too, so a full rebind reaches the head layout as well.
    selectLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the head counts as pending here, even when this binding's own flag is clear.
    if (selectLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts no variable: every id returns false, so callers must set the views directly.
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner on so the included binding follows the same lifecycle.
    selectLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no change is ever reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // Runs the head's pending bindings inside this pass; because the flag is cleared first, a
    // request made meanwhile sets it again and is not lost.
    executeBindingsOn(selectLayout);
  }
}
