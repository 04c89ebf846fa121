package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.LevelBean;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/item_level as ItemLevelBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class ItemLevelBindingImpl2 extends ItemLevelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.name_view, 1);
  }

  private long mDirtyFlags = -1L;

  public ItemLevelBindingImpl2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemLevelBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
    if (BR.level == variableId) {
      setLevel((LevelBean) variable);
    } else if (BR.levelList == variableId) {
      setLevelList((ObservableArrayList<LevelBean>) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLevel(@Nullable LevelBean level) {
    this.level = level;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.level);
    super.requestRebind();
  }

  @Override
  public void setLevelList(@Nullable ObservableArrayList<LevelBean> levelList) {
    this.levelList = levelList;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.levelList);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // slot 0: the adapter's selected levels; a change reselects the row
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    updateRegistration(0, levelList);
    if (level != null) {
      // the row shows its content, is selected while the adapter's selection holds it, and is
      // disabled when the level can't be chosen
      this.nameView.setText(level.getContent());
      this.nameView.setSelected(levelList != null && levelList.contains(level));
      this.nameView.setEnabled(level.getEnabled());
    }
  }
}
