/*
 * Fills an apply-info row from three variables: a title, a selected flag and an ApplySelectInfo.
 * Each setter stores its value, ORs in its own dirty bit (0x1 selection, 0x2 flag, 0x4 title) and
 * requests a rebind. invalidateAll sets 0x8, which every mask in executeBindings includes, so a
 * full refresh redoes all views. The selection is also registered in observer slot 0, so a change
 * inside it reaches onFieldChange and reruns the selected check without any setter being called.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.courseplan.apply.ApplySelectInfo;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/item_apply_info_item as ApplySelectFragmentBinding, finding its views by id.
 * A pass shows the item's title, enables it as the binder's selected flag says (a time that
 * can't be taken is greyed), and marks it selected while the apply selection (registered in slot
 * 0) holds an item of that name.
 */
public class ItemApplyInfoItemBinding extends ApplySelectFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.value_text, 2);
    sViewsWithIds.put(R.id.arrow_icon, 3);
  }

  private long mDirtyFlags = -1L;

  public ItemApplyInfoItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemApplyInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A localFieldCount of 1 reserves the single observer slot that setSelectInfo uses for the
    // selection.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatImageView) bindings[3]);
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
    if (BR.selectInfo == variableId) {
      setSelectInfo((ApplySelectInfo) variable);
    } else if (BR.selected == variableId) {
      setSelected((Boolean) variable);
    } else if (BR.title == variableId) {
      setTitle((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSelectInfo(@Nullable ApplySelectInfo selectInfo) {
    // Points observer slot 0 at the new selection before storing it, so later changes inside this
    // object call onFieldChange.
    updateRegistration(0, selectInfo);
    this.mSelectInfo = selectInfo;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.selectInfo);
    super.requestRebind();
  }

  @Override
  public void setSelected(@Nullable Boolean selected) {
    this.mSelected = selected;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.selected);
    super.requestRebind();
  }

  @Override
  public void setTitle(@Nullable String title) {
    this.mTitle = title;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.title);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the apply selection: a changed choice re-marks the tile.
    switch (localFieldId) {
      case 0:
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared under the lock. A setter running during the pass then sets
    // fresh bits and schedules another pass instead of having its change lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ApplySelectInfo selectInfo = mSelectInfo;
    Boolean selected = mSelected;
    String title = mTitle;
    boolean titleSelected = false;
    // 0xd covers the selection (0x1), the title (0x4) and a full refresh (0x8), because the mark
    // depends on both values. Example: calling only setSelected gives flags 0x2, and 0x2 & 0xd is
    // 0, so the mark is neither recomputed nor reapplied below.
    if ((dirtyFlags & 0xdL) != 0) {
      // unchosen slots hold empty names, so an empty title is never marked
      if (selectInfo != null && title != null && !title.isEmpty()) {
        titleSelected = selectInfo.isSelect(title);
      }
    }
    // 0xc means the title bit or a full refresh; a null title is passed through and clears the
    // text.
    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(this.titleText, title);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      // 0xa means the selected bit or a full refresh. safeUnbox turns a null Boolean into false,
      // so a row whose flag was never set is shown disabled.
      this.titleText.setEnabled(ViewDataBinding.safeUnbox(selected));
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.titleText.setSelected(titleSelected);
    }
  }
}
