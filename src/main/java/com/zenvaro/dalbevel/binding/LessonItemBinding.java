/*
 * Holds the views of one lesson row (cover, thumbnail, name, code, section, subject, status views
 * and value and label texts) with the Lesson bound to it. Static inflate methods create the
 * binding from its layout. Subclasses implement setLesson, and getLesson reads the stored lesson
 * back.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.video.Lesson;

public abstract class LessonItemBinding extends ViewDataBinding {
  /**
   * The cover and the thumbImage below are separate fields.
   */
  @NonNull
  public final View cover;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView labelView;

  @NonNull
  public final AppCompatTextView lessonCode;

  @NonNull
  public final AppCompatTextView lessonName;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView section;

  @NonNull
  public final AppCompatImageView status;

  @NonNull
  public final View status2;

  @NonNull
  public final View status3;

  @NonNull
  public final View status4;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatTextView subject;

  @NonNull
  public final AppCompatImageView thumbImage;

  @NonNull
  public final AppCompatTextView valueView;

  /**
   * Lesson for this row; subclasses store it through setLesson, and getLesson returns it
   * unchanged.
   */
  @Bindable
  protected Lesson mLesson;

  /**
   * Forwards the local field count to ViewDataBinding and assigns all fifteen views to their
   * public fields. The parameter order differs from the field order, so callers must pass views by
   * position exactly as listed here.
   */
  protected LessonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View cover, AppCompatImageView thumbImage, AppCompatTextView lessonName,
      ConstraintLayout rootLayout, AppCompatTextView valueView, AppCompatTextView section,
      AppCompatImageView statusIcon, AppCompatImageView status, AppCompatTextView lessonCode,
      AppCompatTextView subject, View divider, View status2, View status3, View status4,
      AppCompatTextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.thumbImage = thumbImage;
    this.lessonName = lessonName;
    this.rootLayout = rootLayout;
    this.valueView = valueView;
    this.section = section;
    this.statusIcon = statusIcon;
    this.status = status;
    this.lessonCode = lessonCode;
    this.subject = subject;
    this.divider = divider;
    this.status2 = status2;
    this.status3 = status3;
    this.status4 = status4;
    this.labelView = labelView;
  }

  /**
   * A subclass implements this to store the lesson and bring the row's views up to date.
   */
  public abstract void setLesson(@Nullable Lesson lesson);

  /**
   * Returns null until a lesson has been stored.
   */
  @Nullable
  public Lesson getLesson() {
    return mLesson;
  }

  /**
   * Forwards to the four-argument form with DataBindingUtil's default binding component.
   */
  @NonNull
  public static LessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates this binding's layout through ViewDataBinding.inflateInternal. With attachToRoot
   * false the row is not added to root, which suits a RecyclerView adapter that adds rows itself.
   */
  @Deprecated
  @NonNull
  public static LessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LessonItemBinding>inflateInternal(inflater, 2131493206, root, attachToRoot, component);
  }
}
