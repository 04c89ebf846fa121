/*
 * Finds the two text labels, the wheel, the container and the title by id and passes them in slot
 * order to the base class; it accepts no variables and registers no observables. Its dirty bit
 * only records whether a pass is due, and a pass clears it without touching a view.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.WheelView;

/**
 * Binds layout/wheel_dialog as WheelDialogBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class WheelDialogBindingImpl extends WheelDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.left_text, 1);
    sViewsWithIds.put(R.id.right_text, 2);
    sViewsWithIds.put(R.id.wheel_view, 3);
    sViewsWithIds.put(R.id.container, 4);
    // Slot numbers must match the bindings[1] to bindings[5] casts in the constructor; slot 0 is
    // the root, so mapBindings gets 6.
    sViewsWithIds.put(R.id.title_text, 5);
  }

  private long mDirtyFlags = -1L;

  public WheelDialogBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private WheelDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view found under one of these ids but of another type than its cast throws
    // ClassCastException when the binding is built.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (WheelView) bindings[3]
        , (StateConstraintLayout) bindings[4]
        , (TextView) bindings[5]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only the full-rebind bit exists, so this replaces whatever was pending.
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
    // No variable is known to this layout; every id is rejected.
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
