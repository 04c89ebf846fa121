/*
 * Finds the state container and RecyclerView by view id and passes them up to
 * RecyclerLayoutBinding2. Construction maps the ids, tags the root, then marks the binding dirty
 * and requests a rebind. A later executeBindings pass only resets the flags, after which
 * hasPendingBindings reports false. setVariable returns false for every id, and no observable is
 * registered.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/recycler_layout as RecyclerLayoutBinding2, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class RecyclerLayoutBinding2Impl extends RecyclerLayoutBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings fills: slot 1 becomes the state
    // container and slot 2 the RecyclerView, matching the casts in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.state_container, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
  }

  /**
   * Starts with every bit set, so the binding counts as pending even before the constructor's
   * invalidateAll narrows the flags to 0x1.
   */
  private long mDirtyFlags = -1L;

  public RecyclerLayoutBinding2Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for three slots, one more than the highest index in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RecyclerLayoutBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateConstraintLayout) bindings[1]
        , (RecyclerView) bindings[2]);
    setRootTag(root);
    // Sets bit 0x1 and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
      // Resetting to zero is what ends the pending state reported by hasPendingBindings.
      mDirtyFlags = 0;
    }
  }
}
