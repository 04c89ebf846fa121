/*
 * Binds a label layout of a root ConstraintLayout and a text view, found by id. Its one variable
 * is an ObservableBoolean held in observable slot 0. Setting a new one through setVariable or
 * setSelectedState swaps the registration and sets bit 0x1, and a later change of its value
 * reaches onFieldChange and sets the same bit. Either way, the next executeBindings snapshots and
 * clears the flags and recolours the label from the flag's current value.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/selectable_label as SelectableLabelBinding, finding its views by id. selectedState
 * is the HD player's full-screen flag: the label takes a light colour on the dark full-screen
 * panel, else a dark one. Bit 0x1 means the flag (or its value) changed, 0x2 a full rebind.
 */
public class SelectableLabelBindingImpl extends SelectableLabelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Indices 1 and 2 must match the order of the casts passed to SelectableLabelBinding.
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.label_text, 2);
  }

  private long mDirtyFlags = -1L;

  public SelectableLabelBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private SelectableLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 observes selectedState.
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[1]
        , (AppCompatTextView) bindings[2]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 lies inside the 0x3 mask, so the first pass colours the label even before any flag is
      // set.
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
    if (BR.selectedState == variableId) {
      setSelectedState((ObservableBoolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSelectedState(@Nullable ObservableBoolean selectedState) {
    // updateRegistration moves the listener from any earlier ObservableBoolean to this one, so
    // only the latest flag can trigger a recolour; a null removes the listener.
    updateRegistration(0, selectedState);
    this.selectedState = selectedState;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.selectedState);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      synchronized (this) {
        // A value change uses the same bit as a new object, because the colour depends only on the
        // current value.
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Snapshot and reset under the lock, so a change arriving mid-pass is not lost.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // A null state counts as false, so without a flag the label keeps the non-full-screen
      // colour.
      boolean fullScreen = selectedState != null && selectedState.get();
      // Example: get() returns true, so the text becomes opaque white 0xFFFFFFFF; false gives
      // opaque 0xFF333333.
      this.labelText.setTextColor(fullScreen ? 0xFFFFFFFF : 0xFF333333);
    }
  }
}
