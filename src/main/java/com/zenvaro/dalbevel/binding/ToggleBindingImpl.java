/*
 * Binds a toggle row of seven views to ToggleBinding and drives two of them from variables.
 * leftIcon shows as selected while the observed checked flag is true, and leftIcon and valueText
 * share the click listener. Bit 0x1 tracks checked, including its value changing through
 * observable slot 0, 0x2 tracks clickListener, and 0x4 marks a full rebind. executeBindings
 * applies only the parts whose bits are set.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateTextView;

/**
 * Binds layout/toggle as ToggleBinding, finding its views by id: the level guide's check follows
 * checked, and the check and its text take the click listener.
 */
public class ToggleBindingImpl extends ToggleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The seven ids fill slots 1 to 7 in the order the constructor casts them, so title_text must
    // be a StateTextView and action_layout a LinearLayout.
    sViewsWithIds.put(R.id.arrow_right, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.left_icon, 3);
    sViewsWithIds.put(R.id.value_text, 4);
    sViewsWithIds.put(R.id.container, 5);
    sViewsWithIds.put(R.id.status_icon, 6);
    sViewsWithIds.put(R.id.action_layout, 7);
  }

  private long mDirtyFlags = -1L;

  public ToggleBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots are used, and the constructor reads slots 1 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ToggleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 reserves the single observable slot, which checked uses.
    super(bindingComponent, root, 1
        , (AppCompatImageView) bindings[1]
        , (StateTextView) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (ConstraintLayout) bindings[5]
        , (AppCompatImageView) bindings[6]
        , (LinearLayout) bindings[7]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 alone marks a full rebind, and both masks in executeBindings include it, so the
      // first pass applies the selection and the listeners.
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
    if (BR.checked == variableId) {
      setChecked((ObservableBoolean) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setChecked(@Nullable ObservableBoolean checked) {
    // Registration moves the change listener to the new ObservableBoolean, or drops it when null
    // is passed, before the field is replaced.
    updateRegistration(0, checked);
    this.checked = checked;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.checked);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    // The listener is a plain field with no observable slot, so only this setter marks bit 0x2.
    this.clickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A change in the registered ObservableBoolean sets bit 0x1 again, and returning true lets the
    // base class schedule the rebind.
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
      // The flags are copied and cleared under the lock, so a change that arrives during the pass
      // sets a new bit and requests another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // android:selected="@{checked}" on the "don't show again" check
    if ((dirtyFlags & 0x5L) != 0) {
      // Mask 0x5 means checked changed or a full rebind. Example: a null checked, or one holding
      // false, gives false, so the icon is not selected, while one holding true selects it.
      leftIcon.setSelected(checked != null && checked.get());
    }
    // android:onClick="@{clickListener}" on the check and its text
    if ((dirtyFlags & 0x6L) != 0) {
      // Mask 0x6 means the listener changed or a full rebind, and a null listener is assigned as
      // it is to both views.
      leftIcon.setOnClickListener(clickListener);
      valueText.setOnClickListener(clickListener);
    }
  }
}
