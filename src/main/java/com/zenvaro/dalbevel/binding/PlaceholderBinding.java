/*
 * Concrete binding for a layout whose only mapped view is its tagged ConstraintLayout root. With
 * no variables and no observed fields, each pass just clears the single full-refresh flag that
 * invalidateAll sets.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PlaceholderBinding extends PlaceholderBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * With no id map and a count of 1, mapBindings fills only slot 0, which is found by its tag.
   */
  private static final SparseIntArray viewsWithIds = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  public PlaceholderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
  }
  private PlaceholderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    // Held here rather than in the base class, whose constructor takes no views.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Reports any variable id as handled and stores nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so clearing the flag is all that is needed for hasPendingBindings to
    // return false afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
