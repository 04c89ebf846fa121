/*
 * Declares the views and variables of the apply info row layout: three views fixed at construction
 * and three nullable variables (a select info, a selected flag and a title). The setters are
 * abstract, so a subclass decides how a change is recorded, while the getters just return the
 * stored fields. The static inflate and bind helpers go through the data binding library with its
 * default component.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.apply.ApplySelectInfo;
import com.zenvaro.dalbevel.R;

/**
 * One row of the apply form: a title and the value the user selected.
 */
public abstract class ApplySelectFragmentBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final AppCompatTextView valueText;

  public final AppCompatImageView arrowIcon;

  /**
   * This field is written only by a subclass's setSelectInfo and stays null until that runs.
   */
  @Nullable
  protected ApplySelectInfo mSelectInfo;

  /**
   * A boxed Boolean, so null means unset and is distinct from false.
   */
  @Nullable
  protected Boolean mSelected;

  @Nullable
  protected String mTitle;

  protected ApplySelectFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, AppCompatTextView valueText, AppCompatImageView arrowIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.valueText = valueText;
    this.arrowIcon = arrowIcon;
  }

  public abstract void setSelectInfo(@Nullable ApplySelectInfo selectInfo);

  @Nullable
  public ApplySelectInfo getSelectInfo() {
    return mSelectInfo;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ApplySelectFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout used is R.layout.item_apply_info_item. With attachToRoot true and a non-null
    // root, the inflated views are added to that root.
    return ViewDataBinding.<ApplySelectFragmentBinding>inflateInternal(inflater, R.layout.item_apply_info_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ApplySelectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The row has no parent and is not attached, so the caller must add the root view itself.
    return inflate(inflater, null, false);
  }

  public static ApplySelectFragmentBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
