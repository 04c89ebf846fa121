/*
 * Keeps the option row's check and label in step with a shared ObservableBoolean and a click
 * listener. Each setter stores its value, marks its dirty bit and asks for a rebind. A flip inside
 * the registered boolean comes back through onFieldChange on slot 0 and marks the same bit as
 * setState. executeBindings then takes and clears the bits under the lock and redoes only the
 * views whose inputs changed. invalidateAll marks 0x4, which both of its masks contain, so the
 * first pass after construction sets everything.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/option as OptionBinding, finding its views by id: the "don't show again" check
 * (icon_view) is selected while state is true, observed in slot 0, and the check and its label
 * (text_view) take the click listener.
 */
public class OptionBindingImpl extends OptionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.icon_view, 2);
    sViewsWithIds.put(R.id.text_view, 3);
    sViewsWithIds.put(R.id.container, 4);
  }

  /**
   * All bits stay set until the constructor's invalidateAll replaces them with 0x4. Any non-zero
   * value makes hasPendingBindings report true.
   */
  private long mDirtyFlags = -1L;

  public OptionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The array must be larger than the highest index in sViewsWithIds, which is 4 here, so it has
    // five slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private OptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There is one local field slot, which setState uses to observe the boolean.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (LinearLayout) bindings[4]);
    setRootTag(root);
    // Without this call the check and its listener would stay unset until some setter ran.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Setters and field callbacks may run on other threads than the binding pass, so every read
    // and write of mDirtyFlags holds the instance lock.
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
    // An unknown id returns false. A value of the wrong type throws ClassCastException at the
    // cast.
    if (BR.state == variableId) {
      setState((ObservableBoolean) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setState(@Nullable ObservableBoolean state) {
    // This moves slot 0's listener from the old boolean to this one. Passing null only drops the
    // old registration, so later flips of the old boolean no longer trigger a rebind.
    updateRegistration(0, state);
    this.mState = state;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.state);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 exists. Returning true tells the base class that a rebind is needed.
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
      // The bits are taken and cleared before any view is touched. A change that arrives during
      // the pass then marks bits for the next pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // android:selected="@{state}" on the check
    if ((dirtyFlags & 0x5L) != 0) {
      // A null holder counts as false, so the check shows unselected. For example, dirtyFlags 0x1
      // (the state flipped) matches 0x5 but not 0x6, so only the selection is redone.
      iconView.setSelected(mState != null && mState.get());
    }
    // android:onClick="@{clickListener}" on the check and its label
    if ((dirtyFlags & 0x6L) != 0) {
      iconView.setOnClickListener(mClickListener);
      textView.setOnClickListener(mClickListener);
    }
  }
}
