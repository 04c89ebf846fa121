/*
 * Abstract Data Binding holder for a layout with one text view, exposing it as a final field along
 * with a click listener whose setter a concrete subclass implements.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActionTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView textView;

  protected android.view.View.OnClickListener clickListener;

  protected ActionTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    // Only reads the protected field, so it returns null until a subclass assigns a listener.
    return clickListener;
  }
}
