/*
 * Abstract binding for the layout_popup_height_light popup, exposing its constraint root and its
 * text view. The static helpers either inflate that layout or attach to one that is already
 * inflated, and both go through the default binding component.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;

/**
 * A text in a constraint layout (the highlight popup).
 */
public abstract class SimpleTextBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final AppCompatTextView textView;

  protected SimpleTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textView = textView;
  }

  @NonNull
  public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<SimpleTextBinding>inflateInternal(inflater, R.layout.layout_popup_height_light, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  public static SimpleTextBinding bind(@NonNull View view) {
    // The generic result is cast to SimpleTextBinding, so a view from a different binding layout
    // fails with a ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
