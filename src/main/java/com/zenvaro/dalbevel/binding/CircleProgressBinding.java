/*
 * Holds typed references to the views of a circular progress layout (a CircleBarView, a
 * StateHeadLayout and two text views), so callers reach them without looking them up by id.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.CircleBarView;
import com.zenvaro.widget.StateHeadLayout;

public abstract class CircleProgressBinding extends ViewDataBinding {

  /**
   * A boxed Boolean, so it can be null as well as true or false; nothing in this class assigns it,
   * so it stays null unless a subclass sets it.
   */
  protected Boolean mCompleted;

  public final CircleBarView progressView;

  public final StateHeadLayout headLayout;

  public final AppCompatTextView percentText;

  public final AppCompatTextView statusText;

  protected CircleProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleBarView progressView, StateHeadLayout headLayout, AppCompatTextView percentText,
      AppCompatTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressView = progressView;
    this.headLayout = headLayout;
    this.percentText = percentText;
    this.statusText = statusText;
  }
}
