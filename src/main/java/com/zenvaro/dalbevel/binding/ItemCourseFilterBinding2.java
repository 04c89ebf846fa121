/*
 * Binds a course-filter chip whose root view is itself the TextView. It shows a FilterEntity's
 * label and marks the chip selected while that filter equals the choice held in an
 * ObservableField. The field is registered in observer slot 0, so writing a new choice into it
 * triggers onFieldChange on every chip observing that field, and each one recomputes its selected
 * state.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.coursefree.filter.FilterEntity;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/item_course_filter as ItemCourseFilterBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class ItemCourseFilterBinding2 extends ItemCourseFilterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No ids are mapped; mapBindings with a count of 1 fills only slot 0, the root.
    sViewsWithIds = new SparseIntArray();
  }

  private long mDirtyFlags = -1L;

  public ItemCourseFilterBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ItemCourseFilterBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the full-refresh bit; 0x1 stands for the filter and 0x2 for the field.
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
    if (BR.filter == variableId) {
      setFilter((FilterEntity) variable);
    } else if (BR.filterField == variableId) {
      setFilterField((ObservableField<FilterEntity>) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFilter(@Nullable FilterEntity filter) {
    this.filter = filter;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.filter);
    super.requestRebind();
  }

  @Override
  public void setFilterField(@Nullable ObservableField<FilterEntity> filterField) {
    // Observing the field, not just storing it, is what lets a new choice reach onFieldChange.
    updateRegistration(0, filterField);
    this.filterField = filterField;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.filterField);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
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
      mDirtyFlags = 0;
    }
    // The cast requires the layout's root to be a TextView; any other root type throws
    // ClassCastException here.
    TextView root = (TextView) getRoot();
    // android:text="@{filter.labelText}"
    if ((dirtyFlags & 0x5L) != 0) {
      // A null filter sets null text, clearing the label left by an earlier item.
      root.setText(filter == null ? null : filter.getLabelText());
    }
    // android:selected="@{filter == filterField}"
    if ((dirtyFlags & 0x7L) != 0) {
      // The test uses equals, not identity. Example: a filter A and a field holding an equal A
      // gives true; a null field or a field holding null gives false.
      root.setSelected(filter != null && filterField != null && filter.equals(filterField.get()));
    }
  }
}
