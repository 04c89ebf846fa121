/*
 * Abstract binding holding five views plus two bindable inputs: an ObservableBoolean for enabled
 * state and a click listener. The getters return the protected fields, and subclasses implement
 * both setters. The constructor receives eight views but keeps five, so leadingImageView,
 * innerImageView and innerTextView are not stored.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateTextView;

public abstract class ItemStateBinding2 extends ViewDataBinding {
  public final StateTextView stateTextView;

  public final ConstraintLayout rootLayout;

  public final LinearLayout linearLayout;

  public final AppCompatImageView iconView;

  public final AppCompatTextView labelView;

  protected ObservableBoolean enabled;

  protected View.OnClickListener clickListener;

  /**
   * leadingImageView, innerImageView and iconView share the AppCompatImageView type, so only
   * position decides which one becomes iconView.
   */
  protected ItemStateBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView leadingImageView, StateTextView stateTextView,
      ConstraintLayout rootLayout, AppCompatImageView innerImageView,
      LinearLayout linearLayout, AppCompatTextView innerTextView,
      AppCompatImageView iconView, AppCompatTextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateTextView = stateTextView;
    this.rootLayout = rootLayout;
    this.linearLayout = linearLayout;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  public ObservableBoolean getEnabled() {

      return enabled;

  }


  public abstract void setEnabled(ObservableBoolean enabled);

  public View.OnClickListener getClickListener() {

      return clickListener;

  }


  public abstract void setClickListener(View.OnClickListener clickListener);
}
