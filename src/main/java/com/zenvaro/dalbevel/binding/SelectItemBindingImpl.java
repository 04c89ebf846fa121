/*
 * Binds a popup item layout whose title, left, right and sub texts and container are found by id.
 * The one variable, a Boolean named selected, arrives through setVariable or setSelected, sets
 * dirty bit 0x1 and requests a rebind. executeBindings snapshots and clears the flags. When 0x1 or
 * the full-rebind bit 0x2 is set, it copies the value into the sub text's selected state. Nothing
 * is observed, so a new value needs another setter call.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/select_item as SelectItemBinding, finding its views by id.
 * A pass marks the give-up item (subText) selected while the plan's give-up is pending; the popup
 * sets the items' clicks.
 */
public class SelectItemBindingImpl extends SelectItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Indices 1 to 5 must follow the order of the casts passed to SelectItemBinding.
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.left_text, 2);
    sViewsWithIds.put(R.id.right_text, 3);
    sViewsWithIds.put(R.id.sub_text, 4);
    sViewsWithIds.put(R.id.container, 5);
  }

  private long mDirtyFlags = -1L;

  public SelectItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private SelectItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[5]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the full-rebind bit and falls inside the 0x3 mask, so the first pass sets the sub
      // text's state even before selected is given.
      mDirtyFlags = 0x2L;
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
    if (BR.selected == variableId) {
      // Only a Boolean passes the cast; a null passes as well and later counts as false.
      setSelected((Boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSelected(@Nullable Boolean selected) {
    this.selected = selected;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.selected);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Snapshot and reset under the lock, so a setter call during the pass is kept for the next
      // one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean selected = this.selected;
    // Example: setSelected(true) leaves flags 0x1, which meet the 0x3 mask, so the sub text
    // becomes selected.
    if ((dirtyFlags & 0x3L) != 0) {
      // safeUnbox maps a null Boolean to false, so an unset or cleared value leaves the sub text
      // unselected.
      this.subText.setSelected(ViewDataBinding.safeUnbox(selected));
    }
  }
}
