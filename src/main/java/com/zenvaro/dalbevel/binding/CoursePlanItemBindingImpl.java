/*
 * Fills a course plan list row: the twelve views found by id go to CoursePlanItemBinding, and the
 * single variable is a CoursePlanBean. setCoursePlan stores the plan, sets bit 0x1 and requests a
 * rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the
 * lock and, when either is set, writes the plan's state string into titleText. Nothing is
 * observed, so a plan whose state changes shows the new string only after setCoursePlan or
 * invalidateAll runs again.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.courseplan.CoursePlanBean;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * Binds layout/course_plan_item as CoursePlanItemBinding, finding its views by id.
 * A pass shows the plan's state string (安排时间, 开始学习, 提醒服务老师处理...) in titleText;
 * the adapter sets the other views and the title's colour and remind tap.
 */
public class CoursePlanItemBindingImpl extends CoursePlanItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root, so these twelve ids take slots 1 to 12 and mapBindings is asked for 13.
    sViewsWithIds.put(R.id.count_text, 1);
    sViewsWithIds.put(R.id.barrier, 2);
    sViewsWithIds.put(R.id.icon_image, 3);
    sViewsWithIds.put(R.id.name_text, 4);
    sViewsWithIds.put(R.id.time_text, 5);
    sViewsWithIds.put(R.id.status_text, 6);
    sViewsWithIds.put(R.id.arrow_image, 7);
    sViewsWithIds.put(R.id.duration_text, 8);
    sViewsWithIds.put(R.id.title_text, 9);
    sViewsWithIds.put(R.id.desc_text, 10);
    sViewsWithIds.put(R.id.content_layout, 11);
    sViewsWithIds.put(R.id.root_layout, 12);
  }

  /**
   * Bits are 0x1 for the course plan and 0x2 for a full invalidation. The value is -1 until the
   * constructor's invalidateAll sets it.
   */
  private long mDirtyFlags = -1L;

  public CoursePlanItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private CoursePlanItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (Barrier) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (AppCompatImageView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (ConstraintLayout) bindings[11]
        , (ConstraintLayout) bindings[12]);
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
    // Returns false for any other id. A value of another type throws ClassCastException at the
    // cast.
    if (BR.coursePlan == variableId) {
      setCoursePlan((CoursePlanBean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCoursePlan(@Nullable CoursePlanBean coursePlan) {
    this.mCoursePlan = coursePlan;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.coursePlan);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The 0 is overwritten at once by the locked snapshot below.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read into a local so the null check and the getStateString call see the same plan.
    CoursePlanBean coursePlan = mCoursePlan;
    String coursePlanStateString = null;
    // Mask 0x3 is a new plan or a full invalidation. With a null plan the string stays null and
    // the title is cleared. TextViewBindingAdapter.setText skips the write when the text is
    // unchanged.
    if ((dirtyFlags & 0x3L) != 0) {
      if (coursePlan != null) {
        coursePlanStateString = coursePlan.getStateString();
      }
      TextViewBindingAdapter.setText(this.titleText, coursePlanStateString);
    }
  }
}
