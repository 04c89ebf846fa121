/*
 * Wraps an expandable-list layout. The constructor finds eight views by id (a list, text, image
 * and layout views), casts each to its type for the parent, and requests a first pass. No
 * variables are accepted, and each pass only zeroes the dirty flags.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.expandrecyclerview.ExpandableRecyclerView;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;

/**
 * Binds layout/expand_list as ExpandListBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class ExpandListBindingImpl extends ExpandListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot order must match the casts in the private constructor: slots 1 and 5 are
    // ConstraintLayouts, slot 2 is the ExpandableRecyclerView, and slots 6 and 7 are the state
    // views.
    sViewsWithIds.put(R.id.extra_layout, 1);
    sViewsWithIds.put(R.id.list_view, 2);
    sViewsWithIds.put(R.id.extra_text_view, 3);
    sViewsWithIds.put(R.id.divider, 4);
    sViewsWithIds.put(R.id.container, 5);
    sViewsWithIds.put(R.id.iconView, 6);
    sViewsWithIds.put(R.id.nameView, 7);
    sViewsWithIds.put(R.id.timeView, 8);
  }

  /**
   * Only bit 0x1, the full rebind, is used. Starting with all bits set reports pending work until
   * the first pass.
   */
  private long mDirtyFlags = -1L;

  public ExpandListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the eight mapped views plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ExpandListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (ExpandableRecyclerView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (View) bindings[4]
        , (ConstraintLayout) bindings[5]
        , (StateImageView) bindings[6]
        , (StateTextView) bindings[7]
        , (AppCompatTextView) bindings[8]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the one bit the class uses, so the constructor's call leaves a pass pending.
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
    // No id is recognised, so false is returned for any id and any value.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With 0 observable fields given to the parent, nothing is watched and no change causes a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // This reset is the whole pass; the views keep whatever callers last set on them.
      mDirtyFlags = 0;
    }
  }
}
