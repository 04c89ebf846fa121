/*
 * Base binding that exposes a container, a CircleBarView and a title text, with no variables. The
 * implementing class supplies the views through the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.CircleBarView;

/**
 * A count-down ring with a title, in a clickable container.
 */
public abstract class CircleBarLayoutBinding extends ViewDataBinding {
  public final ConstraintLayout container;

  public final CircleBarView circleBarView;

  public final AppCompatTextView titleText;

  /**
   * Each view is assigned once; the fields are final, so the instances never change for the life
   * of the binding.
   */
  protected CircleBarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout container, CircleBarView circleBarView, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.circleBarView = circleBarView;
    this.titleText = titleText;
  }
}
