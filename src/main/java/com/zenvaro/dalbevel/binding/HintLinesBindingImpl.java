/*
 * Finds ten views of hint_lines and passes them to the base class in slot order: text views, an
 * icon, two line views and a retry view. No variables or observables exist. The only dirty bit is
 * 0x1 from invalidateAll, and each pass just clears it, so no pass writes to any view.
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

import com.zenvaro.dalbevel.R;

/**
 * Binds layout/hint_lines as HintLinesBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class HintLinesBindingImpl extends HintLinesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers must match the constructor's casts. For example, slot 1 (empty_text) is an
    // AppCompatTextView and slots 5 and 6 are plain Views. A layout whose view has a different
    // type fails with ClassCastException at construction.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.empty_text, 1);
    sViewsWithIds.put(R.id.one, 2);
    sViewsWithIds.put(R.id.two, 3);
    sViewsWithIds.put(R.id.icon, 4);
    sViewsWithIds.put(R.id.top_line, 5);
    sViewsWithIds.put(R.id.bottom_line, 6);
    sViewsWithIds.put(R.id.retry, 7);
    sViewsWithIds.put(R.id.hint_text, 8);
    sViewsWithIds.put(R.id.three, 9);
    sViewsWithIds.put(R.id.four, 10);
  }

  private long mDirtyFlags = -1L;

  public HintLinesBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 slots: the root plus the ten ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private HintLinesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatImageView) bindings[4]
        , (View) bindings[5]
        , (View) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[10]);
    setRootTag(root);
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
    // No variables exist, so every id is rejected.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the whole pass, so hasPendingBindings turns false once it runs.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
