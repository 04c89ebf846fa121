/*
 * Binds one study-level row to two inputs: the row's StudyLevel, level, and an ObservableField
 * holding the current selection, levelField. Bit 0x1 marks a changed selection, 0x2 a changed
 * level and 0x4 a full rebind. The field is also registered in observable slot 0, so a set on it
 * from elsewhere raises bit 0x1 through onFieldChange. A pass rewrites personCount only when the
 * level or everything has changed, but it recomputes the selected state on any change. nameView is
 * passed to the base class and is never written here.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.courseplan.StudyLevel;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/study_level_outline as StudyLevelBinding, finding its views by id.
 * A pass shows the level's name in personCount and marks rootLayout selected while the
 * adapter's selection field (registered in slot 0) holds the same level (same key); the adapter
 * sets nameView to the level's target.
 */
public class StudyLevelBindingImpl extends StudyLevelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.name_view, 1);
    sViewsWithIds.put(R.id.person_count, 2);
    sViewsWithIds.put(R.id.root_layout, 3);
  }

  private long mDirtyFlags = -1L;

  public StudyLevelBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots: the root at index 0 and the three mapped ids at 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private StudyLevelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Reserves one observable slot, which levelField uses.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (ConstraintLayout) bindings[3]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 lies above both variable bits, so the masks 0x6 and 0x7 in executeBindings include it.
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
    if (BR.levelField == variableId) {
      setLevelField((ObservableField<StudyLevel>) variable);
    } else if (BR.level == variableId) {
      setLevel((StudyLevel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLevelField(@Nullable ObservableField<StudyLevel> levelField) {
    // Moves the change listener from any previous field to this one; with null the slot is simply
    // cleared.
    updateRegistration(0, levelField);
    this.mLevelField = levelField;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.levelField);
    super.requestRebind();
  }

  @Override
  public void setLevel(@Nullable StudyLevel level) {
    this.mLevel = level;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.level);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the selection field: a new selection re-marks the row.
    switch (localFieldId) {
      case 0:
        // Only fieldId 0 counts, which is the whole-object change that an ObservableField set
        // sends; other ids are ignored.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableField<StudyLevel> levelField = mLevelField;
    StudyLevel level = mLevel;
    String levelName = null;
    boolean levelSelected = false;
    // Example: after setLevel alone the flags are 0x2, and 0x2 & 0x6 is nonzero, so the name is
    // read; after only a selection change the flags are 0x1, and 0x1 & 0x6 is 0, so the text is
    // left alone.
    if ((dirtyFlags & 0x6L) != 0) {
      if (level != null) {
        levelName = level.getName();
      }
    }
    // 0x7 covers all three bits, because a change to either input can flip the selected state.
    if ((dirtyFlags & 0x7L) != 0) {
      // StudyLevel equals by key, so a selection made from a key marks its row.
      levelSelected = level != null && levelField != null && level.equals(levelField.get());
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.personCount, levelName);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // If either input is null, the row is shown unselected.
      this.rootLayout.setSelected(levelSelected);
    }
  }
}
