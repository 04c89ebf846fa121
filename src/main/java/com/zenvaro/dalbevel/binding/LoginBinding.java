/*
 * Holds every view of a login and account form: text inputs paired with their TextInputLayouts for
 * account, password, code, phone, confirmation, new password and image code, along with buttons,
 * agreement, hint and tip texts, and a close icon. It also declares slots for a LoginViewModel and
 * a click listener. A concrete subclass inflates the layout, passes every view to the constructor
 * in one long positional call, and implements setViewModel and setClickListener. All view fields
 * are final and set once at construction.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.login.LoginViewModel;
import com.dalbevel.widget.PhoneEditText;

public abstract class LoginBinding extends ViewDataBinding {
    
    
    // views
    public final TextInputEditText codeInput;
    public final TextInputLayout codeLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText accountInput;
    public final TextInputLayout accountLayout;
    public final AppCompatTextView titleText;
    public final TextInputEditText nameInput;
    public final FrameLayout container;
    public final AppCompatImageView closeIcon;
    public final StateTextView loginButton;
    public final StateTextView registerButton;
    public final AppCompatTextView forgotText;
    public final View divider;
    public final AppCompatTextView agreementText;
    public final StateTextView sendCodeButton;
    public final PhoneEditText phoneInput;
    public final TextInputLayout phoneLayout;
    public final StateTextView switchButton;
    public final TextInputEditText confirmInput;
    public final TextInputLayout confirmLayout;
    public final TextInputEditText newPasswordInput;
    public final TextInputLayout newPasswordLayout;
    public final TextInputEditText imageCodeInput;
    public final TextInputLayout imageCodeLayout;
    public final StateTextView submitButton;
    public final AppCompatTextView hintText;
    public final StateTextView extraButton;
    public final ConstraintLayout rootLayout;
    public final View bottomDivider;
    public final AppCompatTextView tipText;
    public final StateTextView footerButton;
    public final AppCompatImageView agreeIcon;
    
    // variables
    protected LoginViewModel mViewModel;
    
    // listeners
    protected View.OnClickListener mClickListener;
    
    
    /**
     * Arguments are positional and many share a type. A swap between two TextInputEditText or two
     * StateTextView arguments compiles but binds the wrong view, so this order must match the
     * subclass's call exactly.
     */
    protected LoginBinding(Object bindingComponent, View root, int localFieldCount
            , TextInputEditText codeInput
            , TextInputLayout codeLayout, TextInputEditText passwordInput
            , TextInputLayout passwordLayout, TextInputEditText accountInput
            , TextInputLayout accountLayout, AppCompatTextView titleText
            , AppCompatTextView hintText, TextInputEditText nameInput
            , FrameLayout container, TextInputLayout weixin
            , AppCompatImageView closeIcon, StateTextView loginButton
            , StateTextView registerButton, AppCompatTextView forgotText
            , View divider, AppCompatTextView agreementText
            , StateTextView sendCodeButton, PhoneEditText phoneInput
            , TextInputLayout phoneLayout, StateTextView switchButton
            , TextInputEditText confirmInput, TextInputLayout confirmLayout
            , TextInputEditText newPasswordInput, TextInputLayout newPasswordLayout
            , TextInputEditText imageCodeInput, TextInputLayout imageCodeLayout
            , StateTextView submitButton, AppCompatTextView tipText
            , StateTextView footerButton, ConstraintLayout rootLayout
            , View bottomDivider, AppCompatTextView textView2
            , StateTextView textView3, AppCompatImageView agreeIcon
    ) {
        super(bindingComponent, root, localFieldCount
        );
        // From here through submitButton, each field takes the argument of the same name.
        this.codeInput = codeInput;
        this.codeLayout = codeLayout;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.accountInput = accountInput;
        this.accountLayout = accountLayout;
        this.titleText = titleText;
        this.nameInput = nameInput;
        this.container = container;
        this.closeIcon = closeIcon;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
        this.forgotText = forgotText;
        this.divider = divider;
        this.agreementText = agreementText;
        this.sendCodeButton = sendCodeButton;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
        this.switchButton = switchButton;
        this.confirmInput = confirmInput;
        this.confirmLayout = confirmLayout;
        this.newPasswordInput = newPasswordInput;
        this.newPasswordLayout = newPasswordLayout;
        this.imageCodeInput = imageCodeInput;
        this.imageCodeLayout = imageCodeLayout;
        this.submitButton = submitButton;
        // These two fields do not take the argument of their own name: hintText receives the
        // tipText argument and extraButton receives the footerButton argument.
        this.hintText = tipText;
        this.extraButton = footerButton;
        this.rootLayout = rootLayout;
        this.bottomDivider = bottomDivider;
        // tipText and footerButton are filled from the arguments named textView2 and textView3,
        // which come after bottomDivider. Check this block before relying on any of these four
        // fields.
        this.tipText = textView2;
        this.footerButton = textView3;
        this.agreeIcon = agreeIcon;
    }
    
    
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * getClickListener and getViewModel read only mClickListener and mViewModel. If an
     * implementation of these setters does not assign those fields, the getters keep returning
     * null.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setViewModel(LoginViewModel viewModel);
    
}
