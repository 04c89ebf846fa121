package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.apply.SubjectApplyInfoList;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/subject_apply as SubjectApplyBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class SubjectApplyBindingImpl extends SubjectApplyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
  }

  private long mDirtyFlags = -1L;

  public SubjectApplyBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private SubjectApplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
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
    if (BR.pageIndex == variableId) {
      setPageIndex((Integer) variable);
    } else if (BR.subjectApplyInfoList == variableId) {
      setSubjectApplyInfoList((ObservableArrayList<SubjectApplyInfoList>) variable);
    } else if (BR.subjectApplyInfo == variableId) {
      setSubjectApplyInfo((SubjectApplyInfoList) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPageIndex(@Nullable Integer pageIndex) {
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.pageIndex);
    super.requestRebind();
  }

  @Override
  public void setSubjectApplyInfoList(@Nullable ObservableArrayList<SubjectApplyInfoList> subjectApplyInfoList) {
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.subjectApplyInfoList);
    super.requestRebind();
  }

  @Override
  public void setSubjectApplyInfo(@Nullable SubjectApplyInfoList subjectApplyInfo) {
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.subjectApplyInfo);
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
  }
}
