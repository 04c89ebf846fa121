/*
 * Wraps a single label. setFlag stores a Boolean, sets bit 0x1 and schedules a pass. Each pass
 * whose snapshot holds 0x1 or the full-rebind bit 0x2 either shows the label or takes it out of
 * layout.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/flag as FlagBinding, finding its views by id.
 * A pass shows the introduction label only while flag (the user's isNeedPayArea) holds.
 */
public class FlagBindingImpl extends FlagBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The label is slot 1, the only view passed to the parent.
    sViewsWithIds.put(R.id.label_text, 1);
  }

  /**
   * 0x1 marks a new flag and 0x2 a full rebind. Starting with all bits set keeps the binding
   * pending until the first pass.
   */
  private long mDirtyFlags = -1L;

  public FlagBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the label plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FlagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Makes the first pass set the label's visibility even if setFlag is never called.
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
    // Other ids return false; a value that is not a Boolean throws ClassCastException at the cast.
    if (BR.flag == variableId) {
      setFlag((Boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFlag(@Nullable Boolean flag) {
    this.mFlag = flag;
    synchronized (this) {
      // ORed so that a pending full rebind is kept.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.flag);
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
      dirtyFlags = mDirtyFlags;
      // Zeroing under the lock means a setFlag call made during the pass leaves its bit for the
      // next pass.
      mDirtyFlags = 0;
    }
    Boolean flag = mFlag;
    if ((dirtyFlags & 0x3L) != 0) {
      // safeUnbox treats null as false. Example: a flag of true gives VISIBLE, while false or a
      // flag never set gives GONE, so the label takes no room in the layout.
      this.labelText.setVisibility(ViewDataBinding.safeUnbox(flag) ? View.VISIBLE : View.GONE);
    }
  }
}
