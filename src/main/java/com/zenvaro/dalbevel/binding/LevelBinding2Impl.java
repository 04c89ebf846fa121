/*
 * Either setter, or a change of value inside the observed field, sets its own dirty bit and
 * requests a rebind. The next pass reads both variables together, so they can be set in either
 * order. Dirty bits are 0x1 for the observed field, 0x2 for the level and 0x4 for a full rebind,
 * and any of them re-evaluates the one expression.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.Level;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/level_2 as LevelBinding2, finding its views by id: the check (icon_image) is
 * selected while the observed field (slot 0) holds this row's level.
 */
public class LevelBinding2Impl extends LevelBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.time_text, 2);
    sViewsWithIds.put(R.id.status_text, 3);
    sViewsWithIds.put(R.id.icon_image, 4);
  }

  /**
   * All bits set at first; the constructor's invalidateAll resets this to 0x4.
   */
  private long mDirtyFlags = -1L;

  public LevelBinding2Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root at 0 and the four id-mapped views at 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LevelBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 reserves slot 0 for the ObservableField that setObservableField
    // registers.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatImageView) bindings[4]);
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
    // Returns true only for the two known ids; a variable of the wrong type fails at the cast with
    // a ClassCastException.
    if (BR.observableField == variableId) {
      setObservableField((ObservableField) variable);
    } else if (BR.level == variableId) {
      setLevel((Level) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setObservableField(@Nullable ObservableField observableField) {
    // Moves the change listener from the old field to the new one, or just drops it for null, so
    // later set calls on the field reach onFieldChange.
    updateRegistration(0, observableField);
    this.observableField = observableField;
    synchronized (this) {
      // OR keeps bits already pending, such as a level set just before.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.observableField);
    super.requestRebind();
  }

  @Override
  public void setLevel(@Nullable Level level) {
    // The level is not observed: changes inside it go unseen until setLevel or invalidateAll is
    // called again.
    this.level = level;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.level);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A value change in the field comes in on slot 0; it marks bit 0x1, and returning true makes
    // the base class schedule a pass.
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Flags are copied and cleared under the lock, so a change during the pass sets new bits for
      // the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // android:selected="@{observableField.get() == level}" on the check
    if ((dirtyFlags & 0x7L) != 0) {
      // Example: a null or empty field gives current null, and level.equals(null) is false, so the
      // icon is not selected; once the field holds this row's level it is selected. A null level
      // is never selected.
      Object current = observableField != null ? observableField.get() : null;
      iconImage.setSelected(level != null && level.equals(current));
    }
  }
}
