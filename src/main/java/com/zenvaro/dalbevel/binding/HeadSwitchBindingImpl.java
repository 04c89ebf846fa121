/*
 * Wraps a switch header layout that has no bound variables and no observed fields, so only the
 * dirty-flag bookkeeping runs. invalidateAll sets bit 0x1 and asks for a rebind. executeBindings
 * clears the flags without touching any view, so hasPendingBindings turns false after the first
 * pass.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.ShSwitchView;
import com.zenvaro.widget.StateHeadLayout;

public class HeadSwitchBindingImpl extends SwitchBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.leftText, 1);
    sViewsWithIds.put(R.id.rightText, 2);
    sViewsWithIds.put(R.id.switchView, 3);
  }

  private long mDirtyFlags = -1L;

  public HeadSwitchBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots cover index 0, which is the root headLayout, and indexes 1 to 3, which are the
    // views found through sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private HeadSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed fields, so the count is 0. Views go in the superclass parameter order, so
    // rightText (2) and switchView (3) precede leftText (1).
    super(bindingComponent, root, 0
        , (StateHeadLayout) bindings[0]
        , (AppCompatTextView) bindings[2]
        , (ShSwitchView) bindings[3]
        , (AppCompatTextView) bindings[1]
        );
    this.headLayout.setTag(null);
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

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
      flag 1 (0x2L): null
    flag mapping end*/
}
