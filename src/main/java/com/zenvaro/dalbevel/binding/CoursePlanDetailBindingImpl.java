/*
 * Holds the course plan detail screen's views, passing the eleven found by id to
 * CoursePlanDetailBinding and keeping a twelfth, the sign-up button, in its own field. The only
 * variable is a click handler: setClickHandler stores it, sets bit 0x1 and requests a rebind,
 * while invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the lock and,
 * if either bit is set, gives the handler to the button. No field is observed, so only the setter
 * or invalidateAll triggers a pass.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;

/**
 * Binds layout/course_plan_detail as CoursePlanDetailBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class CoursePlanDetailBindingImpl extends CoursePlanDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root fills slot 0, these ids take slots 1 to 11 and the button takes slot 12, so
    // mapBindings is asked for 13 entries.
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.helper, 2);
    sViewsWithIds.put(R.id.head_layout, 3);
    sViewsWithIds.put(R.id.state_head, 4);
    sViewsWithIds.put(R.id.sub_title, 5);
    sViewsWithIds.put(R.id.list_view, 6);
    sViewsWithIds.put(R.id.secondary_list, 7);
    sViewsWithIds.put(R.id.title_layout, 8);
    sViewsWithIds.put(R.id.center_layout, 9);
    sViewsWithIds.put(R.id.avatar_image, 10);
    sViewsWithIds.put(R.id.sub_title2, 11);
  }

  // the sign-up button: its clicks go to clickHandler
  @NonNull
  private final View mboundView12;

  /**
   * Starts at -1, with every bit set, and the constructor's invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public CoursePlanDetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private CoursePlanDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields. The button at slot 12 is not a base-class view, so the constructor
    // takes it separately below.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (Guideline) bindings[2]
        , (ConstraintLayout) bindings[3]
        , (StateHeadLayout) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (RecyclerView) bindings[6]
        , (RecyclerView) bindings[7]
        , (ConstraintLayout) bindings[8]
        , (NestedScrollView) bindings[9]
        , (ShapeableImageView) bindings[10]
        , (AppCompatTextView) bindings[11]);
    this.mboundView12 = (View) bindings[12];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    // Any id other than clickHandler returns false. A value that is not an OnClickListener throws
    // ClassCastException at the cast.
    if (BR.clickHandler == variableId) {
      setClickHandler((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Taking and clearing the bits in one locked step means a handler set during the pass keeps
    // its bit for the next pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Mask 0x3 covers a new handler and a full invalidation. The first pass after construction
    // therefore applies the handler too, even while it is still null.
    if ((dirtyFlags & 0x3L) != 0) {
      this.mboundView12.setOnClickListener(mClickHandler);
    }
  }
}
