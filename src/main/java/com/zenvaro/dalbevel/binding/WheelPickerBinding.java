/*
 * Exposes an hour and a minute WheelView, the text view beside each, and the StateConstraintLayout
 * that holds them; it binds no variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.WheelView;

public abstract class WheelPickerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView hourText;

  @NonNull
  public final AppCompatTextView minuteText;

  @NonNull
  public final WheelView hourWheel;

  @NonNull
  public final StateConstraintLayout pickerLayout;

  @NonNull
  public final WheelView minuteWheel;

  /**
   * Forwards the local field count to ViewDataBinding and assigns the two wheels, their texts and
   * pickerLayout to the public fields.
   */
  protected WheelPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView hourText, AppCompatTextView minuteText, WheelView hourWheel,
      StateConstraintLayout pickerLayout, AppCompatTextView title, WheelView minuteWheel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hourText = hourText;
    this.minuteText = minuteText;
    this.hourWheel = hourWheel;
    this.pickerLayout = pickerLayout;
    this.minuteWheel = minuteWheel;
  }
}
