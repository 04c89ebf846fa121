/*
 * Wires the plan page's two action buttons to one click listener. The other views are only found
 * by id and passed to the base class for callers to use. setClickListener stores the listener,
 * marks 0x1 and requests a rebind, and invalidateAll marks 0x2. Nothing is observed here, so
 * localFieldCount is 0 and onFieldChange never asks for a rebind.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateConstraintLayout;

/**
 * Binds layout/activity_plan_case as PagerBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class PagerBindingImpl extends PagerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon_image, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.divider_view, 3);
    sViewsWithIds.put(R.id.qr_code_image, 4);
    sViewsWithIds.put(R.id.content_layout, 5);
    sViewsWithIds.put(R.id.footer_view, 6);
    sViewsWithIds.put(R.id.view_pager, 7);
    sViewsWithIds.put(R.id.enter_plan_button, 8);
    sViewsWithIds.put(R.id.active_learning_button, 9);
  }

  // the enter-plan and active-learning buttons: their clicks go to clickListener
  @NonNull
  private final View[] mClickViews;

  private long mDirtyFlags = -1L;

  public PagerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has ten slots, covering indices up to 9. Indices 8 and 9 are not passed to the
    // base class but kept in mClickViews.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private PagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (View) bindings[3]
        , (ShapeableImageView) bindings[4]
        , (StateConstraintLayout) bindings[5]
        , (View) bindings[6]
        , (ViewPager) bindings[7]);
    // Both entries must be non-null views, because executeBindings calls setOnClickListener on
    // them without a check.
    this.mClickViews = new View[] {(View) bindings[8], (View) bindings[9]};
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the full-rebind bit. It only needs to be non-zero here, since executeBindings never
      // tests it.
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
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    // The listener is stored in the base class field that executeBindings reads.
    this.clickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so there is never a field change to act on.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flags are cleared without being read. Every pass resets the listener on both buttons
      // whatever changed, so a null listener leaves them with no click handler.
      mDirtyFlags = 0;
    }
    for (View view : mClickViews) {
      view.setOnClickListener(clickListener);
    }
  }
}
