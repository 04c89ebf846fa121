/*
 * Abstract data binding for a progress item with a CircleBarView, its container and two text
 * views, plus a boxed selected variable that subclasses set through setSelected.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.CircleBarView;

public abstract class ProgressItemBinding extends ViewDataBinding {

  public final CircleBarView progressBar;

  public final ConstraintLayout progressContainer;

  /**
   * Boxed, so it can hold null as well as true or false, and it starts out null.
   */
  protected Boolean mSelected;

  protected ProgressItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout progressContainer, CircleBarView progressBar, AppCompatTextView percentText,
      AppCompatTextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.percentText = percentText;
    this.labelText = labelText;
  }

  /**
   * Declared after the constructor but still assigned there, because a final field must be set in
   * every constructor.
   */
  public final AppCompatTextView percentText;

  public final AppCompatTextView labelText;

  public abstract void setSelected(Boolean selected);
}
