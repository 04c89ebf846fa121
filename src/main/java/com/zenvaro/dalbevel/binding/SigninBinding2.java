/*
 * Binds sign-in data and a click handler to a small layout: the icon gets the handler, and the
 * message text shows the acquisition count with a fixed suffix, or an empty string. setSigninData
 * registers the MutableLiveData in observed slot 0, so later value changes arrive through
 * onFieldChange and onSigninChanged. Both setters OR a bit into mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears the flags, then recomputes only the affected parts: bit 0x1
 * or the full refresh 0x4 for the text, and bit 0x2 or 0x4 for the listener.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.zenvaro.widget.StateImageView;
import com.dalbevel.model.SigninBean;

public class SigninBinding2 extends SigninBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps view ids to slots 3 and 4; the remaining slots are found by tag.
   */
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(2131298308, 3);
    viewsWithIds.put(2131298310, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  public SigninBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: 0 through 2 are found by tag, and 3 and 4 by the view ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }
  private SigninBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves observed slot 0, which setSigninData fills with the sign-in LiveData.
    super(bindingComponent, root, 1
        , (StateImageView) bindings[2]
        , (TextView) bindings[1]
        , (RelativeLayout) bindings[3]
        , (TextView) bindings[4]
        );
    this.iconImage.setTag(null);
    this.messageText.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    // Id 89 takes the sign-in LiveData and id 57 the click handler; other ids return false. A
    // value for 89 that is not a MutableLiveData fails the cast with a ClassCastException.
    switch (variableId) {
      case 89 :
        setSigninData((MutableLiveData<SigninBean>) variable);
        return true;
      case 57 :
        setClickHandler((android.view.View.OnClickListener) variable);
        return true;
    }
    return false;
  }

  @Override
  public void setSigninData(@Nullable MutableLiveData<SigninBean> SigninData) {
    // Registration comes before the field is stored; passing null removes the observer on the
    // previous LiveData.
    updateLiveDataRegistration(0, SigninData);
    this.signinData = SigninData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
  }
  @Override
  public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
    this.clickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.MutableLiveData<SigninBean> signinData = this.signinData;
    SigninBean signinDataValue = null;
    java.lang.String signinDataValueGetThisAcquisitionMboundView1AndroidStringMine = null;
    java.lang.String signinDataValueGetThisAcquisitionMboundView1AndroidStringMineD = null;
    android.view.View.OnClickListener clickHandler = this.clickHandler;
    int signinDataValueGetThisAcquisition = 0;
    boolean signinDataValueGetThisAcquisitionD = false;

    // 0x5 means the data changed (0x1) or a full refresh is pending (0x4).
    if ((dirtyFlags & 0x5L) != 0) {


                if (signinData != null) {
                    // read signinData.getValue()
                    signinDataValue = signinData.getValue();
                }


                if (signinDataValue != null) {
                    // read signinData.getValue().getThisAcquisition()
                    signinDataValueGetThisAcquisition = signinDataValue.getThisAcquisition();
                }
                // read (signinData.getValue().getThisAcquisition()) != (0)
                signinDataValueGetThisAcquisitionD = (signinDataValueGetThisAcquisition) != (0);
            // The branch bits 0x8 and 0x10 are set only on the local copy, never in mDirtyFlags,
            // so they last for this pass alone and tell the next block whether the suffixed string
            // needs building.
            if((dirtyFlags & 0x5L) != 0) {
                if(signinDataValueGetThisAcquisitionD) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
    }
    // For example, an acquisition of 5 yields "5积分". With 0, a null LiveData or a null value, the
    // count stays 0, bit 0x8 is set instead, and this string stays null.
    if ((dirtyFlags & 0x10L) != 0) {
        // read signinData.getValue().getThisAcquisition() + "积分"
        signinDataValueGetThisAcquisitionMboundView1AndroidStringMineD = (signinDataValueGetThisAcquisition+"积分");
    }
    // The ternary picks either the built string or the empty string, so messageText never receives
    // the null left behind when bit 0x10 is clear.
    if ((dirtyFlags & 0x5L) != 0) {
        // read (signinData.getValue().getThisAcquisition()) != (0) ? (signinData.getValue().getThisAcquisition() + "积分") : ""
        signinDataValueGetThisAcquisitionMboundView1AndroidStringMine = signinDataValueGetThisAcquisitionD ? signinDataValueGetThisAcquisitionMboundView1AndroidStringMineD : "";
    }
    // 0x6 is a new handler (0x2) or a full refresh (0x4).
    if ((dirtyFlags & 0x6L) != 0) {

        this.iconImage.setOnClickListener(clickHandler);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        TextViewBindingAdapter.setText(this.messageText, signinDataValueGetThisAcquisitionMboundView1AndroidStringMine);
    }
  }
  @Override
  protected boolean onFieldChange(final int mLocalFieldId, final Object object, final int fieldId) {
    switch (mLocalFieldId) {
      case 0 :
        // Slot 0 is the sign-in LiveData registered in setSigninData.
        return onSigninChanged((MutableLiveData<SigninBean>) object, fieldId);
    }
    return false;
  }
  private boolean onSigninChanged(MutableLiveData<SigninBean> SigninData, int fieldId) {
    switch (fieldId) {
      // Only fieldId 0 sets bit 0x1, the same bit setSigninData uses, so a new value and a new
      // LiveData follow one path through executeBindings.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): signinData
      flag 1 (0x2L): clickHandler
      flag 2 (0x4L): null
      flag 3 (0x8L): signinData.getValue().getThisAcquisition() != 0 is false
      flag 4 (0x10L): signinData.getValue().getThisAcquisition() != 0 is true
    flag mapping end*/
}
