/*
 * Binds a card layout with an icon, title, divider, subtitle, image, value text and container,
 * found by id and passed in that order to ShapeCardBinding. It registers no observables and
 * accepts no variables. The only dirty state is the full-rebind bit set on construction or by
 * invalidateAll, which executeBindings clears without touching any view. Callers fill the views
 * themselves.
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
 * Binds layout/player_guide (the player's first-start guide) as ShapeCardBinding, finding its
 * views by id. It has no variables.
 */
public class ShapeCardBindingImpl extends ShapeCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot indices 1 to 7 match the order of the casts passed to the superclass, so an id added
    // here needs a matching constructor argument.
    sViewsWithIds.put(R.id.icon_view, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.divider, 3);
    sViewsWithIds.put(R.id.subtitle_text, 4);
    sViewsWithIds.put(R.id.image_view, 5);
    sViewsWithIds.put(R.id.value_text, 6);
    sViewsWithIds.put(R.id.container, 7);
  }

  private long mDirtyFlags = -1L;

  public ShapeCardBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots hold indices up to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ShapeCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (View) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (ConstraintLayout) bindings[7]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only bit this binding uses; hasPendingBindings reports true until the next pass
      // clears it.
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
    // Returning false for every id means no variable can be set on this layout.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No view depends on the flags, so resetting them is all a pass does.
      mDirtyFlags = 0;
    }
  }
}
