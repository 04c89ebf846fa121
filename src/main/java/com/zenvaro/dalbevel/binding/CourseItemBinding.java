/*
 * Abstract data binding for one swipeable course row. It exposes the row's views as public final
 * fields and holds two bound variables, a Course and a boxed free flag. Concrete subclasses store
 * these through the abstract setters, and the getters read them back. The constructor's parameter
 * order differs from the field order, so any edit to either must keep each argument matched to its
 * field by name.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateTextView;
import com.dalbevel.model.video.Course;
import com.dalbevel.widget.swipelayout.SwipeRevealLayout;

public abstract class CourseItemBinding extends ViewDataBinding {

  public final AppCompatImageView courseCover;

  public final AppCompatTextView courseDuration;

  public final AppCompatImageView courseImage;

  public final AppCompatTextView courseTitle;

  public final AppCompatImageView deleteButton;

  public final View divider;

  public final AppCompatTextView finishText;

  public final StateTextView statusText;

  public final SwipeRevealLayout swipeLayout;

  /** The same row layout as swipeLayout, under the name the course adapter reads. */
  public final SwipeRevealLayout swipe;

  /**
   * Last course handed to the binding; it stays null until a value is stored.
   */
  protected Course mCourse;

  /**
   * Boxed, so getFree can return null as well as true or false, and callers that unbox it must
   * handle null.
   */
  protected Boolean mFree;

  protected CourseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView courseDuration, AppCompatImageView courseCover,
      AppCompatTextView courseTitle, ConstraintLayout courseInfoLayout,
      AppCompatImageView courseImage, StateTextView statusText, SwipeRevealLayout swipeLayout,
      LinearLayout swipeMenu, AppCompatImageView deleteButton, AppCompatTextView finishText,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseCover = courseCover;
    this.courseDuration = courseDuration;
    this.courseImage = courseImage;
    this.courseTitle = courseTitle;
    this.deleteButton = deleteButton;
    this.divider = divider;
    this.finishText = finishText;
    this.statusText = statusText;
    this.swipeLayout = swipeLayout;
    // Both fields hold the same reference, so a change made through either one reaches the same
    // layout.
    this.swipe = swipeLayout;
  }

  public abstract void setCourse(Course course);

  public Course getCourse() {
    return mCourse;
  }

  public Boolean getFree() {
    return mFree;
  }

  public abstract void setFree(Boolean free);
}
