/*
 * Holds the scan screen's preview surface, viewfinder, header and status bar views. There are no
 * variables and no observed fields, so a pass only clears the dirty flag, and callers drive the
 * views.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.StatusBarView;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.HeadLayout;
import com.zenvaro.zxing.view.ViewfinderView;

/**
 * Binds layout/camera_scan as CameraScanBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class CameraScanBindingImpl extends CameraScanBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // There are five ids, so mapBindings below is sized 6 to leave index 0 for the root.
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.camera_preview, 2);
    sViewsWithIds.put(R.id.status_bar_view, 3);
    sViewsWithIds.put(R.id.top_layout, 4);
    sViewsWithIds.put(R.id.viewfinder, 5);
  }

  /**
   * The only bit is 0x1, set by invalidateAll; the field is all ones until then.
   */
  private long mDirtyFlags = -1L;

  public CameraScanBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private CameraScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable slots.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (SurfaceView) bindings[2]
        , (StatusBarView) bindings[3]
        , (HeadLayout) bindings[4]
        , (ViewfinderView) bindings[5]);
    setRootTag(root);
    // Schedules the single pass that clears the flag.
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
      // Returns true from construction until the first executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Every id is refused, so this method always returns false.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to bind; clearing the flag ends the pending state.
      mDirtyFlags = 0;
    }
  }
}
