/*
 * Builds a HeadLayoutBinding from a header view that has already been inflated. The public
 * constructor walks the view tree with mapBindings into nine slots: slot 0 is the root, and slots
 * 1 to 8 are found through the id table in sViewsWithIds. The private constructor then casts each
 * slot to its view type. The layout has no variables or expressions, so a binding pass only clears
 * the dirty flag.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

public class HeadLayoutBindingImpl extends HeadLayoutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts at -1, with all bits set, so hasPendingBindings reports true until the first
   * executeBindings sets it to 0.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297484, 1);
    sViewsWithIds.put(2131298726, 2);
    sViewsWithIds.put(2131298729, 3);
    sViewsWithIds.put(2131298727, 4);
    sViewsWithIds.put(2131297937, 5);
    sViewsWithIds.put(2131297719, 6);
    sViewsWithIds.put(2131296291, 7);
    sViewsWithIds.put(2131297212, 8);
  }

  public HeadLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 9 is the slot count: the root plus the eight ids registered above. An index in sViewsWithIds
    // at or above 9 would fall outside the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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

  private HeadLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, is the StateHeadLayout; slot 1 goes in as leftImage and so becomes
    // backImage.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (StateHeadLayout) bindings[0]
        , (AppCompatImageView) bindings[1]
        , (View) bindings[6]
        , (AppCompatImageView) bindings[5]
        , (RelativeLayout) bindings[2]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[3]
        );
    // Clears the binding tag the layout put on the root, so that view's tag is free again;
    // setRootTag then lets DataBindingUtil find this binding from the root.
    this.headLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }
}
