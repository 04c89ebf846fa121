/*
 * Holds the free course list screen's views and two variables, a click listener and a
 * CourseFreeViewModel. The constructor collects the layout's views into an array by id, hands them
 * to CourseFreeBinding, and then marks everything dirty so a first pass is scheduled. setVariable
 * or the two setters store a value, set that value's own dirty bit and ask the base class to
 * rebind. executeBindings takes and clears those bits under the object lock. When the listener bit
 * is set, it puts the listener on the four filter entries and the back-to-top button. The view
 * model is held for readers of the binding, and this pass writes nothing from it.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.ui.coursefree.filter.FilterView;
import com.dalbevel.ui.coursefree.list.CourseFreeViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateConstraintLayout;

/**
 * Binds layout/course_free as CourseFreeBinding, finding its views by id. The click listener goes
 * to the four filter entries and the back-to-top button.
 */
public class CourseFreeBindingImpl extends CourseFreeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root
    // CoordinatorLayout, so these ids take slots 1 to 19 and the array needs 20 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBar, 1);
    sViewsWithIds.put(R.id.fab, 2);
    sViewsWithIds.put(R.id.layout1, 3);
    sViewsWithIds.put(R.id.text1, 4);
    sViewsWithIds.put(R.id.text1IconImage, 5);
    sViewsWithIds.put(R.id.layout2, 6);
    sViewsWithIds.put(R.id.text2, 7);
    sViewsWithIds.put(R.id.text2IconImage, 8);
    sViewsWithIds.put(R.id.layout3, 9);
    sViewsWithIds.put(R.id.text3, 10);
    sViewsWithIds.put(R.id.filterView, 11);
    sViewsWithIds.put(R.id.text3IconImage, 12);
    sViewsWithIds.put(R.id.layout4, 13);
    sViewsWithIds.put(R.id.text4, 14);
    sViewsWithIds.put(R.id.lineView, 15);
    sViewsWithIds.put(R.id.recyclerView1, 16);
    sViewsWithIds.put(R.id.refreshLayout, 17);
    sViewsWithIds.put(R.id.stateConstraintLayout, 18);
    sViewsWithIds.put(R.id.recyclerView2, 19);
  }

  /**
   * Pending-change bits are 0x1 for the click listener, 0x2 for the view model and 0x4 for a full
   * invalidation. The value starts at -1, with every bit set, until the constructor's
   * invalidateAll narrows it to 0x4.
   */
  private long mDirtyFlags = -1L;

  public CourseFreeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private CourseFreeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observed fields, since nothing here watches LiveData or observables. The null
    // arguments are CourseFreeBinding views that get no view from this layout.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (FloatingActionButton) bindings[2]
        , null
        , (CoordinatorLayout) bindings[0]
        , null
        , null
        , (LinearLayout) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (LinearLayout) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (AppCompatImageView) bindings[8]
        , (LinearLayout) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (FilterView) bindings[11]
        , (AppCompatImageView) bindings[12]
        , (LinearLayout) bindings[13]
        , (AppCompatTextView) bindings[14]
        , (View) bindings[15]
        , (RecyclerView) bindings[16]
        , (SmartRefreshLayout) bindings[17]
        , (StateConstraintLayout) bindings[18]
        , null
        , null
        , null
        , (RecyclerView) bindings[19]);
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
    // Counts the layout as pending while any bit is set. With no included layouts there is nothing
    // else to ask.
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
    // Returns false for ids this layout does not declare. A value of the wrong type fails with
    // ClassCastException at the cast.
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else if (BR.viewModel == variableId) {
      setViewModel((CourseFreeViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      // The field is written before the bit is set under the lock, so a pass that sees the bit
      // also sees the new listener.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable CourseFreeViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Snapshots and clears the bits in one locked step. A setter running during the pass therefore
    // leaves its bit for the next pass instead of having it lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // android:onClick="@{clickListener}" on the filter entries and the back-to-top button
    if ((dirtyFlags & 0x1L) != 0) {
      // Only the 0x1 bit, which setClickListener sets, reaches this block. A null listener removes
      // click handling from all five views.
      layout1.setOnClickListener(mClickListener);
      layout2.setOnClickListener(mClickListener);
      layout3.setOnClickListener(mClickListener);
      layout4.setOnClickListener(mClickListener);
      fab.setOnClickListener(mClickListener);
    }
  }
}
