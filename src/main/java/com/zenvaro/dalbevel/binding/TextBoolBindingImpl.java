/*
 * Colours the title text from an ObservableBoolean enabled flag. setEnabled registers the flag in
 * observer slot 0, sets dirty bit 0x1 and requests a rebind. A later change inside the flag
 * reaches onFieldChange and then onBooleanChanged, which set the same bit. executeBindings then
 * reads the flag and picks one of two colour resources.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public class TextBoolBindingImpl extends TextBoolBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Bit 0x1 means the enabled flag or its value changed, and 0x2 comes from invalidateAll; -1
   * keeps everything pending until the constructor's invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  private final ConstraintLayout mboundView0;

  static {
    sIncludes = null;
    // With no id table, mapBindings finds both views only through their binding tags.
    sViewsWithIds = null;
  }

  public TextBoolBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private boolean onBooleanChanged(ObservableBoolean Boolean, int fieldId) {
    // Field id 0 stands for a change to the whole observable, which is what ObservableBoolean
    // reports when its value is set; any other field id is ignored and returns false.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  public void setEnabled(ObservableBoolean enabled) {
    updateRegistration(0, enabled);
    this.mEnabled = enabled;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id 35 that setVariable maps to setEnabled, so listeners on this binding hear
    // about the new flag object.
    notifyPropertyChanged(35);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once into a local, so the whole pass works on one reference even if setEnabled swaps
    // the field meanwhile.
    ObservableBoolean BooleanEnabled = mEnabled;
    boolean enabledGet1 = false;
    int textColor = 0;

    if ((dirtyFlags & 0x3L) != 0) {



        if (BooleanEnabled != null) {
          // read mEnabled.get()
          enabledGet1 = BooleanEnabled.get();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(enabledGet1) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }


        // If mEnabled is null or holds false, enabledGet1 stays false and the second colour
        // resource is used. After setEnabled with an ObservableBoolean holding true, bit 0x1 is
        // set and the next pass picks the first.
        textColor = ViewDataBinding.getColorFromResource(titleText, enabledGet1 ? 2131100126 : 2131100088);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.titleText.setTextColor(textColor);
    }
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
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onBooleanChanged((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (35 == variableId) {
      setEnabled((ObservableBoolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private TextBoolBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 gives the single observer slot that setEnabled registers the flag
    // into.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[1]
        );
    this.titleText.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
