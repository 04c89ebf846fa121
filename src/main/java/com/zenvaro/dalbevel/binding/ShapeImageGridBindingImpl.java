/*
 * Locates thirteen views of the grid item by id and hands them to ShapeImageGridBinding, which
 * exposes them as public fields. The binding declares no variables and registers no observables,
 * so its only state is a single dirty bit. Construction and invalidateAll set that bit and ask for
 * a rebind, and executeBindings only clears it. Callers fill the texts and images themselves
 * through the exposed view fields.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/item_ask_list as ShapeImageGridBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class ShapeImageGridBindingImpl extends ShapeImageGridBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root, so
    // the numbering runs from 1 to 13.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.cover_image, 3);
    sViewsWithIds.put(R.id.duration_text, 4);
    sViewsWithIds.put(R.id.course_count, 5);
    sViewsWithIds.put(R.id.thumb_image, 6);
    sViewsWithIds.put(R.id.name_text, 7);
    sViewsWithIds.put(R.id.barrier23, 8);
    sViewsWithIds.put(R.id.subtitle_text, 9);
    sViewsWithIds.put(R.id.guideline0, 10);
    sViewsWithIds.put(R.id.badge_image, 11);
    sViewsWithIds.put(R.id.price_text, 12);
    sViewsWithIds.put(R.id.tag_text, 13);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to the one bit this
   * class uses.
   */
  private long mDirtyFlags = -1L;

  public ShapeImageGridBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for 14 slots, one more than the highest index in sViewsWithIds, so indexes 1 to 13 are
    // all in range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ShapeImageGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 observable slots because nothing is watched; each cast must match the view's type
    // in the layout, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (ShapeableImageView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (ShapeableImageView) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (Barrier) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (Guideline) bindings[10]
        , (ShapeableImageView) bindings[11]
        , (AppCompatTextView) bindings[12]
        , (AppCompatTextView) bindings[13]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only flag, and any nonzero value makes hasPendingBindings report work.
      mDirtyFlags = 0x1L;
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
    // No layout variable exists, so every id is refused with false, which tells the caller that
    // this layout does not declare it.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is the whole pass; no view is touched, so content set on the exposed
      // fields is never overwritten by a rebind.
      mDirtyFlags = 0;
    }
  }
}
