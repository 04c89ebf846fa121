/*
 * Wires the change period time layout to CourseListBinding. Slots 1 to 4 (subtitle, state head,
 * title, recycler) go to the superclass, and slot 5, the change button, stays here. The only
 * variable is a click handler: setClickHandler stores it, raises bit 0x1, notifies observers and
 * schedules a rebind, while invalidateAll raises bit 0x2. Every pass zeroes the flags and gives
 * the handler to the change button, whichever bit caused the pass.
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
import com.zenvaro.widget.StateHeadLayout;

/**
 * Binds layout/activity_change_period_time as CourseListBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class ActivityChangePeriodTimeBinding extends CourseListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.subtitle_view, 1);
    sViewsWithIds.put(R.id.state_head, 2);
    sViewsWithIds.put(R.id.title_view, 3);
    sViewsWithIds.put(R.id.recycler_view, 4);
    sViewsWithIds.put(R.id.change_period_time_btn, 5);
  }

  // the change button: its clicks go to mClickHandler
  @NonNull
  private final View[] mClickViews;

  /**
   * Bit 0x1 means the click handler changed and bit 0x2 means a full rebind. The pass does not
   * test either bit; they only keep hasPendingBindings true until the pass runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityChangePeriodTimeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 6 is one past the change button's index, 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityChangePeriodTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (StateHeadLayout) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (RecyclerView) bindings[4]);
    // The change button is not passed to the superclass; it is reached only through this array.
    this.mClickViews = new View[] {(View) bindings[5]};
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
    // The id checked here is clickHandler, not clickListener, so a layout or caller that passes a
    // listener under the other id gets false back.
    if (BR.clickHandler == variableId) {
      setClickHandler((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      // Or-ing keeps a full-rebind bit set by invalidateAll that has not run yet.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // The handler is applied on every pass, so a null handler clears the button's listener.
    for (View view : mClickViews) {
      view.setOnClickListener(mClickHandler);
    }
  }
}
