/*
 * An abstract binding around one title text view with two inputs: an observable string and a plain
 * string. Subclasses implement both setters and store them into the protected fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

public abstract class TextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  protected ObservableField<String> textObservable;

  protected String text;

  protected TextBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  /**
   * The two inputs are independent fields, and each needs its own setter call.
   */
  public abstract void setTextObservable(@Nullable ObservableField<String> textObservable);

  public abstract void setText(@Nullable String text);
}
