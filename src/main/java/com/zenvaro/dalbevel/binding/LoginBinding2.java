/*
 * Binds a login form's views to a LoginViewModel and one shared click listener, with two-way text
 * binding on three inputs. Setters and LiveData callbacks OR bits into mDirtyFlags;
 * executeBindings takes and clears them, rereads only the affected LiveData and updates the
 * matching views. Five LiveData slots are watched: 0 passwordMode (0x1), 1 password (0x2), 2
 * loginEnabled (0x4), 3 smsCode (0x8) and 4 account (0x10), while 0x20 marks the listener, 0x40
 * the view model and 0x80 a full invalidation. The three InverseBindingListener fields push typed
 * text back into the model's LiveData, whose change then flags a rebind of the same view.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.login.LoginViewModel;
import com.dalbevel.widget.PhoneEditText;

import background.drawable.binding.adapter.BackgroundBindingAdapter;

public class LoginBinding2 extends LoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with an id but no binding expression; each value is the view's index in the
        // mapBindings array, so indices 29 to 34 must agree with the casts in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.agreementLayout, 29);
        sViewsWithIds.put(R.id.phoneInput, 30);
        sViewsWithIds.put(R.id.codeLayout, 31);
        sViewsWithIds.put(R.id.code_input, 32);
        sViewsWithIds.put(R.id.switchButton, 33);
        sViewsWithIds.put(R.id.agreeIcon, 34);
    }

    @NonNull
    private final InverseBindingListener codeInputandroidTextAttrField = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the text of codeInput back to viewModel.account
            String codeInputText = TextViewBindingAdapter.getTextString(codeInput);
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPhone = viewModel.getAccount();
                if (viewModelPhone != null) {
                    viewModelPhone.setValue(codeInputText);
                }
            }
        }
    };
    @NonNull
    private final InverseBindingListener nameInputandroidTextAttrField = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the text of nameInput back to viewModel.smsCode
            String nameInputText = TextViewBindingAdapter.getTextString(nameInput);
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelSmsCode = viewModel.getSmsCode();
                if (viewModelSmsCode != null) {
                    viewModelSmsCode.setValue(nameInputText);
                }
            }
        }
    };
    @NonNull
    private final InverseBindingListener confirmInputandroidTextAttrField = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the text of confirmInput back to viewModel.password
            String confirmInputText = TextViewBindingAdapter.getTextString(confirmInput);
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    viewModelPassword.setValue(confirmInputText);
                }
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x80 alone,
     * which every refresh branch tests, so the first pass fills all views and installs the text
     * watchers.
     */
    private long mDirtyFlags = -1L;

    public LoginBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 35 entries; indices 29 to 34 come from sViewsWithIds, and the views
        // whose tags the private constructor clears fill the others.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private LoginBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData slots observed, matching slots 0 to 4 in
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 5
                , (TextInputEditText) bindings[7]
                , (TextInputLayout) bindings[6]
                , (TextInputEditText) bindings[9]
                , (TextInputLayout) bindings[8]
                , (TextInputEditText) bindings[5]
                , (TextInputLayout) bindings[4]
                , (AppCompatTextView) bindings[21]
                , (AppCompatTextView) bindings[32]
                , (TextInputEditText) bindings[18]
                , (FrameLayout) bindings[17]
                , (TextInputLayout) bindings[31]
                , (AppCompatImageView) bindings[20]
                , (StateTextView) bindings[27]
                , (StateTextView) bindings[19]
                , (AppCompatTextView) bindings[3]
                , (View) bindings[33]
                , (AppCompatTextView) bindings[24]
                , (StateTextView) bindings[2]
                , (PhoneEditText) bindings[30]
                , (TextInputLayout) bindings[14]
                , (StateTextView) bindings[25]
                , (TextInputEditText) bindings[11]
                , (TextInputLayout) bindings[10]
                , (TextInputEditText) bindings[16]
                , (TextInputLayout) bindings[15]
                , (TextInputEditText) bindings[13]
                , (TextInputLayout) bindings[12]
                , (StateTextView) bindings[23]
                , (AppCompatTextView) bindings[26]
                , (StateTextView) bindings[28]
                , (ConstraintLayout) bindings[0]
                , (View) bindings[29]
                , (AppCompatTextView) bindings[1]
                , (StateTextView) bindings[22]
                , (AppCompatImageView) bindings[34]
        );
        this.codeInput.setTag(null);
        this.codeLayout.setTag(null);
        this.passwordInput.setTag(null);
        this.passwordLayout.setTag(null);
        this.accountInput.setTag(null);
        this.accountLayout.setTag(null);
        this.titleText.setTag(null);
        this.nameInput.setTag(null);
        this.container.setTag(null);
        this.closeIcon.setTag(null);
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.forgotText.setTag(null);
        this.agreementText.setTag(null);
        this.sendCodeButton.setTag(null);
        this.phoneLayout.setTag(null);
        this.switchButton.setTag(null);
        this.confirmInput.setTag(null);
        this.confirmLayout.setTag(null);
        this.newPasswordInput.setTag(null);
        this.newPasswordLayout.setTag(null);
        this.imageCodeInput.setTag(null);
        this.imageCodeLayout.setTag(null);
        this.submitButton.setTag(null);
        this.hintText.setTag(null);
        this.extraButton.setTag(null);
        this.rootLayout.setTag(null);
        this.tipText.setTag(null);
        this.footerButton.setTag(null);
        // Tags the root as owned by this binding; invalidateAll then schedules the first full
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the mask under the lock means a change flagged during this pass sets
        // a fresh bit and causes its own rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.dalbevel.ui.login.LoginViewModel viewModel = mViewModel;
        int viewModelPasswordModeBooleanVISIBLEGONE = 0;
        int viewModelPasswordModeBooleanVISIBLEGONE1 = 0;
        boolean viewModelPasswordModeBoolean = false;
        LiveData<Boolean> viewModelPasswordMode = null;
        Boolean viewModelPasswordMode1 = null;
        String forgotTextString = null;
        String sendCodeButtonString = null;
        String tipTextString = null;
        boolean viewModelLoginEnabledBooleanTrue = false;
        LiveData<Boolean> viewModelLoginEnabled = null;
        Boolean viewModelLoginEnabled1 = null;
        int agreementTextShapeColor = 0;
        int agreementTextStateShapeColor = 0;
        LiveData<String> viewModelPassword1 = null;
        String viewModelPassword = null;
        LiveData<String> viewModelSmsCode1 = null;
        String viewModelSmsCode = null;
        LiveData<String> viewModelPhone = null;
        String viewModelPhoneValue = null;

        // 0xdf joins the five LiveData bits with 0x40 and 0x80 but leaves out 0x20, so a change of
        // only the click listener reads nothing from the view model.
        if ((dirtyFlags & 0xdfL) != 0) {
            // passwordMode is reread on its own change (0x1), a new view model (0x40) or full
            // invalidation (0x80).
            long passwordModeFlags = dirtyFlags & 0xc1L;
            if (passwordModeFlags != 0) {
                if (viewModel != null) {
                    // read viewModel.passwordMode
                    viewModelPasswordMode = viewModel.getPasswordMode();
                }
                // Runs even when viewModel is null, so slot 0 follows whatever passwordMode
                // LiveData the current model has, or none.
                updateLiveDataRegistration(0, viewModelPasswordMode);

                if (viewModelPasswordMode != null) {
                    // read viewModel.passwordMode.getValue()
                    viewModelPasswordMode1 = viewModelPasswordMode.getValue();
                }

                // a missing value counts as false
                viewModelPasswordModeBoolean = viewModelPasswordMode1 != null ? viewModelPasswordMode1 : false;
                if (passwordModeFlags != 0) {
                    if (viewModelPasswordModeBoolean) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                    }
                }
                // forgotText, sendCodeButton and tipText each get one of two strings chosen by
                // passwordMode; a null model, LiveData or value counts as false and selects the
                // second resource of each pair.
                forgotTextString = forgotText.getResources().getString(viewModelPasswordModeBoolean ? 2131821397 : 2131821395);
                // The two visibility values are always opposite: passwordMode true gives VISIBLE
                // for the first and GONE for the second, false the reverse, so exactly one of the
                // two view groups shows.
                if (viewModelPasswordModeBoolean) {
                        viewModelPasswordModeBooleanVISIBLEGONE = View.VISIBLE;
                }
                else {
                        viewModelPasswordModeBooleanVISIBLEGONE = View.GONE;
                }
                if (viewModelPasswordModeBoolean) {
                        viewModelPasswordModeBooleanVISIBLEGONE1 = View.GONE;
                }
                else {
                        viewModelPasswordModeBooleanVISIBLEGONE1 = View.VISIBLE;
                }
                if (viewModelPasswordModeBoolean) {
                        sendCodeButtonString = sendCodeButton.getResources().getString(2131821046);
                }
                else {
                        sendCodeButtonString = sendCodeButton.getResources().getString(2131821047);
                }
                tipTextString = tipText.getResources().getString(viewModelPasswordModeBoolean ? 2131821396 : 2131821394);
            }

            // password is reread on 0x2, 0x40 or 0x80, the same mask the confirmInput update
            // tests.
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword1 = viewModel.getPassword();
                }
                updateLiveDataRegistration(1, viewModelPassword1);

                if (viewModelPassword1 != null) {
                    // read viewModel.password.getValue()
                    viewModelPassword = viewModelPassword1.getValue();
                }
            }

            // loginEnabled is reread on 0x4, 0x40 or 0x80 and drives only agreementText's
            // background colors.
            long loginEnabledFlags = dirtyFlags & 0xc4L;
            if (loginEnabledFlags != 0) {
                if (viewModel != null) {
                    // read viewModel.loginEnabled
                    viewModelLoginEnabled = viewModel.getLoginEnabled();
                }
                updateLiveDataRegistration(2, viewModelLoginEnabled);

                if (viewModelLoginEnabled != null) {
                    // read viewModel.loginEnabled.getValue()
                    viewModelLoginEnabled1 = viewModelLoginEnabled.getValue();
                }

                // a missing value counts as false
                viewModelLoginEnabledBooleanTrue = viewModelLoginEnabled1 != null ? viewModelLoginEnabled1 : false;
                if (loginEnabledFlags != 0) {
                    if (viewModelLoginEnabledBooleanTrue) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                    }
                }

                // When loginEnabled is true the two colors come from different resources; when
                // false (including a null model or value) both are read from one resource and are
                // equal.
                agreementTextStateShapeColor = viewModelLoginEnabledBooleanTrue ? ViewDataBinding.getColorFromResource(agreementText, 2131099787)
                        : ViewDataBinding.getColorFromResource(agreementText, 2131099788);
                agreementTextShapeColor = ViewDataBinding.getColorFromResource(agreementText, viewModelLoginEnabledBooleanTrue ? 2131099786 : 2131099788);
            }

            // smsCode is reread on 0x8, 0x40 or 0x80 and feeds nameInput.
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    // read viewModel.smsCode
                    viewModelSmsCode1 = viewModel.getSmsCode();
                }
                updateLiveDataRegistration(3, viewModelSmsCode1);

                if (viewModelSmsCode1 != null) {
                    // read viewModel.smsCode.getValue()
                    viewModelSmsCode = viewModelSmsCode1.getValue();
                }
            }

            // account is reread on 0x10, 0x40 or 0x80 and feeds codeInput.
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.account
                    viewModelPhone = viewModel.getAccount();
                }
                // Slot 4 is account, shown in codeInput.
                updateLiveDataRegistration(4, viewModelPhone);

                if (viewModelPhone != null) {
                    // read viewModel.phone.getValue()
                    viewModelPhoneValue = viewModelPhone.getValue();
                }
            }
        }

        // Each apply step tests the same mask as the step that computed its value, so views never
        // receive the null or zero defaults while their input is unchanged.
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.codeInput, viewModelPhoneValue);
        }
        // Only the 0x80 bit installs the watchers, so they are attached on the first pass and on
        // later invalidateAll calls, not on each view-model change; the listeners read mViewModel
        // when they fire, so a later setViewModel needs no reinstall.
        if ((dirtyFlags & 0x80L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.codeInput, null, null, null, codeInputandroidTextAttrField);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, nameInputandroidTextAttrField);
            TextViewBindingAdapter.setTextWatcher(this.confirmInput, null, null, null, confirmInputandroidTextAttrField);
        }
        // Example: passwordMode true shows codeLayout, passwordInput, passwordLayout,
        // accountInput, accountLayout and confirmLayout and hides container, phoneLayout,
        // newPasswordInput, newPasswordLayout, imageCodeInput and imageCodeLayout; false swaps the
        // two groups.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.codeLayout.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE);
            this.passwordInput.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE);
            this.passwordLayout.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE);
            this.accountInput.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE);
            this.accountLayout.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE);
            this.container.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE1);
            TextViewBindingAdapter.setText(this.forgotText, forgotTextString);
            TextViewBindingAdapter.setText(this.sendCodeButton, sendCodeButtonString);
            this.phoneLayout.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE1);
            this.confirmLayout.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE);
            this.newPasswordInput.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE1);
            this.newPasswordLayout.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE1);
            this.imageCodeInput.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE1);
            this.imageCodeLayout.setVisibility(viewModelPasswordModeBooleanVISIBLEGONE1);
            TextViewBindingAdapter.setText(this.tipText, tipTextString);
        }
        // 0xa0 is the listener bit plus the invalidate bit; all eleven views report to the same
        // listener, and a view-model change alone does not reassign them.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.titleText.setOnClickListener(clickListener);
            this.closeIcon.setOnClickListener(clickListener);
            this.loginButton.setOnClickListener(clickListener);
            this.registerButton.setOnClickListener(clickListener);
            this.agreementText.setOnClickListener(clickListener);
            this.sendCodeButton.setOnClickListener(clickListener);
            this.switchButton.setOnClickListener(clickListener);
            this.submitButton.setOnClickListener(clickListener);
            this.hintText.setOnClickListener(clickListener);
            this.extraButton.setOnClickListener(clickListener);
            this.footerButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, viewModelSmsCode);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Only four arguments carry values here: agreementTextShapeColor,
            // agreementTextStateShapeColor and the same dimension resource read twice; all others
            // are zeros and nulls.
            BackgroundBindingAdapter.setViewBackground(this.agreementText, 0, agreementTextShapeColor, 0, 0.0F, 0.0F, 0.0F, this.agreementText.getResources().getDimension(2131165390), 0.0F,
                    0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null,
                    null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null,
                    0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null,
                    null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, agreementTextStateShapeColor, 0,
                    0.0F, 0.0F, 0.0F, this.agreementText.getResources().getDimension(2131165390), 0.0F, 0.0F, 0.0F, 0.0F, null, null,
                    null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null,
                    0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
        }
        // password goes to confirmInput, mirroring confirmInputandroidTextAttrField, which writes
        // confirmInput back to password.
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.confirmInput, viewModelPassword);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change bit waits for executeBindings.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs: 0x80 alone suffices because every refresh branch tests it,
        // including the watcher install that tests nothing else.
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // passwordMode, 1 password, 2 loginEnabled, 3 smsCode, 4 account; each case ORs in the
        // matching bit 0x1 to 0x10, and true asks for a rebind.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelAgreement((MutableLiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelCode((MutableLiveData<String>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelLoading((MutableLiveData<Boolean>) object, fieldId);
            }
            case 3: {
                return onChangeViewModelPassword((MutableLiveData<String>) object, fieldId);
            }
            case 4: {
                return onChangeViewModelPhone((MutableLiveData<String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelAgreement(MutableLiveData<Boolean> viewModelAgreement, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and leaves the mask
        // untouched. Bit 0x1 refreshes the visibility groups and the three mode-dependent strings.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    private boolean onChangeViewModelCode(MutableLiveData<String> viewModelCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x2 refreshes confirmInput.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    private boolean onChangeViewModelLoading(MutableLiveData<Boolean> viewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x4 refreshes agreementText's background.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }


    private boolean onChangeViewModelPassword(MutableLiveData<String> viewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x8 refreshes nameInput.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }


    private boolean onChangeViewModelPhone(MutableLiveData<String> viewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x10 refreshes codeInput.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // The field is stored before the bit is set, so the next pass sees the new listener; bit
        // 0x20 reassigns it to the eleven views.
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // Uses the same id that setVariable routes to this setter.
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.dalbevel.ui.login.LoginViewModel ViewModel) {
        // Bit 0x40 makes the next pass reread all five LiveData from the new model and move the
        // slot registrations; the text watchers stay as installed.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 57 routes to setClickListener and 105 to setViewModel; any other id returns false
        // without changing state.
        boolean variableSet = true;
        if (57 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else
        if (105 == variableId) {
            setViewModel((com.dalbevel.ui.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
