/*
 * Maps the thirteen id'd views of the course scan screen into the CourseScanBinding fields and
 * keeps three variables: a click listener, a loading flag and a view model. Each setter stores its
 * value in the base class field, ORs in its own dirty bit (0x1, 0x2 or 0x4), notifies observers of
 * that property and requests a rebind. invalidateAll uses 0x8. executeBindings reads none of the
 * variables, so the stored values are not applied to any view here.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.ui.coursefree.scan.CourseScanViewModel;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.HeadLayout;
import com.zenvaro.widget.StateConstraintLayout;

/**
 * Binds layout/course_scan as CourseScanBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class CourseScanBindingImpl extends CourseScanBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Index order fixes the constructor's argument order: close_icon at 1 is the first view passed
    // to the base class, and title_text at 13 is the last.
    sViewsWithIds.put(R.id.close_icon, 1);
    sViewsWithIds.put(R.id.cancel_text, 2);
    sViewsWithIds.put(R.id.line_view, 3);
    sViewsWithIds.put(R.id.content_layout, 4);
    sViewsWithIds.put(R.id.edit_text, 5);
    sViewsWithIds.put(R.id.recycler_view, 6);
    sViewsWithIds.put(R.id.empty_text, 7);
    sViewsWithIds.put(R.id.content_layout2, 8);
    sViewsWithIds.put(R.id.hint_text, 9);
    sViewsWithIds.put(R.id.state_layout, 10);
    sViewsWithIds.put(R.id.head_layout, 11);
    sViewsWithIds.put(R.id.more_text, 12);
    sViewsWithIds.put(R.id.title_text, 13);
  }

  /**
   * Bits 0x1, 0x2 and 0x4 follow the three variables and 0x8 is the full-invalidate bit.
   * invalidateAll in the constructor replaces the -1 with 0x8.
   */
  private long mDirtyFlags = -1L;

  public CourseScanBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 slots is one more than the highest mapped index, 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private CourseScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (View) bindings[3]
        , (ConstraintLayout) bindings[4]
        , (AppCompatEditText) bindings[5]
        , (RecyclerView) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (ConstraintLayout) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (StateConstraintLayout) bindings[10]
        , (HeadLayout) bindings[11]
        , (AppCompatTextView) bindings[12]
        , (AppCompatTextView) bindings[13]);
    setRootTag(root);
    // Leaves a dirty bit set and schedules the first pass, so hasPendingBindings is true right
    // after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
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

  /**
   * Returns false for any id other than the three known variables, so the caller can tell that
   * nothing was set. A value of the wrong type fails its cast with ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else if (BR.loading == variableId) {
      setLoading((Boolean) variable);
    } else if (BR.viewModel == variableId) {
      setViewModel((CourseScanViewModel) variable);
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
  public void setLoading(@Nullable Boolean loading) {
    this.mLoading = loading;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.loading);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable CourseScanViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  /**
   * With zero observable slots and no registration calls, there is no field change to report.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing under the lock means a setter that runs after this point sets its bit again and
    // triggers another pass.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
