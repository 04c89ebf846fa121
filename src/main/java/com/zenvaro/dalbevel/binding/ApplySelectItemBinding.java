/*
 * Abstract data-binding base for a row with a title and a subtitle text inside a ConstraintLayout,
 * with three bindable values: an ApplySelectInfo and two strings. Callers create it through
 * inflate and then push values with the setters. A concrete subclass implements the setters and
 * decides how each value reaches the views. The getters return the protected fields directly.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.apply.ApplySelectInfo;

public abstract class ApplySelectItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected ApplySelectInfo selectInfo;

  @Bindable
  protected String titleValue;

  @Bindable
  protected String subtitleValue;

  protected ApplySelectItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatTextView subtitleText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
  }

  /**
   * Abstract; the concrete subclass decides how the value reaches the views. The annotation allows
   * null.
   */
  public abstract void setSubtitleValue(@Nullable String subtitleValue);

  public abstract void setTitleValue(@Nullable String titleValue);

  public abstract void setSelectInfo(@Nullable ApplySelectInfo selectInfo);

  @NonNull
  public static ApplySelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent(), so this gives the same result as the
    // four-argument overload called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApplySelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the given layout into root, attaching it only if attachToRoot is
    // true, and returns its binding. The cast assumes that layout's binding extends this class;
    // otherwise it throws ClassCastException.
    return (ApplySelectItemBinding) ViewDataBinding.inflateInternal(inflater, 2131493148, root,
        attachToRoot, component);
  }

  /**
   * Returns the protected field, which is null if no value has been stored.
   */
  @Nullable
  public ApplySelectInfo getSelectInfo() {
    return selectInfo;
  }

  @Nullable
  public String getSubtitleValue() {
    return subtitleValue;
  }

  @Nullable
  public String getTitleValue() {
    return titleValue;
  }
}
