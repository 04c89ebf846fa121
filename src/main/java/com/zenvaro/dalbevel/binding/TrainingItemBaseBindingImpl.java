/*
 * Finds the five row views by id, passes them to the base class in slot order, and tracks one
 * variable, the training bean, with a dirty bit. Storing a bean schedules a pass, but
 * executeBindings only zeroes the flags, so the bean never changes a view from here.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.TrainingBean;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateTextView;

/**
 * Binds layout/training_item_base as TrainingItemBaseBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class TrainingItemBaseBindingImpl extends TrainingItemBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.subtitle_view, 2);
    sViewsWithIds.put(R.id.time_view, 3);
    sViewsWithIds.put(R.id.count_view, 4);
    // Values 1 to 5 are slots in the array mapBindings fills, read back in the same order by the
    // constructor's casts; slot 0 is the root, giving size 6.
    sViewsWithIds.put(R.id.statusView, 5);
  }

  /**
   * Bit 0x1 marks a new training, 0x2 a full rebind; -1 keeps a pass pending until the first one
   * runs.
   */
  private long mDirtyFlags = -1L;

  public TrainingItemBaseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private TrainingItemBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local field slots: no observable is registered, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (StateTextView) bindings[5]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    // Any other id returns false, telling the caller this binding has no such variable.
    if (BR.training == variableId) {
      setTraining((TrainingBean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTraining(@Nullable TrainingBean training) {
    this.mTraining = training;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.training);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing under the lock makes hasPendingBindings turn false once this pass has run.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
