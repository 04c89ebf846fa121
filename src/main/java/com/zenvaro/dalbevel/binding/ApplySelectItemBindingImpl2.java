/*
 * Fills three views from three variables: titleValue goes to titleText, subtitleValue goes to
 * subtitleText, and selectInfo decides whether rootLayout is selected. Each setter stores its
 * value, sets its own dirty bit and requests a rebind. executeBindings then takes and clears the
 * bits under the lock and touches only the views whose bits are set. selectInfo is also observed
 * in slot 0, so a change it reports re-marks the tile without the setter being called again.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.courseplan.apply.ApplySelectInfo;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/apply_select_item as ApplySelectItemBinding, finding its views by id.
 * A pass shows the level's score in titleText and its name in subtitleText, and marks rootLayout
 * selected while the apply selection (registered in slot 0) holds a level of that name.
 */
public class ApplySelectItemBindingImpl2 extends ApplySelectItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The index here is the slot in the mapped array. mapBindings below is sized 4: the root at 0
    // plus these three views, and the constructor casts by these numbers.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.subtitle_text, 2);
    sViewsWithIds.put(R.id.root_layout, 3);
  }

  /**
   * Dirty bits are 0x1 subtitle, 0x2 title, 0x4 selectInfo and 0x8 everything. The field starts as
   * all ones until invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public ApplySelectItemBindingImpl2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ApplySelectItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Reserves one local observable slot, the one selectInfo is registered in.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (ConstraintLayout) bindings[3]);
    setRootTag(root);
    // Marks everything dirty so the first pass fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 is the everything bit, and every mask in executeBindings includes it.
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
    if (BR.subtitleValue == variableId) {
      setSubtitleValue((String) variable);
    } else if (BR.titleValue == variableId) {
      setTitleValue((String) variable);
    } else if (BR.selectInfo == variableId) {
      setSelectInfo((ApplySelectInfo) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSubtitleValue(@Nullable String subtitleValue) {
    this.subtitleValue = subtitleValue;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.subtitleValue);
    super.requestRebind();
  }

  @Override
  public void setTitleValue(@Nullable String titleValue) {
    this.titleValue = titleValue;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.titleValue);
    super.requestRebind();
  }

  @Override
  public void setSelectInfo(@Nullable ApplySelectInfo selectInfo) {
    // Swaps the object observed in slot 0 before storing it, so changes from the previous
    // selection no longer reach onFieldChange.
    updateRegistration(0, selectInfo);
    this.selectInfo = selectInfo;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.selectInfo);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the apply selection: a changed choice re-marks the tile.
    switch (localFieldId) {
      case 0:
        synchronized (this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Reading and clearing happen in one locked step, so a setter running during the pass leaves
      // its bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String subtitleValue = this.subtitleValue;
    String titleValue = this.titleValue;
    ApplySelectInfo selectInfo = this.selectInfo;
    boolean levelSelected = false;
    // 0xd means subtitle (0x1), selectInfo (0x4) or everything (0x8), the only inputs to the
    // match. For example, subtitle "B" with a level named "B" selects the tile, while a null
    // selection or a null or empty subtitle leaves it unselected.
    if ((dirtyFlags & 0xdL) != 0) {
      if (selectInfo != null && subtitleValue != null && !subtitleValue.isEmpty()) {
        levelSelected = subtitleValue.equals(selectInfo.getLevelInfo().getItemName());
      }
    }
    // 0xa means the title changed (0x2) or a full rebind (0x8).
    if ((dirtyFlags & 0xaL) != 0) {
      TextViewBindingAdapter.setText(this.titleText, titleValue);
    }
    // 0x9 means the subtitle changed or a full rebind; a title-only change (0x2) skips this.
    if ((dirtyFlags & 0x9L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleText, subtitleValue);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.rootLayout.setSelected(levelSelected);
    }
  }
}
