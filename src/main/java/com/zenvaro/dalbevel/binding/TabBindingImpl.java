/*
 * Connects the tab screen's layout to a TabBinding by finding four views by id and handing them to
 * the superclass. It declares no variables and observes nothing. Construction maps the views, tags
 * the root and marks the binding dirty so that a pass is requested. That pass only resets the
 * dirty flags, so callers set every view's content.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;

/**
 * Binds layout/activity_select_school_tab as TabBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class TabBindingImpl extends TabBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id maps to the array index that mapBindings fills for that view, and these numbers must
    // match the bindings[n] casts in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_view, 1);
    sViewsWithIds.put(R.id.tab_layout, 2);
    sViewsWithIds.put(R.id.title_view, 3);
    sViewsWithIds.put(R.id.view_pager, 4);
  }

  /**
   * Starts with every bit set, and the constructor's invalidateAll call narrows it to the single
   * full-rebind bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public TabBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots are used, and the constructor reads only slots 1 to 4, the views listed in the
    // static block.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private TabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateImageView) bindings[1]
        , (TabLayout) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (ViewPager) bindings[4]);
    setRootTag(root);
    // Tagging the root lets the binding be found again from its view, and invalidateAll then keeps
    // hasPendingBindings true until the first pass runs.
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
    // No variable id is recognised, so every id reports false to the caller.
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
      mDirtyFlags = 0;
    }
  }
}
