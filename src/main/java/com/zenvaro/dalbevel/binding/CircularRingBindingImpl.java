/*
 * Builds the CircularRingBinding for an inflated circular_ring layout by mapping fourteen ids to
 * array slots and casting each into the superclass constructor. The views include texts, empty and
 * insufficient panels, a CircularRing, a RecyclerView and a constraint Barrier. No variables are
 * declared and executeBindings only clears the dirty flags, so callers drive every view directly.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.CircularRing;
import com.zenvaro.widget.StateImageView;

/**
 * Binds layout/circular_ring as CircularRingBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class CircularRingBindingImpl extends CircularRingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.analysis_text, 1);
    sViewsWithIds.put(R.id.empty_text, 2);
    sViewsWithIds.put(R.id.insufficient_text, 3);
    sViewsWithIds.put(R.id.progress_text, 4);
    sViewsWithIds.put(R.id.empty_panel, 5);
    sViewsWithIds.put(R.id.insufficient_panel, 6);
    sViewsWithIds.put(R.id.progress_ring, 7);
    sViewsWithIds.put(R.id.right_panel, 8);
    sViewsWithIds.put(R.id.go_text, 9);
    sViewsWithIds.put(R.id.left_panel, 10);
    sViewsWithIds.put(R.id.list_view, 11);
    sViewsWithIds.put(R.id.barrier3, 12);
    sViewsWithIds.put(R.id.empty_icon, 13);
    sViewsWithIds.put(R.id.practice_text, 14);
  }

  /**
   * Starts with every bit set until invalidateAll narrows it to one bit.
   */
  private long mDirtyFlags = -1L;

  public CircularRingBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Fifteen slots: fourteen id'd views plus slot 0 for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private CircularRingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts must match the slot numbers above; for example slot 7 must be a CircularRing and slot
    // 12 a Barrier, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , (LinearLayout) bindings[5]
        , (RelativeLayout) bindings[6]
        , (CircularRing) bindings[7]
        , (LinearLayout) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (LinearLayout) bindings[10]
        , (RecyclerView) bindings[11]
        , (Barrier) bindings[12]
        , (StateImageView) bindings[13]
        , (AppCompatTextView) bindings[14]);
    // Tagging the root lets DataBindingUtil return this binding for the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Single bit because nothing needs telling apart; the first pass runs right after
      // construction.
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
    // Every variable id is reported as unhandled.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only resets the flags; no view is touched during a pass.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
