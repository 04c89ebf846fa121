/*
 * Keeps one list row's text view in step with two inputs: the training it shows and an observable
 * field holding the currently chosen training. Each setter stores its value, sets a dirty bit and
 * schedules a pass. executeBindings takes and clears the bits under the lock, then writes the
 * start date and the selected state only for the bits that are set. Changes pushed by the
 * observable field arrive through onFieldChange, which sets the same bit as setTrainingField.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.courseplan.CanApplyTrainingBean;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/training_apply_item as TrainingApplyBinding, finding its views by id.
 * A pass shows the training's start date in textView and marks it selected while the adapter's
 * selection field (registered in slot 0) holds this training.
 */
public class TrainingApplyBindingImpl extends TrainingApplyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps the text view's id to slot 1 of the array mapBindings fills; slot 0 holds the root,
    // hence a size of 2 below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_view, 1);
  }

  /**
   * Bit 0x1 is the selection field, 0x2 the training, 0x4 a full rebind; starting at all ones
   * keeps hasPendingBindings true until the first pass.
   */
  private long mDirtyFlags = -1L;

  public TrainingApplyBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private TrainingApplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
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
    if (BR.trainingField == variableId) {
      setTrainingField((ObservableField<CanApplyTrainingBean>) variable);
    } else if (BR.training == variableId) {
      setTraining((CanApplyTrainingBean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTrainingField(@Nullable ObservableField<CanApplyTrainingBean> trainingField) {
    // Registering before storing moves the change listener from the previous field to this one; a
    // null field leaves slot 0 without a listener.
    updateRegistration(0, trainingField);
    this.mTrainingField = trainingField;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.trainingField);
    super.requestRebind();
  }

  @Override
  public void setTraining(@Nullable CanApplyTrainingBean training) {
    this.mTraining = training;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.training);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the selection field: a new selection re-marks the row.
    switch (localFieldId) {
      case 0:
        // Only field id 0, which ObservableField.set sends, marks the row; any other id returns
        // false and requests no pass.
        if (fieldId == 0) {
          synchronized (this) {
            mDirtyFlags |= 0x1L;
          }
          return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Reading and zeroing in one locked step means a setter running during the pass sets bits
      // for the next pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableField<CanApplyTrainingBean> trainingField = mTrainingField;
    CanApplyTrainingBean training = mTraining;
    String trainingStartTime = null;
    boolean trainingSelected = false;
    // Mask 0x6 skips the date when only the selection changed: 0x1 & 0x6 is 0, so the text stays
    // as it is.
    if ((dirtyFlags & 0x6L) != 0) {
      if (training != null) {
        trainingStartTime = training.getStartTime();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Compares with the bean's equals; a null training or null field gives false, so the row
      // shows unselected. Flags 0x1 from a new selection still reach here because 0x1 & 0x7 is 1.
      trainingSelected = training != null && trainingField != null && training.equals(trainingField.get());
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.textView, trainingStartTime);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.textView.setSelected(trainingSelected);
    }
  }
}
