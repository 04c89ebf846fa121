/*
 * Holds a single title text and an observable enabled flag; mEnabled is protected, so an
 * implementing subclass can store and observe it.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public abstract class TextBoolBinding extends ViewDataBinding {

  protected ObservableBoolean mEnabled;

  public final AppCompatTextView titleText;

  protected TextBoolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }
}
