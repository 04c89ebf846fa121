/*
 * Finds the back image, divider, list and title for the base class and keeps closeBtn in
 * mboundView5. setClickListener stores the listener, sets bit 0x1, notifies observers and requests
 * a rebind. The pass writes the listener to closeBtn when that bit or the invalidation bit 0x2 is
 * set. The back image gets no listener from this binding.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;

/**
 * Binds layout/image_list as ImageListBinding, finding its views by id.
 * A pass gives the click listener to the sheet's close button (closeBtn), which
 * CoursePlanFirstTrainingDialog's onClick branches on; the dialog fills the list.
 */
public class ImageListBindingImpl extends ImageListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back_image, 1);
    sViewsWithIds.put(R.id.divider, 2);
    sViewsWithIds.put(R.id.list_view, 3);
    sViewsWithIds.put(R.id.title_text, 4);
    // closeBtn's slot 5 is not among the base-class arguments, so only this class holds it.
    sViewsWithIds.put(R.id.closeBtn, 5);
  }

  // the close button: its clicks go to clickListener
  @NonNull
  private final View mboundView5;

  /**
   * 0x1 is the click listener and 0x2 a full invalidation.
   */
  private long mDirtyFlags = -1L;

  public ImageListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the root plus the five ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ImageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateImageView) bindings[1]
        , (View) bindings[2]
        , (RecyclerView) bindings[3]
        , (AppCompatTextView) bindings[4]);
    this.mboundView5 = (View) bindings[5];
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
    // Only BR.clickListener is accepted; other ids return false.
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
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListener = this.clickListener;
    // 0x3 means the listener changed or a full invalidation. Example: with the constructor's 0x2,
    // 0x2 & 0x3 = 2, so the first pass writes the listener, which is null if none was set yet.
    if ((dirtyFlags & 0x3L) != 0) {
      this.mboundView5.setOnClickListener(clickListener);
    }
  }
}
