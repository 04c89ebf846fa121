/*
 * Wires the proxy apply layout to ProxyApplyBinding with two variables, a click handler and a
 * ProxyApplyViewModel. All five id-tagged views (recycler, content layout, divider, state head,
 * submit button) go to the superclass. Setting the handler raises bit 0x1, setting the view model
 * raises 0x2, and invalidateAll raises 0x4. Each pass clears all bits and sets the handler on
 * submitButton whichever bit was up, so the view model drives no view here.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.dalbevel.BR;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;
import com.dalbevel.ui.courseplan.info.proxyapply.ProxyApplyViewModel;

/**
 * Binds layout/activity_proxy_apply as ProxyApplyBinding, finding its views by id.
 * Its layout expressions did not survive: a pass only clears the dirty flags and runs the
 * included bindings, and callers set the views and variables.
 */
public class ActivityProxyApplyBinding extends ProxyApplyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each index is the slot the view takes in the array passed to the private constructor.
    sViewsWithIds.put(R.id.recycler_view, 1);
    sViewsWithIds.put(R.id.content_layout, 2);
    sViewsWithIds.put(R.id.divider, 3);
    sViewsWithIds.put(R.id.state_head, 4);
    sViewsWithIds.put(R.id.submitButton, 5);
  }

  /**
   * Bit 0x1 is the click handler, bit 0x2 the view model and bit 0x4 a full rebind. The -1 start
   * gives way to 0x4 in the constructor.
   */
  private long mDirtyFlags = -1L;

  public ActivityProxyApplyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 6 is one past the submit button's index, 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityProxyApplyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The divider is cast only to View, so any view type in the layout fits that slot.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (LinearLayout) bindings[2]
        , (View) bindings[3]
        , (StateHeadLayout) bindings[4]
        , (AppCompatTextView) bindings[5]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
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
    // The handler id is tested before the view model id. The ids differ, so the order does not
    // change the result.
    if (BR.clickHandler == variableId) {
      setClickHandler((View.OnClickListener) variable);
    } else if (BR.viewModel == variableId) {
      setViewModel((ProxyApplyViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      // Or-ing keeps a view model bit or full-rebind bit that is still pending.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable ProxyApplyViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // The view model bit makes hasPendingBindings true, but the pass below does not read it.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No mask is tested, so every pass reapplies mClickHandler to the submit button, including a
    // null handler.
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // the step button: its clicks go to clickHandler
    this.submitButton.setOnClickListener(mClickHandler);
  }
}
