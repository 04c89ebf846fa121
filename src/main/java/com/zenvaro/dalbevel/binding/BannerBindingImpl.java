/*
 * Holds the banner pager and index text of a layout that declares no variables. The binding only
 * finds the views and clears its single dirty bit.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Binds layout/player_banner (the player's answer-teacher banner) as BannerBinding, finding its
 * views by id. It has no variables.
 */
public class BannerBindingImpl extends BannerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // mapBindings gets size 3: the root at 0 plus these two views.
    sViewsWithIds.put(R.id.banner_pager, 1);
    sViewsWithIds.put(R.id.index_text, 2);
  }

  /**
   * There is one bit, 0x1, the everything bit set by invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public BannerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable slots.
    super(bindingComponent, root, 0
        , (BannerViewPager) bindings[1]
        , (AppCompatTextView) bindings[2]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // The first pass has no views to update and only clears the bit.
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
    // Every variable id is refused, since the layout declares none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the bit makes hasPendingBindings report false.
      mDirtyFlags = 0;
    }
  }
}
