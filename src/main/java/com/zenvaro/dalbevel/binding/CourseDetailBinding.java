/*
 * Binds a layout whose root LinearLayout wraps one included head layout and twelve id-located
 * views, and keeps that included binding in step with its own pass. mapBindings fills fourteen
 * slots. The constructor hands slots 1–13 to the superclass, registers toolbar as a contained
 * binding and calls invalidateAll so a first pass is scheduled. Dirty state is a bit mask: bit 0x1
 * is set when the included binding reports a change and bit 0x2 by invalidateAll. executeBindings
 * clears the mask and only forwards to toolbar, and hasPendingBindings also asks toolbar.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class CourseDetailBinding extends com.zenvaro.dalbevel.binding.ListItemBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0, the root, holds the "layout_head" include, which mapBindings stores at slot 1 with
    // the given layout id; the size 14 matches the count later passed to mapBindings.
    sIncludes = new IncludedLayouts(14);
    sIncludes.setIncludes(0, 
            new String[] {"layout_head"},
            new int[] {1}, 
            new int[] {2131493224});
    // Each entry maps a view id to its slot in the bindings array, covering slots 2 through 13.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131298393, 2);
    sViewsWithIds.put(2131297725, 3);
    sViewsWithIds.put(2131296594, 4);
    sViewsWithIds.put(2131298470, 5);
    sViewsWithIds.put(2131298466, 6);
    sViewsWithIds.put(2131298468, 7);
    sViewsWithIds.put(2131298465, 8);
    sViewsWithIds.put(2131298467, 9);
    sViewsWithIds.put(2131297722, 10);
    sViewsWithIds.put(2131298461, 11);
    sViewsWithIds.put(2131298469, 12);
    sViewsWithIds.put(2131296438, 13);
  }

  @NonNull
  private final android.widget.LinearLayout contentLayout2;

  /**
   * All bits start set, so hasPendingBindings is true even before the constructor's invalidateAll
   * narrows the mask to 0x2.
   */
  private long mDirtyFlags = -1L;

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCourseHead((SelectIconBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only field id 0 marks the head dirty; any other id returns false, so no rebind is scheduled
   * for it.
   */
  private boolean onChangeCourseHead(SelectIconBinding CourseHead, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Only the included binding is rebound here; this class writes no views of its own.
    ViewDataBinding.executeBindingsOn(toolbar);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full rebind, and the included binding is invalidated too before
        // requestRebind schedules the pass.
        mDirtyFlags = 0x2L;
    }
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding also counts, so a caller sees changes made only to it.
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  public CourseDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private CourseDetailBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (SelectIconBinding) bindings[1]
        , (android.view.View) bindings[10]
        , (android.widget.LinearLayout) bindings[3]
        , (com.dalbevel.widget.StateFrameLayout) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
        );
    // Makes toolbar a child of this binding before invalidateAll runs, so its pass is tied to this
    // one.
    setContainedBinding(toolbar);
    this.contentLayout2 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag that mapBindings used to find this view.
    this.contentLayout2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
