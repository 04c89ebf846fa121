/*
 * Declares the two views of the plan course notes layout, a StateHeadLayout and a text view, which
 * a subclass finds and passes in. The constructor only stores them after the base ViewDataBinding
 * setup.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

/**
 * The plan course notes screen: a head bar over a scrolled text.
 */
public abstract class ActivityPlanCourseNeedKnowBinding extends ViewDataBinding {
  public final StateHeadLayout headLayout;

  public final AppCompatTextView contentText;

  protected ActivityPlanCourseNeedKnowBinding(Object _bindingComponent, View _root, int _localFieldCount, StateHeadLayout headLayout, AppCompatTextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headLayout = headLayout;
    this.contentText = contentText;
  }
}
