/*
 * Binds a web page layout that takes no variables and observes nothing. The constructor wraps slot
 * 4's ViewStub in a ViewStubProxy and hands it, with the other views, to the superclass.
 * executeBindings clears the single dirty bit and runs the stub's own binding once the stub has
 * been inflated.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.dalbevel.R;
import com.dalbevel.widget.CustomWebView;
import com.dalbevel.widget.StatusBarView;

public class WebPageBinding2 extends WebToolbarBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIndexById;

  static {
    viewIndexById = new SparseIntArray();
    // The ids map to slots 1 to 4. Slot 0 is the root, passed to the superclass as the content
    // layout.
    viewIndexById.put(2131298404, 1);
    viewIndexById.put(R.id.title_tv, 2);
    viewIndexById.put(2131298771, 3);
    viewIndexById.put(2131297946, 4);
  }

  private long dirtyFlags = -1L;

  public WebPageBinding2(DataBindingComponent Binding, View rootView) {
    this(Binding, rootView, ViewDataBinding.mapBindings(Binding, rootView, 5, includedLayouts, viewIndexById));
  }

  private WebPageBinding2(DataBindingComponent Binding, View rootView, Object[] bindings)
  {
    super(Binding, rootView, 0, new ViewStubProxy((ViewStub) bindings[4]), (com.zenvaro.widget.StateConstraintLayout) bindings[0], (StatusBarView) bindings[1], (AppCompatTextView) bindings[2], (CustomWebView) bindings[3]);
    // Ties the stub proxy to this binding, so the layout inflated from the stub can be bound in
    // step with this one.
    this.stubProxy.setContainingBinding(this);
    this.contentLayout.setTag(null);
    this.setRootTag(rootView);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only one bit exists because there are no variables, so this bit simply means a rebind is
      // pending.
      dirtyFlags = 0x1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for every variable id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so this never requests a rebind.
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // getBinding stays null until the stub is inflated, and until then this does nothing beyond
    // clearing the flag.
    if (this.stubProxy.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.stubProxy.getBinding());
    }
  }
}
