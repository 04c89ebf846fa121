/*
 * Binds a Boolean flag to the colors of a web page header and also drives the binding of a lazily
 * inflated view stub. setFlag stores the value, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags, and if either bit is set
 * it picks four colors by the flag and applies them to headLayout. On every pass it then runs the
 * pending bindings of the stub's inflated binding, once one exists.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.dalbevel.R;
import com.dalbevel.widget.CustomWebView;

public class WebHeadBindingImpl extends WebBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.zenvaro.dalbevel.R.id.webView, 1);
    sViewsWithIds.put(com.zenvaro.dalbevel.R.id.viewStub, 2);
  }

  private long mDirtyFlags = -1L;

  public WebHeadBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private WebHeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateHeadLayout) bindings[0]
        , new ViewStubProxy((ViewStub) bindings[2])
        , (CustomWebView) bindings[1]
        );
    this.headLayout.setTag(null);
    // Linking the proxy to this binding lets the stub, once inflated, produce the binding that
    // executeBindings later looks up through getBinding.
    this.viewStub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // 107 is the same id setFlag passes to notifyPropertyChanged, and other ids return false. Id
    // 107 with an object that is not a Boolean throws ClassCastException.
    if (107 == variableId) {
      setFlag((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setFlag(java.lang.Boolean Flag) {
    // The flag is a plain Boolean that is never passed to updateRegistration, so only another
    // setFlag call refreshes the colors.
    this.mFlag = Flag;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(107);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean Flag = this.mFlag;
    int headBackgroundColor = 0;
    int titleTextColor;
    int leftImageFirstColor;
    int leftImageSecondColor;

    if ((dirtyFlags & 0x3L) != 0) {
      // safeUnbox turns a null Flag into false, so null takes the same branch as false.
      boolean flagValue = ViewDataBinding.safeUnbox(Flag);
      if ((dirtyFlags & 0x3L) != 0) {
        // one dirty bit per chosen branch of each color pick
        if (flagValue) {
          dirtyFlags = dirtyFlags | 0x8L | 0x20L | 0x80L | 0x200L;
        } else {
          dirtyFlags = dirtyFlags | 0x4L | 0x10L | 0x40L | 0x100L;
        }
      }
      // The same resource id is the background when the flag is true and the title and first
      // left-image color when it is false. The two states therefore swap that color between
      // background and foreground, and false takes colorPrimary for the background.
      leftImageSecondColor = ViewDataBinding.getColorFromResource(this.headLayout, flagValue ? 2131100087 : 2131100124);
      titleTextColor = flagValue ? ViewDataBinding.getColorFromResource(this.headLayout, 2131099774)
          : ViewDataBinding.getColorFromResource(this.headLayout, 2131100123);
      leftImageFirstColor = flagValue ? ViewDataBinding.getColorFromResource(this.headLayout, 2131100088)
          : ViewDataBinding.getColorFromResource(this.headLayout, 2131100123);
      headBackgroundColor = ViewDataBinding.getColorFromResource(this.headLayout,
          flagValue ? 2131100123 : R.color.colorPrimary);
    } else {
      // These zeros satisfy definite assignment only. The apply block below checks the same mask,
      // so they never reach the views.
      leftImageSecondColor = 0;
      titleTextColor = 0;
      leftImageFirstColor = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.headLayout.setHeadBackgroundColor(headBackgroundColor);
      this.headLayout.setTitleTextColor(titleTextColor);
      StateHeadLayout.setLeftImageColors(this.headLayout, leftImageFirstColor, leftImageSecondColor);
    }
    // Runs on every pass regardless of the dirty bits. Before the stub is inflated getBinding
    // returns null and this step is skipped.
    if (this.viewStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.viewStub.getBinding());
    }
  }
}
