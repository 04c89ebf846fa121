/*
 * Base binding that holds a single content text view and offers static ways to obtain it. The
 * inflate overloads inflate item_course_info_footer through ViewDataBinding using the default
 * binding component. bind wraps a view already inflated from a binding layout.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;

/**
 * An empty-content row of the lesson list.
 */
public abstract class ContentViewBinding extends ViewDataBinding {
  public final AppCompatTextView contentText;

  protected ContentViewBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
  }

  /**
   * attachToRoot decides whether the inflated view is added to root; root may be null.
   */
  @NonNull
  public static ContentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so layouts needing a custom component cannot be
    // built through this method.
    return ViewDataBinding.<ContentViewBinding>inflateInternal(inflater, R.layout.item_course_info_footer, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, parent layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static ContentViewBinding bind(@NonNull View view) {
    // The generic result is inferred from the return type; the view must be the root of a binding
    // layout.
    return DataBindingUtil.bind(view);
  }
}
