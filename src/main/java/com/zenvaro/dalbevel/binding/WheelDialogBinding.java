/*
 * Holds a wheel picker dialog: a WheelView, left and right texts and a StateConstraintLayout
 * container, stored once in the constructor. With no bindable variables, the dialog's code reads
 * and sets these views directly.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.WheelView;

public abstract class WheelDialogBinding extends ViewDataBinding {

  public final AppCompatTextView leftText;
  public final AppCompatTextView rightText;
  public final WheelView wheelView;
  public final StateConstraintLayout container;

  protected WheelDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView leftText, AppCompatTextView rightText,
      WheelView wheelView, StateConstraintLayout container, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftText = leftText;
    this.rightText = rightText;
    this.wheelView = wheelView;
    this.container = container;
  }
}
