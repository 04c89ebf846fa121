package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenvaro.widget.StateImageView;

/**
 * The included head of a list: an icon and a text.
 */
public abstract class LayoutHeadBinding extends SelectIconBinding {
  protected LayoutHeadBinding(Object _bindingComponent, View _root, int _localFieldCount, StateImageView iconView, AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount, iconView, textView);
  }
}
