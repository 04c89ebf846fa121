/*
 * Gives typed access to a lesson row's two text views, its three divider views and one bindable
 * Lesson, and can inflate its own layout. The two inflate overloads chain together. The short one
 * supplies DataBindingUtil's default component, and the other passes a fixed layout resource to
 * inflateInternal, which returns the binding typed as this class.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.video.Lesson;

public abstract class LessonItemBinding2 extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final View topDivider;

  @Bindable
  protected Lesson mLesson;

  protected LessonItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView nameText, AppCompatTextView timeText, View topDivider, View middleDivider,
      View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.nameText = nameText;
    this.middleDivider = middleDivider;
    this.timeText = timeText;
    this.topDivider = topDivider;
  }

  public abstract void setLesson(@Nullable Lesson lesson);

  @Nullable
  public Lesson getLesson() {
    return mLesson;
  }

  @NonNull
  public static LessonItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component may be null when none has been set, which the @Nullable parameter of
    // the other overload accepts.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LessonItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is false, parent supplies layout parameters only and the new view is not
    // added to it.
    return ViewDataBinding.<LessonItemBinding2>inflateInternal(inflater, 2131493207, parent, attachToParent, component);
  }
}
