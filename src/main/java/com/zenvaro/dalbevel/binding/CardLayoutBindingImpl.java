/*
 * Holds the card layout's eleven views for callers to fill directly: the root, an icon, four text
 * views, two line views, and an action area with its own icon and text. It declares no variables
 * and observes nothing, so its only state is one dirty flag that invalidateAll sets and
 * executeBindings clears.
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

import com.zenvaro.dalbevel.R;

/**
 * Binds layout/card_layout as CardLayoutBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class CardLayoutBindingImpl extends CardLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The number is the slot in the mapped array, and the constructor's casts follow it. Adding an
    // id needs both an entry here and a larger size in mapBindings.
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.icon_image, 2);
    sViewsWithIds.put(R.id.title_title_text, 3);
    sViewsWithIds.put(R.id.title_text, 4);
    sViewsWithIds.put(R.id.divider, 5);
    sViewsWithIds.put(R.id.bottom_line, 6);
    sViewsWithIds.put(R.id.action_layout, 7);
    sViewsWithIds.put(R.id.action_icon, 8);
    sViewsWithIds.put(R.id.title_title_text_title_subtitle, 9);
    sViewsWithIds.put(R.id.action_text, 10);
    sViewsWithIds.put(R.id.title_title_text_title_subtitle_subtitle, 11);
  }

  /**
   * 0x1 is the only bit; the field starts as all ones.
   */
  private long mDirtyFlags = -1L;

  public CardLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 is the root at index 0 plus the eleven ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private CardLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order must match the base constructor's parameters. Several are AppCompatTextView,
    // so a swap would compile and bind the wrong view.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (View) bindings[5]
        , (View) bindings[6]
        , (ConstraintLayout) bindings[7]
        , (AppCompatImageView) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[11]);
    setRootTag(root);
    // Queues the first pass, which only clears the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    // No variable id is accepted for this layout.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no expressions to evaluate; clearing the flag makes hasPendingBindings return
      // false.
      mDirtyFlags = 0;
    }
  }
}
