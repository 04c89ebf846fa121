/*
 * Binds one subject tile, which is the root text view itself, to a SubjectApplyInfoList item and
 * to an ObservableArrayList of selected items. The flags are 0x1 for pageIndex, 0x2 for the list,
 * 0x4 for the item and 0x8 for a full rebind. The list is watched in observable slot 0, so adding
 * or removing entries raises 0x2. A pass sets the text from the item when the item or everything
 * has changed, and the selected state when the list, the item or everything has changed. pageIndex
 * is stored and notified but drives no view.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.courseplan.apply.SubjectApplyInfoList;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/subject_apply as SubjectApplyBinding: its root is the subject tile. A pass shows
 * the subject's name and marks the tile selected while the shared selection list (registered in
 * slot 0) holds it.
 */
public class SubjectApplyBindingImpl extends SubjectApplyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Left empty because the only view used is the root, which mapBindings puts at index 0.
    sViewsWithIds = new SparseIntArray();
  }

  @NonNull
  private final AppCompatTextView mboundView0;

  private long mDirtyFlags = -1L;

  public SubjectApplyBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // A single slot, for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private SubjectApplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1);
    this.mboundView0 = (AppCompatTextView) bindings[0];
    // Clears the root's plain tag; setRootTag then attaches the binding itself.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 sits above the three variable bits and falls inside both masks, 0xc and 0xe.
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
      // The cast is to Integer, so null is accepted but a different boxed type throws
      // ClassCastException.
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
    this.pageIndex = pageIndex;
    synchronized (this) {
      // No mask in executeBindings includes 0x1, so a change of page index alone runs a pass that
      // writes nothing.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.pageIndex);
    super.requestRebind();
  }

  @Override
  public void setSubjectApplyInfoList(@Nullable ObservableArrayList<SubjectApplyInfoList> subjectApplyInfoList) {
    // Moves the list listener from any previous list to this one; null simply clears slot 0.
    updateRegistration(0, subjectApplyInfoList);
    this.subjectApplyInfoList = subjectApplyInfoList;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.subjectApplyInfoList);
    super.requestRebind();
  }

  @Override
  public void setSubjectApplyInfo(@Nullable SubjectApplyInfoList subjectApplyInfo) {
    this.subjectApplyInfo = subjectApplyInfo;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.subjectApplyInfo);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the selection list: an added or removed subject re-marks the tile.
    switch (localFieldId) {
      case 0:
        // Every notification from slot 0 is taken, whatever its fieldId.
        synchronized (this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SubjectApplyInfoList subjectApplyInfo = this.subjectApplyInfo;
    ObservableArrayList<SubjectApplyInfoList> subjectApplyInfoList = this.subjectApplyInfoList;
    String subjectName = null;
    boolean subjectSelected = false;
    if ((dirtyFlags & 0xcL) != 0) {
      if (subjectApplyInfo != null) {
        subjectName = subjectApplyInfo.getSubjectName();
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // contains compares by equals, and with a null item it looks for a null entry. Example: if
      // the list holds A and B, the tile for B is selected; removing B raises 0x2, this line
      // reruns and the tile is unselected.
      subjectSelected = subjectApplyInfoList != null && subjectApplyInfoList.contains(subjectApplyInfo);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(this.mboundView0, subjectName);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      this.mboundView0.setSelected(subjectSelected);
    }
  }
}
