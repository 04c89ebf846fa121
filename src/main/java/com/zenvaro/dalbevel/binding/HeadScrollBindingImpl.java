/*
 * Finds the nine views of head_scroll that have ids and passes them to the base class. It also
 * keeps change_mobile_text a second time in mboundView9 for binding the listener. setClickListener
 * stores the listener in mClickListener, sets bit 0x1, notifies observers and requests a rebind.
 * The pass then copies the listener onto that button when the listener changed or the whole
 * binding was invalidated.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.widget.StateFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;

/**
 * Binds layout/head_scroll as HeadScrollBinding, finding its views by id.
 * A pass gives the click listener to the confirm button (change_mobile_text), which saves the
 * picked level in PlanCourseLevelActivity.onClick; the activity fills the other views.
 */
public class HeadScrollBindingImpl extends HeadScrollBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guideline, 1);
    sViewsWithIds.put(R.id.root_layout, 2);
    sViewsWithIds.put(R.id.head_layout, 3);
    sViewsWithIds.put(R.id.title_text, 4);
    sViewsWithIds.put(R.id.list_view, 5);
    sViewsWithIds.put(R.id.scroll_view, 6);
    sViewsWithIds.put(R.id.content_frame, 7);
    sViewsWithIds.put(R.id.avatar_image, 8);
    // Slot 9 feeds both a base-class field and mboundView9, and both refer to the same view.
    sViewsWithIds.put(R.id.change_mobile_text, 9);
  }

  // the confirm button: its clicks go to mClickListener
  @NonNull
  private final AppCompatTextView mboundView9;

  /**
   * 0x1 is the click listener and 0x2 a full invalidation.
   */
  private long mDirtyFlags = -1L;

  public HeadScrollBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots: the root plus the nine ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private HeadScrollBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Guideline) bindings[1]
        , (ConstraintLayout) bindings[2]
        , (StateHeadLayout) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (RecyclerView) bindings[5]
        , (NestedScrollView) bindings[6]
        , (StateFrameLayout) bindings[7]
        , (ShapeableImageView) bindings[8]
        , (AppCompatTextView) bindings[9]);
    // The same object as the bindings[9] passed above. This field is the one the pass writes the
    // listener to.
    this.mboundView9 = (AppCompatTextView) bindings[9];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is tested by the mask in executeBindings, so the first pass writes the listener even
      // if none was given, leaving it null.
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
    this.mClickListener = clickListener;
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
    // Read after the lock is released. A setter that runs at this point also sets its bit, so
    // another pass follows.
    View.OnClickListener clickListener = mClickListener;
    // 0x3 means the listener changed or a full invalidation. Example: the constructor leaves 0x2,
    // and 0x2 & 0x3 = 2, so the first pass always writes the listener.
    if ((dirtyFlags & 0x3L) != 0) {
      this.mboundView9.setOnClickListener(clickListener);
    }
  }
}
