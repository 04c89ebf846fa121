/*
 * Binds a panel layout: an icon, a MaxRecyclerView, a root ConstraintLayout and a title, found by
 * id and passed in that order to RecyclerPanelBinding. The only variable is the click listener.
 * setVariable routes BR.clickListener to setClickListener, which stores the listener, sets dirty
 * bit 0x1, notifies observers and requests a rebind. executeBindings only resets the flags.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.MaxRecyclerView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/recycler_with_panel as RecyclerPanelBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class RecyclerPanelBindingImpl extends RecyclerPanelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Indices 1 to 4 must match the order of the casts passed to the superclass constructor.
    sViewsWithIds.put(R.id.icon_view, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
    sViewsWithIds.put(R.id.root_layout, 3);
    sViewsWithIds.put(R.id.title_text, 4);
  }

  private long mDirtyFlags = -1L;

  public RecyclerPanelBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots hold indices up to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RecyclerPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (MaxRecyclerView) bindings[2]
        , (ConstraintLayout) bindings[3]
        , (AppCompatTextView) bindings[4]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 marks a full rebind, which keeps it apart from the listener's bit 0x1.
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
    // Any other id leaves the binding unchanged and returns false.
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized (this) {
      // OR-ing keeps a pending full-rebind bit set when the listener changes before the next pass.
      mDirtyFlags |= 0x1L;
    }
    // Notifying BR.clickListener lets anything observing this binding react to the new listener.
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No view reads the flags here, so dropping them is the whole pass.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
