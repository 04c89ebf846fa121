/*
 * Holds a selectable row with a state image, a state text, a title and a CheckBox, plus one
 * bindable click listener. Views are stored once in the constructor. A subclass implements
 * setClickListener, and getClickListener returns the protected field, null until assigned.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;

public abstract class StateItemBinding extends ViewDataBinding {

  public final StateImageView stateImage;
  public final StateTextView stateText;
  public final AppCompatTextView titleText;
  /**
   * The CheckBox keeps its own checked state; this class binds no variable to it.
   */
  public final CheckBox checkBox;

  @Bindable
  protected View.OnClickListener clickListener;

  protected StateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateImageView stateImage,
      AppCompatImageView iconImage, StateTextView stateText, AppCompatTextView titleText,
      CheckBox checkBox, AppCompatImageView selectedIcon, AppCompatImageView arrowIcon,
      ConstraintLayout rootLayout, AppCompatTextView detailText, AppCompatTextView extraText,
      AppCompatTextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateImage = stateImage;
    this.stateText = stateText;
    this.titleText = titleText;
    this.checkBox = checkBox;
  }

  public View.OnClickListener getClickListener() {

      return clickListener;

  }


  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
