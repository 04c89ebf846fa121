/*
 * Declares its own view fields and a static inflate instead of splitting into an abstract parent.
 * Inflating goes through inflateInternal with the default component, which maps the views by id
 * and calls the public constructor. The constructor stores the two views, tags the root and marks
 * one dirty bit, and later passes only clear that bit.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;

/**
 * The header row of the segment list while it loads.
 * Binds layout/hd_video_tcp_loading_layout, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags, and callers set
 * the views and variables.
 */
public class LoadingBinding extends ViewDataBinding {

  /**
   * Assigned once in the constructor from slot 1; the annotation relies on the layout having this
   * id.
   */
  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root, so two id-mapped views need an array of 3.
    sViewsWithIds.put(R.id.message_text, 1);
    sViewsWithIds.put(R.id.progress_bar, 2);
  }

  /**
   * All bits set until invalidateAll in the constructor sets it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public LoadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable fields: nothing here is watched.
    super(bindingComponent, root, 0);
    // These casts throw ClassCastException if the layout's view under that id is of another type.
    this.messageText = (AppCompatTextView) bindings[1];
    this.progressBar = (ProgressBar) bindings[2];
    setRootTag(root);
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
    // No ids are known, so every call returns false.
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
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The returned binding is cast to LoadingBinding, so the layout must be one bound by this
    // class; a null root leaves the view unattached.
    return ViewDataBinding.<LoadingBinding>inflateInternal(inflater, R.layout.hd_video_tcp_loading_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
