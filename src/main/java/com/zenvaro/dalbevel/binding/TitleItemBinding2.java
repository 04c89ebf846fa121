/*
 * Abstract base for a title row binding with title, subtitle and name text views and a nullable
 * AdapterTitleName. Its static helpers inflate R.layout.item_apply_info_title or bind an existing
 * view.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.AdapterTitleName;
import com.zenvaro.dalbevel.R;

/**
 * A title row of the apply form.
 */
public abstract class TitleItemBinding2 extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView nameText;

  @Nullable
  protected AdapterTitleName mTitleName;

  protected TitleItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.nameText = nameText;
  }

  public abstract void setTitleName(@Nullable AdapterTitleName titleName);

  @Nullable
  public AdapterTitleName getTitleName() {
    // Returns whatever the subclass's setter stored, and null until that setter is called.
    return mTitleName;
  }

  @NonNull
  public static TitleItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates through the base class with the default DataBindingComponent, so any app-wide
    // component set on DataBindingUtil is used, and attachToRoot has LayoutInflater's meaning.
    return ViewDataBinding.<TitleItemBinding2>inflateInternal(inflater, R.layout.item_apply_info_title, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  public static TitleItemBinding2 bind(@NonNull View view) {
    // The generic result is taken as TitleItemBinding2, so a view bound to a different layout
    // fails with a cast error here.
    return DataBindingUtil.bind(view);
  }
}
