/*
 * Renders one choice row from two inputs: the row's own Choice and a shared ObservableField
 * holding the selected choice. The field is registered as local field 0, so setting it anywhere
 * reaches onFieldChange. That callback sets bit 0x2 and asks for a rebind, and every row bound to
 * the same field re-evaluates its selected state. Bit 0x1 marks a new choice, 0x2 a new field or
 * field value, and 0x4 a full rebind. executeBindings takes the bits under the lock, computes the
 * text and selection, then applies only the groups whose bits are set.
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
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.courseplan.Choice;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/choice_item as ChoiceItemBinding, finding its views by id.
 * A pass shows the choice's content in titleText and marks the container selected while the
 * adapter's selection field (registered in slot 0) holds this choice.
 */
public class ChoiceItemBindingImpl extends ChoiceItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.icon_image, 2);
    sViewsWithIds.put(R.id.container, 3);
  }

  /**
   * Starts with every bit set until the constructor's invalidateAll narrows it.
   */
  private long mDirtyFlags = -1L;

  public ChoiceItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: title text, icon image and container, plus slot 0 for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ChoiceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: slot 0 is reserved for the registration made in setChoiceField.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (ConstraintLayout) bindings[3]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is included in both masks of executeBindings, so this one bit refreshes text and
      // selection.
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
    if (BR.choice == variableId) {
      setChoice((Choice) variable);
    } else if (BR.choiceField == variableId) {
      // The cast checks only for ObservableField; its element type is not checked at runtime.
      setChoiceField((ObservableField<Choice>) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setChoice(@Nullable Choice choice) {
    this.choice = choice;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.choice);
    super.requestRebind();
  }

  @Override
  public void setChoiceField(@Nullable ObservableField<Choice> choiceField) {
    // updateRegistration moves the listener in slot 0 from the previous field to this one; passing
    // null only unregisters, so the old field stops re-marking this row.
    updateRegistration(0, choiceField);
    this.choiceField = choiceField;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.choiceField);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the selection field: a new selection re-marks the row.
    switch (localFieldId) {
      case 0:
        // ObservableField.set notifies with field id 0, the id for "everything changed", so this
        // branch catches a new selected value.
        if (fieldId == 0) {
          synchronized (this) {
            mDirtyFlags |= 0x2L;
          }
          // Returning true tells the framework the binding is dirty so it schedules a rebind.
          return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Values are computed first and applied afterwards; both share the same masks.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Choice choice = this.choice;
    ObservableField<Choice> choiceField = this.choiceField;
    String choiceContent = null;
    boolean choiceSelected = false;
    // Mask 0x5 is choice changed or full rebind; a selection change alone does not touch the
    // title.
    if ((dirtyFlags & 0x5L) != 0) {
      if (choice != null) {
        choiceContent = choice.getContent();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Selected only when both inputs are present and Choice.equals matches. A null field, an
      // empty field or a different choice all give false.
      choiceSelected = choice != null && choiceField != null && choice.equals(choiceField.get());
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, choiceContent);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.container.setSelected(choiceSelected);
    }
  }
}
