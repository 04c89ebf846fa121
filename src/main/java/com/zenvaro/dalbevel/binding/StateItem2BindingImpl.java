/*
 * Locates the two-choice layout's texts, images and cards by id. The texts and images go to
 * StateItem2Binding, while the two cards, cv1 and cv2, stay private as click targets. The click
 * handler, a PlanCheckDialog.Builder, is used directly as the cards' View.OnClickListener, so that
 * builder type must implement that interface. Setting the handler marks bit 0x1 dirty and requests
 * a rebind, and each pass puts the current handler on both cards.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.courseplan.list.PlanCheckDialog;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/state_item2 as StateItem2Binding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class StateItem2BindingImpl extends StateItem2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.first_text, 1);
    sViewsWithIds.put(R.id.second_text, 2);
    sViewsWithIds.put(R.id.img1, 3);
    sViewsWithIds.put(R.id.img2, 4);
    sViewsWithIds.put(R.id.cv1, 5);
    sViewsWithIds.put(R.id.cv2, 6);
  }

  // the two choice cards: their clicks go to mClickHandler
  @NonNull
  private final View[] mClickViews;

  private long mDirtyFlags = -1L;

  public StateItem2BindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots hold the root at index 0 and the six mapped views at 1 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private StateItem2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (AppCompatImageView) bindings[4]);
    // Slots 5 and 6 are cv1 and cv2 in sViewsWithIds.
    this.mClickViews = new View[] {(View) bindings[5], (View) bindings[6]};
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 follows the handler's bit 0x1 and marks everything stale.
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
    if (BR.clickHandler == variableId) {
      // A value of another type throws ClassCastException here; null is accepted and later clears
      // the cards' listeners.
      setClickHandler((PlanCheckDialog.Builder) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickHandler(@Nullable PlanCheckDialog.Builder clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickHandler);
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
    for (View view : mClickViews) {
      // Applied on every pass without checking which bit was dirty; with a null handler each card
      // loses its listener.
      view.setOnClickListener(mClickHandler);
    }
  }
}
