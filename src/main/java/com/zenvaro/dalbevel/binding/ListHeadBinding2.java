/*
 * Concrete binding for a layout holding a StateHeadLayout and a RecyclerView, with no variables
 * and no observed fields, so a rebind pass only clears the dirty flag. The public constructor maps
 * two views from the root. The private one hands them to HeadRecyclerBinding2, clears the head
 * layout's tag, tags the root and schedules a first pass.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateHeadLayout;

public class ListHeadBinding2 extends HeadRecyclerBinding2 {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 1 of the two-slot bindings array is found by id; slot 0 is the view whose tag the
   * constructor clears.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297661, 1);
  }

  /**
   * Starts as all ones; the constructor's invalidateAll replaces it with 0x1, and executeBindings
   * resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public ListHeadBinding2(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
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

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  private ListHeadBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateHeadLayout) bindings[0]
        , (RecyclerView) bindings[1]
        );
    this.headLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
