/*
 * Binding for a layout with a status bar view, a title, a web view and a ViewStub, with no
 * bindable variables of its own. The stub is wrapped in a ViewStubProxy linked back to this
 * binding. Each executeBindings pass clears the single full-refresh flag and then runs the
 * bindings of whatever layout the stub has inflated, if it has one.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateConstraintLayout;
import com.dalbevel.widget.CustomWebView;
import com.dalbevel.widget.StatusBarView;

public class StatusBarLayoutBinding extends WebStatusBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(2131298404, 1);
    viewsWithIds.put(2131298771, 2);
    viewsWithIds.put(R.id.title_tv, 3);
    viewsWithIds.put(2131297946, 4);
  }

  public StatusBarLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: slot 0, the root, is found by tag, and slots 1 to 4 by the view ids listed
    // above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }
  private StatusBarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , new ViewStubProxy((ViewStub) bindings[4])
        , (StateConstraintLayout) bindings[0]
        , (StatusBarView) bindings[1]
        , (AppCompatTextView) bindings[3]
        , (CustomWebView) bindings[2]
        );
    // Linking the proxy to this binding ties the stub's inflated layout binding to this one;
    // getBinding in executeBindings returns null until the stub is inflated.
    this.stateFlag.setContainingBinding(this);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports every variable id as handled and stores nothing.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Before the stub is inflated there is no child binding, so only the flags are cleared.
    if (stateFlag.getBinding() != null) {
        executeBindingsOn(stateFlag.getBinding());
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
