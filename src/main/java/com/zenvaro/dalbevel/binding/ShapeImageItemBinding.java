/*
 * Concrete binding that maps sixteen views of an image item layout into ShapeImageBaseBinding and
 * keeps its root ConstraintLayout privately. It has no variables or observable fields, so
 * setVariable stores nothing, onFieldChange never marks a change, and executeBindings only clears
 * the single full-refresh flag set by invalidateAll. The work of this class is the
 * slot-to-parameter mapping in the private constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public class ShapeImageItemBinding extends ShapeImageBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Slots 1 to 15 are found by view id; the last six entries use named R.id constants and the rest
   * use numeric ids.
   */
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(2131297524, 1);
    viewsWithIds.put(2131297526, 2);
    viewsWithIds.put(2131297527, 3);
    viewsWithIds.put(2131298101, 4);
    viewsWithIds.put(2131297528, 5);
    viewsWithIds.put(2131297529, 6);
    viewsWithIds.put(2131297522, 7);
    viewsWithIds.put(2131297300, 8);
    viewsWithIds.put(2131297525, 9);
    viewsWithIds.put(com.zenvaro.dalbevel.R.id.student_desc_text, 10);
    viewsWithIds.put(com.zenvaro.dalbevel.R.id.teacher_text, 11);
    viewsWithIds.put(com.zenvaro.dalbevel.R.id.type_icon, 12);
    viewsWithIds.put(com.zenvaro.dalbevel.R.id.picture_view, 13);
    viewsWithIds.put(com.zenvaro.dalbevel.R.id.date_text, 14);
    viewsWithIds.put(com.zenvaro.dalbevel.R.id.time_text, 15);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  public ShapeImageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 16 sizes the array for slots 0 through 15; slot 0, the root, has no id entry and is found by
    // its tag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
  }
  private ShapeImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are not in parameter order: slot 8 becomes iconView, slot 7 actionText and slot 1 the
    // ShapeableImageView, while slot 4 is a nested ConstraintLayout given to the base as its
    // rootLayout argument, separate from the root in slot 0. Changing an id entry above means
    // checking its slot here.
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[8]
        , (AppCompatTextView) bindings[7]
        , (ShapeableImageView) bindings[1]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatImageView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (ConstraintLayout) bindings[4]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[11]
        , (AppCompatImageView) bindings[12]
        , (AppCompatImageView) bindings[13]
        , (AppCompatTextView) bindings[14]
        , (AppCompatTextView) bindings[15]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Only the root was found by tag, so only its tag needs clearing.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports every variable id as handled and stores nothing.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
