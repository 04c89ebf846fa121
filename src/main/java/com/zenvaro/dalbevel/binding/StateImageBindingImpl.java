/*
 * Locates the state image layout's views by id, passes eleven of them to StateImageBinding and
 * keeps the last two, tvOk and tvCancel, as click targets. Its one variable, clickListener,
 * arrives through setVariable or setClickListener. Either path stores it, marks bit 0x1 dirty and
 * asks for a rebind. Each executeBindings pass clears the flags and puts the current listener on
 * both click targets, so a null listener removes any earlier one.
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
import com.zenvaro.widget.StateImageView;

/**
 * Binds layout/state_image as StateImageBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class StateImageBindingImpl extends StateImageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mask_view, 1);
    sViewsWithIds.put(R.id.state_image, 2);
    sViewsWithIds.put(R.id.title_text, 3);
    sViewsWithIds.put(R.id.divider_view, 4);
    sViewsWithIds.put(R.id.hint_text, 5);
    sViewsWithIds.put(R.id.price_text, 6);
    sViewsWithIds.put(R.id.size_text, 7);
    sViewsWithIds.put(R.id.size_right, 8);
    sViewsWithIds.put(R.id.detail_text, 9);
    sViewsWithIds.put(R.id.price_right, 10);
    sViewsWithIds.put(R.id.price_right_image, 11);
    sViewsWithIds.put(R.id.tvOk, 12);
    sViewsWithIds.put(R.id.tvCancel, 13);
  }

  // the receive and cancel buttons: their clicks go to clickListener
  @NonNull
  private final View[] mClickViews;

  private long mDirtyFlags = -1L;

  public StateImageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 slots cover the root at index 0 and the thirteen mapped ids at 1 to 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private StateImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (StateImageView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (View) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[11]);
    // Indexes 12 and 13 are tvOk and tvCancel in sViewsWithIds; they are kept here rather than
    // exposed as fields.
    this.mClickViews = new View[] {(View) bindings[12], (View) bindings[13]};
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the bit just past the variable flag 0x1 and marks a full rebind.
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
    if (BR.clickListener == variableId) {
      // The cast throws ClassCastException if the value is not a View.OnClickListener; null passes
      // through.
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
      // Sets bit 0x1 for the new listener with OR, so any earlier bits, such as a pending full
      // rebind, are kept.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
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
    // Runs on every pass whatever bits were set, so both buttons always get the listener that is
    // current at that moment.
    for (View view : mClickViews) {
      view.setOnClickListener(clickListener);
    }
  }
}
