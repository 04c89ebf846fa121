/*
 * Wires the state item's views and two variables: an ObservableBoolean that drives the selected
 * look of the icon view, and a click listener attached to both the icon and the label. setEnabled
 * registers the boolean in observer slot 0, so flipping it later reruns the pass through
 * onFieldChange; setClickListener only stores the listener. Each setter marks its own bit and
 * requests a rebind, and executeBindings touches only the views whose bits are set.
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
 * Binds layout/item_state2 as ItemStateBinding2, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class ItemStateBinding2Impl extends ItemStateBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The ids fill slots 1–4 and 6–8. The root itself is slot 0 and is handed to the superclass as
    // a LinearLayout, so the layout's root must be one.
    sViewsWithIds.put(R.id.leading_image_view, 1);
    sViewsWithIds.put(R.id.state_text_view, 2);
    sViewsWithIds.put(R.id.root_layout, 3);
    sViewsWithIds.put(R.id.inner_image_view, 4);
    sViewsWithIds.put(R.id.inner_text_view, 6);
    sViewsWithIds.put(R.id.icon_view, 7);
    sViewsWithIds.put(R.id.label_view, 8);
  }

  private long mDirtyFlags = -1L;

  public ItemStateBinding2Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ItemStateBinding2Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount 1 reserves the observer slot for the enabled boolean.
    super(bindingComponent, root, 1
        , (AppCompatImageView) bindings[1]
        , (StateTextView) bindings[2]
        , (ConstraintLayout) bindings[3]
        , (AppCompatImageView) bindings[4]
        , (LinearLayout) bindings[0]
        , (AppCompatTextView) bindings[6]
        , (AppCompatImageView) bindings[7]
        , (AppCompatTextView) bindings[8]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the full-refresh bit and is included in both masks below; 0x1 marks the boolean and
      // 0x2 the listener.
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
    if (BR.enabled == variableId) {
      setEnabled((ObservableBoolean) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEnabled(@Nullable ObservableBoolean enabled) {
    // Moves observer slot 0 onto the new boolean before storing it, so only the current one
    // triggers rebinding.
    updateRegistration(0, enabled);
    this.enabled = enabled;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.enabled);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // android:selected="@{enabled}" on the "don't show again" check
    if ((dirtyFlags & 0x5L) != 0) {
      // Example: a boolean that flips to true gives flags 0x1, and 0x1 & 0x5 is not 0, so the icon
      // becomes selected. A null boolean shows the icon unselected.
      iconView.setSelected(enabled != null && enabled.get());
    }
    // android:onClick="@{clickListener}" on the check and its label
    if ((dirtyFlags & 0x6L) != 0) {
      // A null listener is passed through too, replacing any listener set earlier on both views.
      iconView.setOnClickListener(clickListener);
      labelView.setOnClickListener(clickListener);
    }
  }
}
