/*
 * Wraps an expandable panel. The constructor maps six views by id for the parent and asks for a
 * first pass; the close and ask buttons are not mapped and are looked up from the root on each
 * pass. setPosition and setClickListener store their value, OR in a bit and schedule a pass. The
 * pass snapshots and clears the bits, then updates the buttons' listener and the ask button's
 * color only when the matching bit or the full-rebind bit is set.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/expandable_position as ExpandablePositionBinding, finding its views by id. The
 * close and ask buttons take the click listener; the ask button is blue while position is 3 (a
 * question can be asked), else grey. Bits: 0x1 position, 0x2 the listener, 0x4 a full rebind.
 */
public class ExpandablePositionBindingImpl extends ExpandablePositionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers must line up with the casts in the private constructor; close and ask have no
    // entry here.
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.top_line, 2);
    sViewsWithIds.put(R.id.title_text, 3);
    sViewsWithIds.put(R.id.bottom_line, 4);
    sViewsWithIds.put(R.id.layout, 5);
    sViewsWithIds.put(R.id.list_view, 6);
  }

  /**
   * Starting with all bits set keeps the binding pending until the first pass.
   */
  private long mDirtyFlags = -1L;

  public ExpandablePositionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the six mapped views plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ExpandablePositionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (View) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (View) bindings[4]
        , (LinearLayout) bindings[5]
        , (RecyclerView) bindings[6]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 passes both tests in the pass (against 0x6 and against 0x5), so the first pass sets
      // both the listener and the color.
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
    // Other ids return false. A position that is not an Integer, or a listener that is not a
    // View.OnClickListener, throws ClassCastException at the cast.
    if (BR.position == variableId) {
      setPosition((Integer) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPosition(@Nullable Integer position) {
    this.position = position;
    synchronized (this) {
      // ORed so that a pending listener bit or full-rebind bit stays set.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.position);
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
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The panel's close and ask buttons take the click listener.
    if ((dirtyFlags & 0x6L) != 0) {
      // Both ids are resolved against the root at pass time, so both views must exist in the
      // inflated tree; a null listener is passed on unchanged.
      getRoot().findViewById(R.id.close).setOnClickListener(clickListener);
      getRoot().findViewById(R.id.ask).setOnClickListener(clickListener);
    }
    // Example: after setPosition alone the snapshot is 0x1. Then 0x1 & 0x6 is zero, so the
    // listeners stay, and 0x1 & 0x5 is nonzero, so the color is redone.
    if ((dirtyFlags & 0x5L) != 0) {
      // The null check comes first, so a null position yields false instead of failing to unbox.
      // Example: 3 gives the primary color, and 2 or null gives the fixed color literal. The ask
      // view must be a TextView for the cast below.
      boolean canAsk = position != null && position == 3;
      ((TextView) getRoot().findViewById(R.id.ask)).setTextColor(canAsk
          ? ViewDataBinding.getColorFromResource(getRoot(), R.color.colorPrimary) : 0xFF999999);
    }
  }
}
