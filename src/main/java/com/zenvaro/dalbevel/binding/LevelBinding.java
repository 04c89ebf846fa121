/*
 * Abstract data-binding base for a layout with four text views bound to a Level model. Callers
 * create it with inflate and then pass a Level to setLevel. The subclass decides how the Level
 * fills the four texts, and getLevel returns the stored field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.Level;

public abstract class LevelBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final AppCompatTextView fourthText;

  @Bindable
  protected Level level;

  protected LevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText,
      AppCompatTextView fourthText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  /**
   * Returns the protected field, which is null if no Level has been stored.
   */
  public Level getLevel() {
      return level;
  }

  public abstract void setLevel(@Nullable Level level);

  /**
   * Delegates with DataBindingUtil.getDefaultComponent(), the component used when the caller
   * supplies none.
   */
  @NonNull
  public static LevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the given layout and returns its binding. The cast holds only if
    // that layout's binding extends this class; otherwise it throws ClassCastException.
    return (LevelBinding) ViewDataBinding.inflateInternal(inflater, 2131493161, root,
        attachToRoot, component);
  }
}
