/*
 * Holds the three views of a plan-case page and fills two of them from a PlanCase variable.
 * setPlanCase stores the case, sets dirty bit 0x1 and requests a rebind, and executeBindings then
 * writes the title and the location-and-name text. The image view is only exposed as a field;
 * nothing here sets its content. No observer slots are used, so changes inside a PlanCase show
 * only after setPlanCase or invalidateAll runs again.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.courseplan.PlanCase;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;

/**
 * One page of the plan cases: a picture and a title.
 * Binds layout/item_plan_case, finding its views by id.
 * A pass shows the case's title and, under it, where the student is from and his name
 * (getLocationAndName); the dialog loads the picture.
 */
public class ItemPlanCaseBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView contentText;

  @Nullable
  protected PlanCase mPlanCase;

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon_image, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.content_text, 3);
  }

  private long mDirtyFlags = -1L;

  public ItemPlanCaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root at 0 plus the three mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemPlanCaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.iconImage = (AppCompatImageView) bindings[1];
    this.titleText = (AppCompatTextView) bindings[2];
    this.contentText = (AppCompatTextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the full-refresh bit; together with the planCase bit 0x1 it forms the 0x3 mask that
      // executeBindings tests.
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
    // Only BR.planCase is accepted; any other id returns false without storing anything.
    if (BR.planCase == variableId) {
      setPlanCase((PlanCase) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPlanCase(@Nullable PlanCase planCase) {
    this.mPlanCase = planCase;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.planCase);
    super.requestRebind();
  }

  @Nullable
  public PlanCase getPlanCase() {
    return mPlanCase;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no registered observers, no field change can arrive here, so none is ever handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PlanCase planCase = mPlanCase;
    String planCaseTitle = null;
    String planCaseLocationAndName = null;
    if ((dirtyFlags & 0x3L) != 0) {
      // Both texts are still written when the case is null; they then receive null, which clears
      // what an earlier case showed.
      if (planCase != null) {
        planCaseTitle = planCase.getTitle();
        planCaseLocationAndName = planCase.getLocationAndName();
      }
      TextViewBindingAdapter.setText(this.titleText, planCaseTitle);
      TextViewBindingAdapter.setText(this.contentText, planCaseLocationAndName);
    }
  }
}
