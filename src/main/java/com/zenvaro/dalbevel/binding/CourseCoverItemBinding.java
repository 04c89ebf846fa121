/*
 * Abstract binding for a course cover card that exposes the title, cover image, container, play
 * icon and duration views and takes a Course through setCourse, which a subclass implements. The
 * constructor receives every view the layout maps and keeps five of them as public fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.video.Course;

public abstract class CourseCoverItemBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final AppCompatImageView coverImage;

  public final ConstraintLayout container;

  public final AppCompatImageView playIcon;

  public final AppCompatTextView durationText;

  /**
   * Never assigned in this class; only a subclass stores a Course here.
   */
  protected Course mCourse;

  /**
   * Views are matched by position, so the subclass must pass them in exactly this order.
   */
  protected CourseCoverItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView coverImage, AppCompatTextView titleText, AppCompatImageView coverImage2,
      ConstraintLayout container, AppCompatImageView playIcon, AppCompatTextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.coverImage = coverImage2;
    this.container = container;
    this.playIcon = playIcon;
    this.durationText = durationText;
  }

  public abstract void setCourse(Course course);
}
