/*
 * Binds the password change form to a PwdChangeViewModel in both directions and to a shared click
 * listener. Three text inputs are two-way: executeBindings pushes LiveData values into the inputs,
 * and the three InverseBindingListener fields, attached as text watchers, write typed text back
 * into the same LiveData. Those writes, and any other LiveData change, arrive through
 * onFieldChange, which ORs one bit per registration slot into mDirtyFlags. The setters add 0x20
 * and 0x40, and invalidateAll sets 0x80. Two Boolean LiveData values also drive the submit
 * button's colors and whether oldPwdLayout is shown.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.userinfo.PwdChangeViewModel;

public class PwdChangeBindingImpl extends PwdChangeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.oldPwd_layout, 7);
        sViewsWithIds.put(R.id.oldPwd_title, 8);
        sViewsWithIds.put(R.id.phone, 9);
        sViewsWithIds.put(R.id.captcha, 10);
        sViewsWithIds.put(R.id.code, 11);
    }
    // writes the edited text back into ViewModel.getAccountInput()
    @NonNull
    private InverseBindingListener
            oldPassworldandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after each edit of oldPwdInput: it reads the current text and stores it in the
        // account-input LiveData; when the view model or that LiveData is null, the text stays
        // only in the view.
        @Override
        public void onChange() {
            // Inverse of ViewModel.getAccountInput()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(oldPwdInput);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getAccountInput()
            MutableLiveData<java.lang.String> viewModelAccountInput = null;
            // viewModel.getAccountInput() != null
            boolean viewModelAccountInputJavaLangObjectNull = false;
            // viewModel
            com.dalbevel.ui.userinfo.PwdChangeViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelAccountInput = viewModel.getAccountInput();

                viewModelAccountInputJavaLangObjectNull = (viewModelAccountInput) != (null);
                if (viewModelAccountInputJavaLangObjectNull) {




                    // setValue notifies the slot 2 observer, which sets bit 0x4 and rebinds
                    // oldPwdInput with the same text; the text adapter leaves an unchanged view
                    // alone, so the edit does not loop back.
                    viewModelAccountInput.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    // writes the edited text back into ViewModel.getPassword()
    @NonNull
    private InverseBindingListener
            newPasswordandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for newPwdInput and the password LiveData; its writes return through slot 1
        // and bit 0x2.
        @Override
        public void onChange() {
            // Inverse of ViewModel.getPassword()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(newPwdInput);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getPassword() != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel.getPassword()
            MutableLiveData<java.lang.String> viewModelPassword = null;
            // viewModel
            com.dalbevel.ui.userinfo.PwdChangeViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    // writes the edited text back into ViewModel.getVerifyCode()
    @NonNull
    private InverseBindingListener
            verificationandroidTextAttrChanged = new InverseBindingListener() {
        // Pairs confirmPwdInput with the verify-code LiveData; its writes return through slot 4
        // and bit 0x10, which rebinds confirmPwdInput.
        @Override
        public void onChange() {
            // Inverse of ViewModel.getVerifyCode()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(confirmPwdInput);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getVerifyCode()
            MutableLiveData<java.lang.String> viewModelVerifyCode = null;
            // viewModel
            com.dalbevel.ui.userinfo.PwdChangeViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {








                viewModelVerifyCode = viewModel.getVerifyCode();

                // viewModel.getVerifyCode() != null
                boolean viewModelVerifyCodeJavaLangObjectNull = (viewModelVerifyCode) != (null);
                if (viewModelVerifyCodeJavaLangObjectNull) {




                    viewModelVerifyCode.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x80, so
     * hasPendingBindings is true from the start.
     */
    private long mDirtyFlags = -1L;

    public PwdChangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the view array size, slots 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PwdChangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData registration slots, matching onFieldChange cases 0 to 4.
        super(bindingComponent, root, 5
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            , (TextInputEditText) bindings[3]
            , (FrameLayout) bindings[7]
            , (AppCompatTextView) bindings[6]
            , (StateTextView) bindings[4]
            , (StateHeadLayout) bindings[0]
            , (TextInputEditText) bindings[5]
            , (TextInputLayout) bindings[8]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[11]
            );
        // Clears the tags mapBindings used to find these seven views.
        this.oldPwdInput.setTag(null);
        this.oldPwdLayout.setTag(null);
        this.newPwdInput.setTag(null);
        this.submitButton.setTag(null);
        this.hintText.setTag(null);
        this.headLayout.setTag(null);
        this.confirmPwdInput.setTag(null);
        setRootTag(root);
        // The first pass must run with 0x80, the only bit that attaches the three text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 alone passes every mask in executeBindings, including the watcher block that
            // checks it by itself.
            mDirtyFlags = 0x80L;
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
        boolean variableSet = true;
        // Ids other than these two return false and leave the binding unchanged.
        if (57 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (105 == variableId) {
            setViewModel((com.dalbevel.ui.userinfo.PwdChangeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies with the id that setVariable maps to this setter; the rebind then reapplies the
        // listener because 0x20 passes the 0xa0 mask.
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.dalbevel.ui.userinfo.PwdChangeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 passes every mask except 0x80 alone and 0xa0, so a new view model rereads all
            // five LiveData sources but leaves the watchers and click listeners as they are.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match updateLiveDataRegistration: 0 is submit-enabled, 1 password, 2
        // account input, 3 send-enabled and 4 verify code; their handlers set 0x1, 0x2, 0x4, 0x8
        // and 0x10 in that order.
        switch (localFieldId) {
            case 0 :
                return onChangeEditable((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeNewPassword((MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeOldPassword((MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVisible((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeConfirmPassword((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditable(MutableLiveData<java.lang.Boolean> ViewModelEditable, int fieldId) {
        switch (fieldId) {
            // Only field id 0, the LiveData value, counts; returning true lets the base class
            // schedule a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeNewPassword(MutableLiveData<java.lang.String> ViewModelNewPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOldPassword(MutableLiveData<java.lang.String> ViewModelOldPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVisible(MutableLiveData<java.lang.Boolean> ViewModelVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeConfirmPassword(MutableLiveData<java.lang.String> ViewModelVerifyCode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits together under the lock, so bits set during this pass,
        // for instance by a watcher write, lead to a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.dalbevel.ui.userinfo.PwdChangeViewModel viewModel = mViewModel;
        // Declared without values; every path below assigns each one before the setters read them.
        int submitColor;
        java.lang.String viewModelNewPassword;
        java.lang.String viewModelAccountInputPassword;
        java.lang.String viewModelVerifyCodeJavaLangString;
        int submitStateColor;
        int viewModelVisibleViewGONEViewVISIBLE;

        // 0xdf covers full refresh, a new view model and all five LiveData bits; only a
        // listener-only change (0x20) skips this block.
        if ((dirtyFlags & 0xdfL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                LiveData<java.lang.Boolean> viewModelEditable1 = null;
                if (viewModel != null) {
                    // read ViewModel.getSubmitEnabled()
                    viewModelEditable1 = viewModel.getSubmitEnabled();
                }
                updateLiveDataRegistration(0, viewModelEditable1);

                java.lang.Boolean viewModelEditable = null;
                if (viewModelEditable1 != null) {
                    // read ViewModel.getSubmitEnabled().getValue()
                    viewModelEditable = viewModelEditable1.getValue();
                }
                // A null view model, LiveData or value all mean disabled.
                boolean submitEnabled = viewModelEditable != null ? viewModelEditable : false;
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (submitEnabled) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                    }
                }
                // Enabled takes the two colors from two different resources; disabled takes both
                // from one resource.
                submitStateColor = submitEnabled
                        ? ViewDataBinding.getColorFromResource(this.submitButton, 2131099787)
                        : ViewDataBinding.getColorFromResource(this.submitButton, 2131099788);
                submitColor = ViewDataBinding.getColorFromResource(this.submitButton, submitEnabled ? 2131099786 : 2131099788);
            }
            else {
                // These placeholders only satisfy definite assignment; each is read only under the
                // 0xc1 mask, which also runs the branch that computes it.
                submitColor = 0;
                submitStateColor = 0;
            }
            // For example, typing in newPwdInput makes its watcher set the password LiveData, slot
            // 1 fires and sets 0x2; the next pass passes 0xdf and 0xc2 only, so just newPwdInput's
            // text is rebound.
            if ((dirtyFlags & 0xc2L) != 0) {
                LiveData<java.lang.String> viewModelPassword = null;
                if (viewModel != null) {
                    // read ViewModel.getPassword()
                    viewModelPassword = viewModel.getPassword();
                }
                // Registering slot 1 here is what routes later password changes to onFieldChange;
                // passing null drops the previous observer.
                updateLiveDataRegistration(1, viewModelPassword);

                if (viewModelPassword != null) {
                    // read ViewModel.getPassword().getValue()
                    viewModelNewPassword = viewModelPassword.getValue();
                }
                else {
                    viewModelNewPassword = null;
                }
            }
            else {
                viewModelNewPassword = null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData<java.lang.String> viewModelAccountInput = null;
                if (viewModel != null) {
                    // read ViewModel.getAccountInput()
                    viewModelAccountInput = viewModel.getAccountInput();
                }
                updateLiveDataRegistration(2, viewModelAccountInput);

                if (viewModelAccountInput != null) {
                    // read ViewModel.getAccountInput().getValue()
                    viewModelAccountInputPassword = viewModelAccountInput.getValue();
                }
                else {
                    viewModelAccountInputPassword = null;
                }
            }
            else {
                viewModelAccountInputPassword = null;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData<java.lang.Boolean> viewModelVisible = null;
                if (viewModel != null) {
                    // read ViewModel.getSendEnabled()
                    viewModelVisible = viewModel.getSendEnabled();
                }
                updateLiveDataRegistration(3, viewModelVisible);

                java.lang.Boolean viewModelVisibleValue = null;
                if (viewModelVisible != null) {
                    // read ViewModel.getSendEnabled().getValue()
                    viewModelVisibleValue = viewModelVisible.getValue();
                }
                // Defaults to false, so a missing value hides oldPwdLayout.
                boolean viewModelVisibleJavaLangBooleanfalse = viewModelVisibleValue != null ? viewModelVisibleValue : false;
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModelVisibleJavaLangBooleanfalse) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // true gives VISIBLE and false or null gives GONE, applied to oldPwdLayout below.
                viewModelVisibleViewGONEViewVISIBLE = viewModelVisibleJavaLangBooleanfalse ? View.VISIBLE : View.GONE;
            }
            else {
                // This value is only read under 0xc8, and the branch above always computes it in
                // that case.
                viewModelVisibleViewGONEViewVISIBLE = 0;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData<java.lang.String> viewModelVerifyCode = null;
                if (viewModel != null) {
                    // read ViewModel.getVerifyCode()
                    viewModelVerifyCode = viewModel.getVerifyCode();
                }
                updateLiveDataRegistration(4, viewModelVerifyCode);

                if (viewModelVerifyCode != null) {
                    // read ViewModel.getVerifyCode().getValue()
                    viewModelVerifyCodeJavaLangString = viewModelVerifyCode.getValue();
                }
                else {
                    viewModelVerifyCodeJavaLangString = null;
                }
            }
            else {
                viewModelVerifyCodeJavaLangString = null;
            }
        }
        else {
            // Only the click listener changed; none of these defaults is applied, because with
            // 0x20 alone the only mask that passes is 0xa0.
            viewModelVerifyCodeJavaLangString = null;
            viewModelNewPassword = null;
            viewModelAccountInputPassword = null;
            submitColor = 0;
            viewModelVisibleViewGONEViewVISIBLE = 0;
            submitStateColor = 0;
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Pushes the account-input value into oldPwdInput; null clears it, and an unchanged
            // value leaves the view and its cursor untouched.
            TextViewBindingAdapter.setText(this.oldPwdInput, viewModelAccountInputPassword);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Attached only on a full refresh because the watchers read mViewModel each time they
            // fire, so a new view model needs no reattachment; the three nulls install no before,
            // on or after text callbacks.
            TextViewBindingAdapter.setTextWatcher(this.oldPwdInput, null, null, null, oldPassworldandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.newPwdInput, null, null, null, newPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.confirmPwdInput, null, null, null, verificationandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // 0xc8 is the send-enabled bit plus the view model and full-refresh bits.
            this.oldPwdLayout.setVisibility(viewModelVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.newPwdInput, viewModelNewPassword);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // A null listener clears click handling on both views.
            this.submitButton.setOnClickListener(clickListener);
            this.hintText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Only submitColor, submitStateColor and one dimension resource, passed twice, vary;
            // every other argument is a zero or null constant. Toggling the submit-enabled
            // LiveData sets 0x1, passes 0xc1 and restyles the button. When it is false, both
            // colors come from the same resource.
            background.drawable.binding.adapter.BackgroundBindingAdapter.setViewBackground(this.submitButton, 0, submitColor, 0, 0.0F, 0.0F, 0.0F,
                    this.submitButton.getResources().getDimension(2131165390), 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, submitStateColor, 0, 0.0F, 0.0F, 0.0F,
                    this.submitButton.getResources().getDimension(2131165390), 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // Pushes the verify-code value into confirmPwdInput; edits to this input write back to
            // the same LiveData through the third watcher.
            TextViewBindingAdapter.setText(this.confirmPwdInput, viewModelVerifyCodeJavaLangString);
        }
    }
}
