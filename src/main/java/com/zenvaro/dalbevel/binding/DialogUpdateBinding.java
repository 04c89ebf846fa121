/*
 * Maps the nine id'd views of the update dialog, including three guidelines, into the
 * StatusTimeBinding fields and declares no variables. setVariable rejects every id, so the only
 * dirty bit is 0x1 from invalidateAll, and a pass merely clears it. No view is written here.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;

/**
 * Binds layout/dialog_update as StatusTimeBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class DialogUpdateBinding extends StatusTimeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Indices 1 to 9 match the order of the constructor's casts, and start_guide, text_guide and
    // end_guide at 4 to 6 are cast to Guideline.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon_more_image, 1);
    sViewsWithIds.put(R.id.icon_image, 2);
    sViewsWithIds.put(R.id.title_text, 3);
    sViewsWithIds.put(R.id.start_guide, 4);
    sViewsWithIds.put(R.id.text_guide, 5);
    sViewsWithIds.put(R.id.end_guide, 6);
    sViewsWithIds.put(R.id.subtitle_text, 7);
    sViewsWithIds.put(R.id.time_text, 8);
    sViewsWithIds.put(R.id.status_text, 9);
  }

  private long mDirtyFlags = -1L;

  public DialogUpdateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots is one more than the highest mapped index, 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private DialogUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (Guideline) bindings[4]
        , (Guideline) bindings[5]
        , (Guideline) bindings[6]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[9]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only bit this binding uses, so it is both the full-invalidate bit and the whole
      // dirty state.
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
    // Always false: with no declared variables, every id is unknown and the value is ignored.
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so the pass only resets the state that hasPendingBindings reads.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
