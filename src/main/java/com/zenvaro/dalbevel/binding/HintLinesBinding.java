/*
 * Abstract data-binding base for a layout with many text views, an icon and two line views. Only
 * the two lines and hintText are kept as fields, and the class has no bindable variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class HintLinesBinding extends ViewDataBinding {
  @NonNull
  public final View topLine;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final AppCompatTextView hintText;

  /**
   * Stores only topLine, bottomLine and hintText. The other views can be reached only by searching
   * the root view.
   */
  protected HintLinesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView emptyText, AppCompatTextView one, AppCompatTextView two,
      AppCompatImageView icon, View topLine, View bottomLine, AppCompatTextView retry,
      AppCompatTextView hintText, AppCompatTextView three, AppCompatTextView four) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLine = topLine;
    this.bottomLine = bottomLine;
    this.hintText = hintText;
  }
}
