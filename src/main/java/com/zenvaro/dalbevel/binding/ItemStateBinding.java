/*
 * Binds a list item that shows an icon, a title, a subtitle, a time text, and a state icon with
 * state text inside a ConstraintLayout. The class can also inflate itself: its static inflate
 * methods inflate one fixed layout resource and return the binding for it.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;

public abstract class ItemStateBinding extends ViewDataBinding {

  public final AppCompatImageView icon;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView timeText;

  public final AppCompatTextView titleText;

  public final ConstraintLayout rootLayout;

  public final StateImageView stateIcon;

  public final StateTextView stateText;

  protected ItemStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatTextView subtitleText, AppCompatTextView timeText,
      AppCompatTextView titleText, ConstraintLayout rootLayout, StateImageView stateIcon,
      StateTextView stateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.stateIcon = stateIcon;
    this.stateText = stateText;
  }

  /**
   * Passes DataBindingUtil's default component, so the result is the same as calling the
   * four-argument form with that component.
   */
  public static ItemStateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout and adds it to root only when attachToRoot is true. The
    // result is cast to ItemStateBinding, so the layout resource must be one whose binding is of
    // this type.
    return ViewDataBinding.<ItemStateBinding>inflateInternal(inflater, 2131493153, root, attachToRoot, component);
  }
}
