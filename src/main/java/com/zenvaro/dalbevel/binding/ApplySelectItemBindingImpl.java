/*
 * Shows the start time of an ApplySelectInfo's first date in titleView. setSelectInfo stores the
 * object, registers it as observed slot 0, sets dirty bit 0x1 and requests a rebind. invalidateAll
 * replaces the flags with bit 0x2. Notices from slot 0 with field id 0 also set bit 0x1.
 * executeBindings later takes and clears the flags under the lock and pushes the text when either
 * bit is set.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenvaro.dalbevel.R;
import com.dalbevel.model.courseplan.apply.ApplyFirstDateInfo;
import com.dalbevel.model.courseplan.apply.ApplySelectInfo;

public class ApplySelectItemBindingImpl extends ItemApplySelectBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.actionText, 2);
    sViewsWithIds.put(R.id.price, 3);
    sViewsWithIds.put(R.id.priceAction, 4);
  }

  private final ConstraintLayout rootLayout;

  /**
   * -1L sets every bit, so hasPendingBindings reports true from the moment the object exists until
   * the first executeBindings clears the flags.
   */
  private long mDirtyFlags = -1L;

  public ApplySelectItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ApplySelectItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count 1 matches the single observed slot 0 used by updateRegistration. The
    // views must follow the superclass parameter order (titleView, priceAction, actionText,
    // price), which is why index 4 comes before 2 and 3.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]
        , (AppCompatImageView) bindings[4]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        );
    this.titleView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 75 is the same id setSelectInfo passes to notifyPropertyChanged. Any other id returns false.
    // Id 75 with an object that is not an ApplySelectInfo throws ClassCastException.
    if (75 == variableId) {
      setSelectInfo((ApplySelectInfo) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setSelectInfo(ApplySelectInfo SelectInfo) {
    updateRegistration(0, SelectInfo);
    this.selectInfo = SelectInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onSelectInfoChanged((ApplySelectInfo) object, fieldId);
    }
    return false;
  }
  private boolean onSelectInfoChanged(ApplySelectInfo SelectInfo, int fieldId) {
    // field id 0 means that all properties changed
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String selectInfoFirstDateInfoStartTime = null;
    ApplySelectInfo selectInfo = this.selectInfo;
    ApplyFirstDateInfo selectInfoFirstDateInfo = null;

    // For example, after setSelectInfo alone dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so the
    // values are read. A null selectInfo or a null firstDateInfo leaves startTime null, and
    // setText then receives null.
    if ((dirtyFlags & 0x3L) != 0) {

        if (selectInfo != null) {
            // read selectInfo.firstDateInfo
            selectInfoFirstDateInfo = selectInfo.getFirstDateInfo();
        }

        if (selectInfoFirstDateInfo != null) {
            // read selectInfo.firstDateInfo.startTime
            selectInfoFirstDateInfoStartTime = selectInfoFirstDateInfo.getStartTime();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, selectInfoFirstDateInfoStartTime);
    }
  }
  /* flag mapping
      flag 0 (0x1L): selectInfo
      flag 1 (0x2L): null
    flag mapping end*/
}
