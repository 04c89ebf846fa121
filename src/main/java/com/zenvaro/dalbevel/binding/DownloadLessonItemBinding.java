/*
 * Holds the views of one downloaded-lesson row together with the DownloadLesson bound to it;
 * subclasses implement setLesson, and getLesson reads the lesson back.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.download.model.DownloadLesson;

public abstract class DownloadLessonItemBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView deleteIcon;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final AppCompatTextView progressText;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * getLesson returns this field as it is, so it stays null until a setLesson implementation
   * stores a value.
   */
  @Bindable
  protected DownloadLesson mLesson;

  /**
   * Passes the local field count through to ViewDataBinding and keeps the delete icon, motion
   * layout, progress text and title views as public fields for callers.
   */
  protected DownloadLessonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space startSpace, AppCompatTextView progressText, AppCompatImageView deleteIcon,
      MotionLayout motionLayout, AppCompatImageView selectIcon, AppCompatTextView titleView,
      Space bottomSpace, Space topSpace, AppCompatTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressText = progressText;
    this.deleteIcon = deleteIcon;
    this.motionLayout = motionLayout;
    this.titleView = titleView;
  }

  public abstract void setLesson(@Nullable DownloadLesson download);

  @Nullable
  public DownloadLesson getLesson() {
    return mLesson;
  }
}
