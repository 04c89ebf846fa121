/*
 * Locates eleven views by id and hands them to StateItemBinding, then serves one variable,
 * clickListener. Setting it through setVariable or setClickListener stores it, sets bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2. A pass reads and clears the flags under the
 * lock, then looks up btnClose and linearGetGiftCourse on the root and gives both of them the
 * listener. Neither of those ids is in sViewsWithIds, so they are searched for on each pass
 * instead of being located once.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;

/**
 * Binds layout/activity_gift_course_ad as StateItemBinding, finding its views by id.
 * Its layout expressions did not survive except the click listener, which a pass hands to the
 * close button (btnClose) and the get button (linearGetGiftCourse); callers set the other views.
 */
public class StateItemBindingImpl extends StateItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.state_image, 1);
    sViewsWithIds.put(R.id.icon_image, 2);
    sViewsWithIds.put(R.id.state_text, 3);
    sViewsWithIds.put(R.id.title_text, 4);
    sViewsWithIds.put(R.id.check_box, 5);
    sViewsWithIds.put(R.id.selected_icon, 6);
    sViewsWithIds.put(R.id.arrow_icon, 7);
    sViewsWithIds.put(R.id.root_layout, 8);
    sViewsWithIds.put(R.id.detail_text, 9);
    sViewsWithIds.put(R.id.extra_text, 10);
    sViewsWithIds.put(R.id.hint_text, 11);
  }

  /**
   * Replaced by 0x2 in the constructor's invalidateAll before any pass runs.
   */
  private long mDirtyFlags = -1L;

  public StateItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 slots: the root at index 0 and the eleven mapped ids at 1 to 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private StateItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateImageView) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (StateTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (CheckBox) bindings[5]
        , (AppCompatImageView) bindings[6]
        , (AppCompatImageView) bindings[7]
        , (ConstraintLayout) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[11]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the full-rebind bit and sits above the listener's bit 0x1.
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
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized (this) {
      // OR keeps a pending 0x2, so a full rebind that was requested earlier still happens.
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
    synchronized (this) {
      // Copying and then zeroing under the lock means a change that lands during the pass sets new
      // bits and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The dialog's close button and its get-the-course button take the click listener.
    if ((dirtyFlags & 0x3L) != 0) {
      // Requires views with these ids under the root, because findViewById returns null when no
      // such view exists.
      getRoot().findViewById(R.id.btnClose).setOnClickListener(clickListener);
      getRoot().findViewById(R.id.linearGetGiftCourse).setOnClickListener(clickListener);
    }
  }
}
