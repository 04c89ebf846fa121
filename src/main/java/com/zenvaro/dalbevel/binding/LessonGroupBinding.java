/*
 * Declares the two views of an inflated level group row, a title and an arrow icon. It also offers
 * factory methods that inflate item_lesson_group, or bind an already inflated view, through the
 * default data binding component.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;

/**
 * A level group row of the segment list.
 */
public abstract class LessonGroupBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final AppCompatImageView arrowIcon;

  protected LessonGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, AppCompatImageView arrowIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.arrowIcon = arrowIcon;
  }

  @NonNull
  public static LessonGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the inflated row is returned without being added to root.
    return ViewDataBinding.<LessonGroupBinding>inflateInternal(inflater, R.layout.item_lesson_group, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LessonGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the layout params declared on the layout's root
    // view.
    return inflate(inflater, null, false);
  }

  public static LessonGroupBinding bind(@NonNull View view) {
    // DataBindingUtil.bind throws IllegalArgumentException for a view that is not the root of a
    // data binding layout.
    return DataBindingUtil.bind(view);
  }
}
