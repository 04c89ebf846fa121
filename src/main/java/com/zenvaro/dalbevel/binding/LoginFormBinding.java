/*
 * Holds the views of a login form together with one bindable click listener. The views are the
 * phone, password and code inputs and the layouts around the code and password sections. They also
 * include the send-code, login, register, forget and agreement texts, a header and a title. Views
 * are stored once in the constructor after ViewDataBinding setup. setClickListener is left to a
 * subclass, and no getter is declared here, so the listener is reachable only through the
 * protected field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;

public abstract class LoginFormBinding extends ViewDataBinding {

  public final ConstraintLayout rootLayout;
  public final TextInputEditText phoneInput;
  public final StateTextView sendCodeText;
  public final AppCompatTextView titleText;
  public final ConstraintLayout codeLayout;
  public final StateTextView loginText;
  public final ConstraintLayout passwordLayout;
  public final StateTextView registerText;
  public final StateTextView forgetText;
  public final StateHeadLayout headLayout;
  public final TextInputEditText passwordInput;
  public final TextInputEditText codeInput;
  public final StateTextView agreementText;

  @Bindable
  protected View.OnClickListener clickListener;

  protected LoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout,
      TextInputEditText phoneInput,
      TextInputLayout phoneLayout, AppCompatTextView phoneLabel, StateTextView sendCodeText,
      AppCompatTextView titleText, ConstraintLayout codeLayout, AppCompatTextView codeLabel,
      StateTextView loginText, ConstraintLayout passwordLayout,
      StateTextView registerText, StateTextView forgetText, StateHeadLayout headLayout,
      TextInputEditText passwordInput, TextInputLayout passwordLayout1,
      TextInputEditText codeInput, TextInputLayout codeInputLayout, AppCompatTextView passwordLabel,
      StateTextView agreementText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.phoneInput = phoneInput;
    this.sendCodeText = sendCodeText;
    this.titleText = titleText;
    this.codeLayout = codeLayout;
    this.loginText = loginText;
    this.passwordLayout = passwordLayout;
    this.registerText = registerText;
    this.forgetText = forgetText;
    this.headLayout = headLayout;
    this.passwordInput = passwordInput;
    this.codeInput = codeInput;
    this.agreementText = agreementText;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
