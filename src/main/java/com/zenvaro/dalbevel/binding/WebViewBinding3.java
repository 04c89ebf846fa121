/*
 * Binds a web view layout made of a StateConstraintLayout root, a CustomWebView and an error
 * ViewStub, with no variables or observed fields. invalidateAll sets one dirty bit, and
 * executeBindings clears it and runs the error layout's bindings once that stub has been inflated.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.widget.StateConstraintLayout;
import com.dalbevel.widget.CustomWebView;

public class WebViewBinding3 extends WebViewBinding2 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      sViewsWithIds.put(2131298771, 1);
      sViewsWithIds.put(2131297946, 2);
  }

  public WebViewBinding3(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root at 0, the web view at 1 and the stub at 2, as the private constructor
    // reads them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private WebViewBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , new ViewStubProxy((ViewStub) bindings[2])
        , (StateConstraintLayout) bindings[0]
        , (CustomWebView) bindings[1]
        );
    // Linking the stub lets the error layout later inflated from it be bound with this binding's
    // component.
    this.errorStub.setContainingBinding(this);
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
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
  public boolean setVariable(int variableId, Object variable)  {
      // No variable is stored; every id reports true.
      boolean variableSet = true;
    return variableSet;
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
  
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
        // getBinding is null until the stub is inflated; after that, its pending bindings run on
        // each pass here.
        if (errorStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(errorStub.getBinding());
        }
  }
  // dirty flag
  private  long mDirtyFlags = -1L;
}
