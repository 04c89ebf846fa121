/*
 * Abstract binding for a login form. It holds text inputs wrapped in TextInputLayout fields, a
 * PhoneEditText for the phone number, several StateTextView buttons, a password toggle, an
 * agreement text, a loading container, an avatar and a footer text. It carries a nullable
 * UnionLoginViewModel and a click listener; subclasses implement both setters, and the getters
 * read the protected fields. The class reads no input itself and only exposes the views and these
 * two values.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.unionlogin.UnionLoginViewModel;
import com.dalbevel.widget.PhoneEditText;

public abstract class UnionLoginBinding extends ViewDataBinding {
    /**
     * Inputs come in pairs of edit text and layout: name, password, code, phone, captcha,
     * imageCode and confirm; verifyInput has no layout field here.
     */
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText codeInput;
    public final TextInputLayout codeLayout;
    public final AppCompatTextView agreementText;
    public final StateImageView passwordToggle;
    /**
     * sendCodeButton, loginButton, registerButton, switchModeButton, submitButton and agreeButton
     * are all StateTextView fields.
     */
    public final StateTextView sendCodeButton;
    public final TextInputEditText verifyInput;
    /**
     * loadingContainer is a FrameLayout; the TextInputLayout loadingLayoutTitle passed next to it
     * is not stored.
     */
    public final FrameLayout loadingContainer;
    public final AppCompatImageView closeIcon;
    public final StateTextView loginButton;
    public final StateTextView registerButton;
    public final AppCompatTextView forgotText;
    public final StateTextView switchModeButton;
    public final PhoneEditText phoneInput;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText captchaInput;
    public final TextInputLayout captchaLayout;
    public final TextInputEditText imageCodeInput;
    public final TextInputLayout imageCodeLayout;
    public final TextInputEditText confirmInput;
    public final TextInputLayout confirmLayout;
    public final StateTextView submitButton;
    public final View dividerLine;
    public final AppCompatTextView hintText;
    public final ConstraintLayout contentLayout;
    public final StateTextView agreeButton;
    public final ShapeableImageView avatarImage;
    public final AppCompatTextView footerText;

    /**
     * Backing field for the view model, returned by getViewModel; null until a subclass assigns
     * it.
     */
    @Nullable
    protected UnionLoginViewModel mViewModel;
    public abstract void setViewModel(@Nullable UnionLoginViewModel viewModel);

    @Nullable
    public UnionLoginViewModel getViewModel() {
        return mViewModel;
    }


    /**
     * Backing field for the click listener, returned by getClickHandler.
     */
    @Nullable
    protected View.OnClickListener mClickHandler;
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    @Nullable
    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }


    /**
     * Thirty-four views are passed in and thirty-one are stored under the names of their
     * parameters. agreementTextText, loadingLayoutTitle and agreementTextTitleText are not kept,
     * so parameter positions and field order drift apart after each of them.
     */
    protected UnionLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputEditText nameInput
        , TextInputLayout nameLayout
        , TextInputEditText passwordInput
        , TextInputLayout passwordLayout
        , TextInputEditText codeInput
        , TextInputLayout codeLayout
        , AppCompatTextView agreementText
        , AppCompatTextView agreementTextText
        , StateImageView passwordToggle
        , StateTextView sendCodeButton
        , TextInputEditText verifyInput
        , FrameLayout loadingContainer
        , TextInputLayout loadingLayoutTitle
        , AppCompatImageView closeIcon
        , StateTextView loginButton
        , StateTextView registerButton
        , AppCompatTextView forgotText
        , StateTextView switchModeButton
        , PhoneEditText phoneInput
        , TextInputLayout phoneLayout
        , TextInputEditText captchaInput
        , TextInputLayout captchaLayout
        , TextInputEditText imageCodeInput
        , TextInputLayout imageCodeLayout
        , TextInputEditText confirmInput
        , TextInputLayout confirmLayout
        , StateTextView submitButton
        , View dividerLine
        , AppCompatTextView agreementTextTitleText
        , AppCompatTextView hintText
        , ConstraintLayout contentLayout
        , StateTextView agreeButton
        , ShapeableImageView avatarImage
        , AppCompatTextView footerText
    ) {
        // _localFieldCount tells ViewDataBinding how many observable slots to reserve for its
        // change listeners.
        super(_bindingComponent, _root, _localFieldCount);
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.codeInput = codeInput;
        this.codeLayout = codeLayout;
        this.agreementText = agreementText;
        this.passwordToggle = passwordToggle;
        this.sendCodeButton = sendCodeButton;
        this.verifyInput = verifyInput;
        this.loadingContainer = loadingContainer;
        this.closeIcon = closeIcon;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
        this.forgotText = forgotText;
        this.switchModeButton = switchModeButton;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
        this.captchaInput = captchaInput;
        this.captchaLayout = captchaLayout;
        this.imageCodeInput = imageCodeInput;
        this.imageCodeLayout = imageCodeLayout;
        this.confirmInput = confirmInput;
        this.confirmLayout = confirmLayout;
        this.submitButton = submitButton;
        this.dividerLine = dividerLine;
        this.hintText = hintText;
        this.contentLayout = contentLayout;
        this.agreeButton = agreeButton;
        this.avatarImage = avatarImage;
        this.footerText = footerText;
    }


}
