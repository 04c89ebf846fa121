/*
 * Abstract binding for a course row, holding its cover image, title and duration views and the
 * Course on show, with setCourse left to the subclass.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.video.Course;

/**
 * A top course row: cover, title and duration.
 */
public abstract class CourseItemBinding2 extends ViewDataBinding {
  public final AppCompatImageView coverImage;

  public final AppCompatTextView titleText;

  public final AppCompatTextView durationText;

  @Nullable
  protected Course mCourse;

  /**
   * Passes the observed-field count straight to ViewDataBinding and keeps the three views, which
   * the subclass finds by id.
   */
  protected CourseItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView coverImage, AppCompatTextView titleText, AppCompatTextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.durationText = durationText;
  }

  public abstract void setCourse(@Nullable Course course);

  /**
   * Returns the last course given to setCourse, or null before the first call.
   */
  @Nullable
  public Course getCourse() {
    return mCourse;
  }
}
