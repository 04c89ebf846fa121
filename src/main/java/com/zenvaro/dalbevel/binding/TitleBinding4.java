/*
 * An abstract binding exposing a constraint-layout root and a title text view as final fields.
 * Both are assigned once from the views passed to its constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding4 extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleText;

  protected TitleBinding4(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, ConstraintLayout rootLayout, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }
}
