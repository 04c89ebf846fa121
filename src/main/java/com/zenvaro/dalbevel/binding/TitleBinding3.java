/*
 * Abstract data-binding base for a single title text view bound to a String, set through the
 * abstract setTitle and read back with getTitle.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding3 extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  @Bindable
  protected String titleValue;

  protected TitleBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  /**
   * Named setTitle although the field is titleValue; null is permitted.
   */
  public abstract void setTitle(@Nullable String titleValue);

  /**
   * Returns the protected field, which is null if no title has been stored.
   */
  @Nullable
  public String getTitle() {
    return titleValue;
  }
}
