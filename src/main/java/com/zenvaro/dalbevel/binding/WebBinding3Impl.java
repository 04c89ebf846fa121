/*
 * Finds the close image, content layout and web view by id, hands them to the base class, and
 * keeps the close image's click listener in step with the clickListener variable. Setting the
 * listener marks a bit and schedules a pass; the pass attaches the listener whenever either flag
 * is set.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.CustomWebView;
import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateImageView;

/**
 * Binds layout/web_binding_3 as WebBinding3, finding its views by id. The close image
 * (iv_close_example, the id the caller's onClick tests) takes the click listener. Bit 0x1 means the
 * listener changed, 0x2 a full rebind.
 */
public class WebBinding3Impl extends WebBinding3 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_close_example, 1);
    sViewsWithIds.put(R.id.content_layout, 2);
    // Indices match the constructor's reads: slot 1 the image, 2 the layout, 3 the web view; slot
    // 0 is the root, so the size is 4.
    sViewsWithIds.put(R.id.web_view, 3);
  }

  private long mDirtyFlags = -1L;

  public WebBinding3Impl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private WebBinding3Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateImageView) bindings[1]
        , (StateConstraintLayout) bindings[2]
        , (CustomWebView) bindings[3]);
    setRootTag(root);
    // The first pass, driven by the full-rebind bit, attaches whatever listener the field holds at
    // that time.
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
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Taking and clearing the flags together lets a listener set during the pass cause one more
      // pass.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: setClickListener(l) leaves flags 0x1, and 0x1 & 0x3 is 1, so the image gets l; a
      // null listener removes its click handler.
      this.imageView.setOnClickListener(clickListener);
    }
  }
}
