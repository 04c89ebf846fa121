/*
 * Wires the choose area layout to ChooseAreaBinding with two variables, a PersonalInfoViewModel
 * and a click listener. Slots 1 to 5 (head layout and the area, school, grade and hint texts) go
 * to the superclass. Slots 6 to 9 (the area, school and grade rows and the submit button) stay
 * here as click targets. The view model setter raises bit 0x1, the listener setter raises 0x2, and
 * invalidateAll raises 0x4. Each pass acts only on 0x2 or 0x4, giving the listener to all four
 * targets.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.userinfo.PersonalInfoViewModel;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;

/**
 * Binds layout/activity_choose_area as ChooseAreaBinding, finding its views by id.
 * Its layout expressions did not survive: a pass sets the click listener on the area, school and
 * grade rows and the submit button; callers set the texts.
 */
public class ActivityChooseAreaBinding extends ChooseAreaBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.head_layout, 1);
    sViewsWithIds.put(R.id.area_text, 2);
    sViewsWithIds.put(R.id.school_text, 3);
    sViewsWithIds.put(R.id.grade_text, 4);
    sViewsWithIds.put(R.id.hint_text, 5);
    sViewsWithIds.put(R.id.area_layout, 6);
    sViewsWithIds.put(R.id.school_layout, 7);
    sViewsWithIds.put(R.id.grade_layout, 8);
    sViewsWithIds.put(R.id.submit_btn, 9);
  }

  // the rows and the button that take the click listener
  private final View[] clickViews;

  /**
   * Bit 0x1 is the view model, bit 0x2 the click listener and bit 0x4 a full rebind. The -1 start
   * is replaced by 0x4 in the constructor.
   */
  private long mDirtyFlags = -1L;

  public ActivityChooseAreaBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 10 is one past the submit button's index, 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivityChooseAreaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateHeadLayout) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[5]);
    // The order is area row, school row, grade row, submit button, matching slots 6 to 9. The
    // texts in slots 2 to 5 are separate views from these rows.
    clickViews = new View[] {(View) bindings[6], (View) bindings[7], (View) bindings[8], (View) bindings[9]};
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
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
    // The view model id is checked first. Both ids are distinct, so the order does not change
    // which setter runs.
    if (BR.viewModel == variableId) {
      setViewModel((PersonalInfoViewModel) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PersonalInfoViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // The view model bit is recorded, but the pass below does not test it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      // Or-ing keeps a view model bit or full-rebind bit that is still pending.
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
      // The snapshot and the clear share one lock, so a setter that runs after this block is seen
      // by the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Mask 0x6 covers the listener bit and the full-rebind bit. For example, flags of 0x1 from
    // setViewModel alone give 0x1 & 0x6 = 0, so no view is touched. Flags of 0x3 give 0x2, so all
    // four views get the listener.
    if ((dirtyFlags & 0x6L) != 0) {
      for (View v : clickViews) v.setOnClickListener(mClickListener);
    }
  }
}
