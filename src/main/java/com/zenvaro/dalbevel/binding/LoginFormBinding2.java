/*
 * Binds a form's views to a UnionLoginViewModel and one shared click listener through AndroidX
 * data binding. Setters and LiveData observers only OR bits into mDirtyFlags and ask for a rebind;
 * executeBindings later takes and clears those bits, re-reads and re-registers just the LiveData
 * whose bits are set, and pushes text, visibility, colours and listeners into the views. Three
 * inverse listeners carry typing in three text fields back into the view model's string LiveData.
 * The constructor must map and untag every view and call invalidateAll before the first pass,
 * which attaches the text watchers and the login button's background.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.zenvaro.dalbevel.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.unionlogin.UnionLoginViewModel;
import com.dalbevel.widget.PhoneEditText;

public class LoginFormBinding2 extends UnionLoginBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views with no binding expression are found by id; mapBindings puts each one into the bindings
   * slot given here, 27 to 34.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131298531, 27);
    sViewsWithIds.put(2131298719, 28);
    sViewsWithIds.put(R.id.user_name_tv, 29);
    sViewsWithIds.put(2131298703, 30);
    sViewsWithIds.put(2131298514, 31);
    sViewsWithIds.put(2131297840, 32);
    sViewsWithIds.put(2131296930, 33);
    sViewsWithIds.put(2131296410, 34);
  }

  /**
   * Declared here rather than in UnionLoginBinding; filled from slot 0 only after the super
   * constructor returns.
   */
  private final ConstraintLayout rootLayout;

  /**
   * Inverse binding that copies nameInput's text into viewModel.getAccountData(). If the view model
   * or the LiveData is null, the edit is dropped.
   */
  private InverseBindingListener phoneTextWatcher
       = new InverseBindingListener() {
      @Override
      public void onChange() {
        // TextViewBindingAdapter.setText returns early when the text is unchanged, so this write
        // does not loop: typing "a" calls setValue("a"), which sets bit 0x10 and rebinds, and the
        // rebind's setText on nameInput finds "a" already there.
        java.lang.String inputText = TextViewBindingAdapter.getTextString(nameInput);
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        UnionLoginViewModel viewModel = mViewModel;
        // viewModel.getAccountData()
        MutableLiveData<java.lang.String> viewModelNameText = null;
        // viewModel.getAccountData() != null
        boolean viewModelNameTextJavaLangObjectNull = false;

        // Testing the local copy keeps the null check and the getAccountData() call on the same
        // view model even if setViewModel replaces mViewModel in between.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModelNameText = viewModel.getAccountData();

          viewModelNameTextJavaLangObjectNull = (viewModelNameText) != (null);
          if (viewModelNameTextJavaLangObjectNull) {
            viewModelNameText.setValue(((java.lang.String) (inputText)));
          }
        }
      }
    };
  /**
   * Copies verifyInput's text into viewModel.getCodeData(). The edit is dropped when either is
   * null.
   */
  private InverseBindingListener codeTextWatcher
       = new InverseBindingListener() {
      @Override
      public void onChange() {
        // Lands in slot 3 (bit 0x8); the echo back to verifyInput is absorbed by the
        // unchanged-text check in the same way.
        java.lang.String inputText = TextViewBindingAdapter.getTextString(verifyInput);
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.getCodeData()
        MutableLiveData<java.lang.String> viewModelVerifyText = null;
        // viewModel
        UnionLoginViewModel viewModel = mViewModel;
        // viewModel.getCodeData() != null
        boolean viewModelVerifyTextJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModelVerifyText = viewModel.getCodeData();

          viewModelVerifyTextJavaLangObjectNull = (viewModelVerifyText) != (null);
          if (viewModelVerifyTextJavaLangObjectNull) {
            viewModelVerifyText.setValue(((java.lang.String) (inputText)));
          }
        }
      }
    };
  /**
   * Copies captchaInput's text into viewModel.getPasswordData(). The edit is dropped when either is
   * null.
   */
  private InverseBindingListener passwordTextWatcher
       = new InverseBindingListener() {
      @Override
      public void onChange() {
        // Lands in slot 1 (bit 0x2) and is absorbed the same way.
        java.lang.String inputText = TextViewBindingAdapter.getTextString(captchaInput);
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        UnionLoginViewModel viewModel = mViewModel;
        // viewModel.getPasswordData()
        MutableLiveData<java.lang.String> viewModelCaptchaText = null;
        // viewModel.getPasswordData() != null
        boolean viewModelCaptchaTextJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModelCaptchaText = viewModel.getPasswordData();

          viewModelCaptchaTextJavaLangObjectNull = (viewModelCaptchaText) != (null);
          if (viewModelCaptchaTextJavaLangObjectNull) {
            viewModelCaptchaText.setValue(((java.lang.String) (inputText)));
          }
        }
      }
    };
  /**
   * Pending-change bits: 0x1 getProtocolChecked(), 0x2 getPasswordData(), 0x4 getLoginEnabled(),
   * 0x8 getCodeData(), 0x10 getAccountData() (LiveData slots 0 to 4), 0x20 click handler, 0x40
   * view model, 0x80 full refresh. Starts as all ones, which the constructor's invalidateAll
   * replaces with 0x80. Read and written only inside synchronized(this).
   */
  private long mDirtyFlags = -1L;

  public LoginFormBinding2(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks root once and fills a 35-slot array, slots 27 to 34 through sViewsWithIds
    // and the rest from binding tags; the private constructor then casts it view by view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    // Snapshot and clear under the lock: a change that arrives while this pass is writing to views
    // sets new bits in mDirtyFlags and gets its own pass instead of being wiped by a late reset.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        // Read once so every block of this pass uses the same handler and view model, even if a
        // setter runs concurrently.
        View.OnClickListener clickHandler = mClickHandler;
        UnionLoginViewModel viewModel = mViewModel;
        java.lang.String switchModeText = null;
        java.lang.String hintTextString = null;
        java.lang.String nameValue = null;
        java.lang.String captchaValue = null;
        java.lang.String verifyValue = null;
        // Each derived value is written to views only under the same mask that computed it, and
        // each such mask is a subset of 0xdf, so no view receives a default left over from a
        // skipped block.
        int visibleIfSwitchMode = 0;
        int goneIfSwitchMode = 0;
        int forgotTextColor = 0;
        int forgotTextStateColor = 0;

        // 0xdf is all five LiveData bits plus 0x40 and 0x80; a lone click-handler change (0x20)
        // skips every LiveData read.
        if ((dirtyFlags & 0xdfL) != 0) {

            // Runs when the mode LiveData fired, the view model was replaced, or on a full
            // refresh: 0xc1 = 0x80 | 0x40 | 0x1.
            if ((dirtyFlags & 0xc1L) != 0) {
                MutableLiveData<java.lang.Boolean> viewModelSwitchMode = null;
                if (viewModel != null) {
                    viewModelSwitchMode = viewModel.getProtocolChecked();
                }
                // Points slot 0's observer at the current LiveData; passing null once the view
                // model is null drops the previous observation. A later value change calls
                // onFieldChange(0, ...).
                updateLiveDataRegistration(0, viewModelSwitchMode);

                java.lang.Boolean viewModelSwitchModeValue = null;
                if (viewModelSwitchMode != null) {
                    viewModelSwitchModeValue = viewModelSwitchMode.getValue();
                }

                // A null view model, null LiveData and null value all yield false. Example: a
                // LiveData holding null gives switchMode false, so visibleIfSwitchMode is GONE and
                // goneIfSwitchMode is VISIBLE.
                boolean switchMode = false;
                if (viewModelSwitchModeValue != null) {
                    switchMode = viewModelSwitchModeValue;
                }
                if((dirtyFlags & 0xc1L) != 0) {
                    if(switchMode) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                }

                visibleIfSwitchMode = ((switchMode) ? (View.VISIBLE) : (View.GONE));
                goneIfSwitchMode = ((switchMode) ? (View.GONE) : (View.VISIBLE));
                // Which of two strings each text view shows depends only on switchMode; they are
                // fetched through the views' own Resources.
                switchModeText = switchModeButton.getResources().getString(switchMode ? 2131821046 : 2131821047);
                hintTextString = hintText.getResources().getString(switchMode ? 2131821396 : 2131821394);
            }

            // Slots 1, 3 and 4 follow one pattern: re-register, then read the value, leaving the
            // string null when the view model or LiveData is null.
            if ((dirtyFlags & 0xc2L) != 0) {
                MutableLiveData<java.lang.String> viewModelCaptchaText = null;
                if (viewModel != null) {
                    viewModelCaptchaText = viewModel.getPasswordData();
                }
                updateLiveDataRegistration(1, viewModelCaptchaText);

                if (viewModelCaptchaText != null) {
                    captchaValue = viewModelCaptchaText.getValue();
                }
            }

            if ((dirtyFlags & 0xc4L) != 0) {
                MutableLiveData<java.lang.Boolean> viewModelEnabled = null;
                if (viewModel != null) {
                    viewModelEnabled = viewModel.getLoginEnabled();
                }
                updateLiveDataRegistration(2, viewModelEnabled);

                java.lang.Boolean viewModelEnabledValue = null;
                if (viewModelEnabled != null) {
                    viewModelEnabledValue = viewModelEnabled.getValue();
                }

                // Same null-means-false rule as the mode flag.
                boolean enabled = false;
                if (viewModelEnabledValue != null) {
                    enabled = viewModelEnabledValue;
                }
                if((dirtyFlags & 0xc4L) != 0) {
                    if(enabled) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                }

                // Example: enabled true takes the two colours from two different resources; false
                // takes both from the same resource, so forgotText's background gets one colour in
                // both of its colour positions.
                forgotTextStateColor = ((enabled) ? (ViewDataBinding.getColorFromResource(forgotText, 2131099787)) : (ViewDataBinding.getColorFromResource(forgotText, 2131099788)));
                forgotTextColor = ViewDataBinding.getColorFromResource(forgotText, enabled ? 2131099786 : 2131099788);
            }

            if ((dirtyFlags & 0xc8L) != 0) {
                MutableLiveData<java.lang.String> viewModelVerifyText = null;
                if (viewModel != null) {
                    viewModelVerifyText = viewModel.getCodeData();
                }
                updateLiveDataRegistration(3, viewModelVerifyText);

                if (viewModelVerifyText != null) {
                    verifyValue = viewModelVerifyText.getValue();
                }
            }

            if ((dirtyFlags & 0xd0L) != 0) {
                MutableLiveData<java.lang.String> viewModelNameText = null;
                if (viewModel != null) {
                    viewModelNameText = viewModel.getAccountData();
                }
                updateLiveDataRegistration(4, viewModelNameText);

                if (viewModelNameText != null) {
                    nameValue = viewModelNameText.getValue();
                }
            }
        }
        // On the first pass this runs before any watcher is attached, so the initial account text
        // does not go back through phoneTextWatcher.
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, nameValue);
        }
        // 0x80 only, so once per invalidateAll: setTextWatcher with null callbacks installs a
        // watcher whose only job is to call the inverse listener's onChange on each text change,
        // and a repeat call replaces the earlier watcher rather than adding another.
        if ((dirtyFlags & 0x80L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, phoneTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.verifyInput, null, null, null, codeTextWatcher);
            // The background call is positional; apart from zeros and nulls it receives
            // loginButtonColor, a second colour resource and the same dimension in two positions,
            // none of which depend on the view model.
            java.lang.Integer loginButtonColor = ViewDataBinding.getColorFromResource(this.loginButton, 2131099810);
            background.drawable.binding.adapter.BackgroundBindingAdapter.setViewBackground(this.loginButton, 0, loginButtonColor, 0, 0.0F, 0.0F, 0.0F, this.loginButton.getResources().getDimension(2131165964), 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0,
                    ViewDataBinding.getColorFromResource(this.loginButton, 2131099791), 0, 0.0F, 0.0F, 0.0F,
                    this.loginButton.getResources().getDimension(2131165964), 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
            TextViewBindingAdapter.setTextWatcher(this.captchaInput, null, null, null, passwordTextWatcher);
        }
        // The two visibility groups are always opposite: switchMode true shows nameLayout,
        // passwordInput, passwordLayout, codeInput, codeLayout and captchaLayout and hides
        // loadingContainer, phoneLayout and the image-code and confirm fields; false reverses each
        // of them. switchModeButton and hintText get their matching strings.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.nameLayout.setVisibility(visibleIfSwitchMode);
            this.passwordInput.setVisibility(visibleIfSwitchMode);
            this.passwordLayout.setVisibility(visibleIfSwitchMode);
            this.codeInput.setVisibility(visibleIfSwitchMode);
            this.codeLayout.setVisibility(visibleIfSwitchMode);
            this.loadingContainer.setVisibility(goneIfSwitchMode);
            TextViewBindingAdapter.setText(this.switchModeButton, switchModeText);
            this.phoneLayout.setVisibility(goneIfSwitchMode);
            this.captchaLayout.setVisibility(visibleIfSwitchMode);
            this.imageCodeInput.setVisibility(goneIfSwitchMode);
            this.imageCodeLayout.setVisibility(goneIfSwitchMode);
            this.confirmInput.setVisibility(goneIfSwitchMode);
            this.confirmLayout.setVisibility(goneIfSwitchMode);
            TextViewBindingAdapter.setText(this.hintText, hintTextString);
        }
        // 0xa0 = 0x80 | 0x20. The same listener goes on all ten clickable views, so it has to tell
        // them apart itself; a null handler removes the click listener from each. Changing the
        // view model leaves listeners untouched.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.agreementText.setOnClickListener(clickHandler);
            this.passwordToggle.setOnClickListener(clickHandler);
            this.sendCodeButton.setOnClickListener(clickHandler);
            this.closeIcon.setOnClickListener(clickHandler);
            this.loginButton.setOnClickListener(clickHandler);
            this.registerButton.setOnClickListener(clickHandler);
            this.forgotText.setOnClickListener(clickHandler);
            this.switchModeButton.setOnClickListener(clickHandler);
            this.submitButton.setOnClickListener(clickHandler);
            this.agreeButton.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.verifyInput, verifyValue);
        }
        // Rebuilt on every enabled-flag change, since forgotTextColor and forgotTextStateColor
        // follow that flag.
        if ((dirtyFlags & 0xc4L) != 0) {
            background.drawable.binding.adapter.BackgroundBindingAdapter.setViewBackground(this.forgotText, 0, forgotTextColor, 0, 0.0F, 0.0F, 0.0F, this.forgotText.getResources().getDimension(2131165390), 0.0F,
                    0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null,
                    null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null,
                    0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null,
                    null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, forgotTextStateColor, 0,
                    0.0F, 0.0F, 0.0F, this.forgotText.getResources().getDimension(2131165390), 0.0F, 0.0F, 0.0F, 0.0F, null, null,
                    null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null,
                    0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.captchaInput, captchaValue);
        }
  }

  /**
   * Any set bit counts, so this is true from construction, and after each setter or LiveData
   * change, until executeBindings clears the flags.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Assigns instead of ORing: 0x80 alone is enough because every mask tested in executeBindings
   * contains it, so the next pass rewrites every view and re-attaches every listener, watcher and
   * LiveData observer.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  /**
   * Called by the LiveData observers registered in executeBindings with the slot number; returning
   * true makes the base class request a rebind. Slot 1 is getPasswordData() and slot 3 is
   * getCodeData().
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return observeAgreeFlag((MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return observeCodeString((MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return observeEnabledFlag((MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return observePhoneString((MutableLiveData<java.lang.String>) object, fieldId);
      case 4 :
        return observeTitleString((MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean observeTitleString(MutableLiveData<java.lang.String> ViewModelNameText, int fieldId) {
    // LiveData changes arrive with field id 0; any other id is ignored and no bit is set. The four
    // helpers below follow the same rule.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean observeEnabledFlag(MutableLiveData<java.lang.Boolean> ViewModelEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean observePhoneString(MutableLiveData<java.lang.String> ViewModelVerifyText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean observeCodeString(MutableLiveData<java.lang.String> ViewModelCaptchaText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean observeAgreeFlag(MutableLiveData<java.lang.Boolean> ViewModelSwitchMode, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * Sets only 0x20, so the next pass re-attaches click listeners without re-reading any LiveData.
   * The id passed to notifyPropertyChanged is the one setVariable matches for this variable.
   */
  @Override
  public void setClickHandler(@Nullable View.OnClickListener ClickHandler) {
    this.mClickHandler = ClickHandler;
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }
  /**
   * 0x40 is in every LiveData mask, so a new view model re-registers all five LiveData and
   * rewrites texts, visibilities and colours; with null, the observers are dropped and views
   * receive false and null defaults. Click listeners are not touched.
   */
  @Override
  public void setViewModel(@Nullable UnionLoginViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(105);
    super.requestRebind();
  }

  /**
   * Any other id returns false and changes nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (57 == variableId) {
      setClickHandler((View.OnClickListener) variable);
    }
    else if (105 == variableId) {
      setViewModel((UnionLoginViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The slot order of bindings is fixed by mapBindings; each cast must match the view stored in
   * that slot, or a ClassCastException is thrown here. The 5 passed up is the number of LiveData
   * slots.
   */
  private LoginFormBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 5
        , (TextInputEditText) bindings[9]
        , (TextInputLayout) bindings[8]
        , (TextInputEditText) bindings[11]
        , (TextInputLayout) bindings[10]
        , (TextInputEditText) bindings[7]
        , (TextInputLayout) bindings[6]
        , (AppCompatTextView) bindings[23]
        , (AppCompatTextView) bindings[34]
        , (StateImageView) bindings[3]
        , (StateTextView) bindings[2]
        , (TextInputEditText) bindings[20]
        , (FrameLayout) bindings[19]
        , (TextInputLayout) bindings[33]
        , (AppCompatImageView) bindings[22]
        , (StateTextView) bindings[1]
        , (StateTextView) bindings[21]
        , (AppCompatTextView) bindings[26]
        , (StateTextView) bindings[5]
        , (PhoneEditText) bindings[32]
        , (TextInputLayout) bindings[16]
        , (TextInputEditText) bindings[13]
        , (TextInputLayout) bindings[12]
        , (TextInputEditText) bindings[18]
        , (TextInputLayout) bindings[17]
        , (TextInputEditText) bindings[15]
        , (TextInputLayout) bindings[14]
        , (StateTextView) bindings[25]
        , (View) bindings[31]
        , (AppCompatTextView) bindings[27]
        , (AppCompatTextView) bindings[4]
        , (ConstraintLayout) bindings[30]
        , (StateTextView) bindings[24]
        , (ShapeableImageView) bindings[28]
        , (AppCompatTextView) bindings[29]
        );
    // The binding tags that mapBindings used are cleared, leaving getTag() null on these views.
    this.nameInput.setTag(null);
    this.nameLayout.setTag(null);
    this.passwordInput.setTag(null);
    this.passwordLayout.setTag(null);
    this.codeInput.setTag(null);
    this.codeLayout.setTag(null);
    this.agreementText.setTag(null);
    this.passwordToggle.setTag(null);
    this.sendCodeButton.setTag(null);
    this.verifyInput.setTag(null);
    this.loadingContainer.setTag(null);
    this.closeIcon.setTag(null);
    this.loginButton.setTag(null);
    this.registerButton.setTag(null);
    this.forgotText.setTag(null);
    this.switchModeButton.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.phoneLayout.setTag(null);
    this.captchaInput.setTag(null);
    this.captchaLayout.setTag(null);
    this.imageCodeInput.setTag(null);
    this.imageCodeLayout.setTag(null);
    this.confirmInput.setTag(null);
    this.confirmLayout.setTag(null);
    this.submitButton.setTag(null);
    this.hintText.setTag(null);
    this.agreeButton.setTag(null);
    // setRootTag lets the root view be traced back to this binding; invalidateAll then schedules
    // the first full pass.
    setRootTag(root);
    invalidateAll();
  }

}
