/*
 * Exposes the views of a tick row (title, time, two tick texts and a TickView) and offers static
 * inflate methods that create it without a parent view.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.tickview.TickView;

public abstract class TickItemBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tickText;

  @NonNull
  public final AppCompatTextView tickTextView;

  @NonNull
  public final TickView tickView;

  @NonNull
  public final AppCompatTextView time;

  /**
   * The parameters arrive in a different order from the fields, so each view is assigned by name.
   */
  protected TickItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView title, AppCompatTextView time, AppCompatTextView tickText,
      TickView tickView, AppCompatTextView tickTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.tickText = tickText;
    this.tickTextView = tickTextView;
    this.tickView = tickView;
    this.time = time;
  }

  /**
   * Forwards to the two-argument form with DataBindingUtil's default binding component.
   */
  @NonNull
  public static TickItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false. The new view is therefore detached and
   * gets no layout params from a parent, so the caller must add it to a container itself.
   */
  @Deprecated
  @NonNull
  public static TickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TickItemBinding>inflateInternal(inflater, 2131493404, null, false, component);
  }
}
