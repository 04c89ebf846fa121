/*
 * Finds the ask sheet's views and sends taps from two click views to one listener. The two setters
 * store clickListener or askLayout, set a dirty bit and request a rebind. executeBindings clears
 * the bits and reattaches the stored listener to both click views on every pass, whichever bit was
 * set. Nothing is observed, so only a setter or invalidateAll can start a pass.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dalbevel.ui.player.view.AskLayout;
import com.dalbevel.widget.ImageTextViewPagerTabLayout;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/ask_player as AskPlayerBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class AskPlayerBindingImpl extends AskPlayerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Entries 1 to 6 go to the base class's view fields, and entries 7 and 8 become the click
    // views.
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.divider_view, 2);
    sViewsWithIds.put(R.id.title_text, 3);
    sViewsWithIds.put(R.id.bottom_divider_view, 4);
    sViewsWithIds.put(R.id.tab_layout, 5);
    sViewsWithIds.put(R.id.view_pager, 6);
    sViewsWithIds.put(R.id.close, 7);
    sViewsWithIds.put(R.id.tv_commit, 8);
  }

  // close and commit (tv_commit): their clicks go to clickListener
  @NonNull
  private final View[] mClickViews;

  /**
   * Bits are 0x1 click listener, 0x2 ask layout and 0x4 everything. The field is all ones until
   * the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public AskPlayerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private AskPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local observable slots, so onFieldChange never has a slot to report.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (View) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (View) bindings[4]
        , (ImageTextViewPagerTabLayout) bindings[5]
        , (ViewPager) bindings[6]);
    // The click views are held only here, in the order close then commit.
    this.mClickViews = new View[] {(View) bindings[7], (View) bindings[8]};
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the everything bit.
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
    if (BR.clickListener == variableId) {
      // A value of any other type makes this cast throw ClassCastException.
      setClickListener((View.OnClickListener) variable);
    } else if (BR.askLayout == variableId) {
      setAskLayout((AskLayout) variable);
    } else {
      // An unknown id returns false, so the caller can tell that nothing was set.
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
  public void setAskLayout(@Nullable AskLayout askLayout) {
    this.mAskLayout = askLayout;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.askLayout);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so no change is ever claimed.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The bits are cleared without being read, because the pass below does the same work whatever
    // was dirty.
    synchronized (this) {
      mDirtyFlags = 0;
    }
    for (View view : mClickViews) {
      // A null listener leaves both views with no click listener.
      view.setOnClickListener(mClickListener);
    }
  }
}
