/*
 * Binds a video control layout containing a catalog view, with no bound variables or observed
 * fields. The root becomes videoControl at index 0, and catalogLayout is found by id at index 1.
 * invalidateAll sets bit 0x1, but executeBindings only clears the flags, so nothing is ever
 * written to the views.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.dalbevel.ui.player.control.VideoControl;
import com.dalbevel.ui.player.view.CatalogLayout;

public class VideoCatalogBindingImpl extends VideoControlBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.catalogLayout, 1);
  }

  /**
   * Starting with every bit set makes the binding report pending until executeBindings first runs.
   */
  private long mDirtyFlags = -1L;

  public VideoCatalogBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two slots cover indexes 0 and 1, the only ones used below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private VideoCatalogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CatalogLayout) bindings[1]
        , (VideoControl) bindings[0]
        );
    // Only the root view's tag is reset here.
    this.videoControl.setTag(null);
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
