/*
 * Wires the advert layout to ImageTextActionBinding and keeps one variable, the click listener.
 * Calling setVariable or setClickListener stores the listener, raises bit 0x1, notifies property
 * observers and schedules a rebind. invalidateAll raises bit 0x2 instead. executeBindings takes a
 * snapshot of the flags and clears them under the lock; if either bit was up, it gives the
 * listener to the icon view and the value view and leaves the label view alone.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/activity_advert as ImageTextActionBinding, finding its views by id.
 * Its layout expressions did not survive except the click listener, which a pass hands to the
 * advert image and the skip text; callers set the other views.
 */
public class ActivityAdvertBinding extends ImageTextActionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon_view, 1);
    sViewsWithIds.put(R.id.label_view, 2);
    sViewsWithIds.put(R.id.value_view, 3);
  }

  /**
   * Bit 0x1 means the click listener changed and bit 0x2 means a full rebind. The starting value
   * of -1 lasts only until the constructor's invalidateAll sets 0x2.
   */
  private long mDirtyFlags = -1L;

  public ActivityAdvertBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 4 is one past the highest index, 3, so the icon, label and value views land in
    // slots 1 to 3, in the order the super constructor takes them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityAdvertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (TextView) bindings[2]
        , (AppCompatTextView) bindings[3]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
    // Any other id returns false, which tells the caller that this binding has no such variable.
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      // Or-ing the bit in keeps a pending 0x2 from invalidateAll, so the next pass still sees both
      // reasons to rebind.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reading and zeroing the flags in one locked step means a setter that runs after this block
    // leaves its bit for the next pass instead of losing it.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The skip text and the advert image take the click listener.
    if ((dirtyFlags & 0x3L) != 0) {
      iconView.setOnClickListener(mClickListener);
      valueView.setOnClickListener(mClickListener);
    }
  }
}
