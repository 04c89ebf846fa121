/*
 * Abstract data binding for a title row that holds two text views and an AdapterTitleName
 * variable, whose setter a subclass implements. Callers get an instance through the static inflate
 * methods, which inflate a fixed layout and return its binding, and then pass the row's data to
 * setTitleName.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.AdapterTitleName;

public abstract class AdapterTitleItemBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  protected AdapterTitleName mTitleName;

  /**
   * Views arrive by position from the subclass, so this parameter order must match its call.
   */
  protected AdapterTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatTextView typeText, AppCompatTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setTitleName(AdapterTitleName titleName);

  public static AdapterTitleItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterTitleItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout with this resource id and returns the binding created
    // for it. With attachToRoot false, root only supplies layout parameters and the view is not
    // added to it.
    return ViewDataBinding.<AdapterTitleItemBinding>inflateInternal(inflater, 2131493147, root, attachToRoot, component);
  }
}
