/*
 * Abstract binding for a password change form with old, new and confirm input fields, a hint text,
 * a submit button and a header. It carries a click listener and a PwdChangeViewModel. A subclass
 * implements both setters, and the getters return what it stored. The constructor also receives
 * layouts and texts that it does not keep, such as the input box, the confirm layout and the
 * title.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.userinfo.PwdChangeViewModel;

public abstract class PwdChangeBinding extends ViewDataBinding {
  public final TextInputEditText oldPwdInput;

  public final TextInputLayout oldPwdLayout;

  public final TextInputEditText newPwdInput;

  public final AppCompatTextView hintText;

  public final StateTextView submitButton;

  public final StateHeadLayout headLayout;

  public final TextInputEditText confirmPwdInput;

  protected View.OnClickListener mClickListener;

  protected PwdChangeViewModel mViewModel;

  /**
   * The three TextInputEditText parameters are told apart only by position, so a reordered call
   * would swap the old, new and confirm fields.
   */
  protected PwdChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText oldPwdInput, TextInputLayout oldPwdLayout,
      TextInputEditText newPwdInput, FrameLayout inputBox, AppCompatTextView hintText,
      StateTextView submitButton, StateHeadLayout headLayout,
      TextInputEditText confirmPwdInput, TextInputLayout confirmPwdLayout,
      AppCompatTextView actionText, AppCompatTextView titleText, AppCompatTextView eyeTwoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.oldPwdInput = oldPwdInput;
    this.oldPwdLayout = oldPwdLayout;
    this.newPwdInput = newPwdInput;
    this.hintText = hintText;
    this.submitButton = submitButton;
    this.headLayout = headLayout;
    this.confirmPwdInput = confirmPwdInput;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);
  /**
   * Returns null until a subclass stores a listener.
   */
  public View.OnClickListener getClickListener() {
      return mClickListener;
  }

  public abstract void setViewModel(PwdChangeViewModel viewModel);
  /**
   * Returns null until a subclass's setViewModel stores a model.
   */
  public PwdChangeViewModel getViewModel() {
      return mViewModel;
  }
}
