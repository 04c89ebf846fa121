/*
 * Implements ActionTextBinding with one variable, clickListener. Setting it marks a dirty bit and
 * requests a rebind, and the pending pass puts that listener on the cancel and confirm views. The
 * invalidateAll call in the constructor makes sure the first pass runs.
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
 * Binds layout/action_text_right_bottom as ActionTextBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class ActionTextBindingImpl extends ActionTextBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The values are slots in the array that mapBindings returns, slot 0 being the root: text_view
    // is 1, cancel is 2 and confirm is 3. This is why the size passed below is 4.
    sViewsWithIds.put(R.id.text_view, 1);
    sViewsWithIds.put(R.id.cancel, 2);
    sViewsWithIds.put(R.id.confirm, 3);
  }

  // the cancel and confirm buttons: their clicks go to clickListener
  @NonNull
  private final View[] mClickViews;

  private long mDirtyFlags = -1L;

  public ActionTextBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActionTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means nothing observable is tracked, so onFieldChange has no field to
    // report and returns false.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]);
    this.mClickViews = new View[] {(View) bindings[2], (View) bindings[3]};
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 marks a full rebind and 0x1 a changed clickListener. Any non-zero value makes
      // hasPendingBindings true until executeBindings clears it.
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
    // setVariable(BR.clickListener, l), that is id 116, stores l and returns true. Any other id,
    // such as 115, returns false and changes nothing.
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
    for (View view : mClickViews) {
      // A null listener removes any earlier one, so both buttons stop reacting to clicks.
      view.setOnClickListener(clickListener);
    }
  }
}
