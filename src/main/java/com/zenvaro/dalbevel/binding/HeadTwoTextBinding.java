/*
 * An abstract binding for a head bar with two text views. It keeps the StateHeadLayout and the
 * first and second text views as final fields, filled once by the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

public abstract class HeadTwoTextBinding extends ViewDataBinding {
  @NonNull
  public final StateHeadLayout headLayout;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  protected HeadTwoTextBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, StateHeadLayout headLayout, AppCompatImageView iconImage,
      AppCompatTextView titleText, AppCompatTextView firstText, AppCompatTextView secondText) {
    // The icon image and title text arguments are received, but only the head layout and the two
    // text views become fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.headLayout = headLayout;
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
