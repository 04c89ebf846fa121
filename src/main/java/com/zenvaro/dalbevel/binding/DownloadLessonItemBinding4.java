/*
 * Declares the four views of a lesson row in a course download list and a nullable DownloadLesson
 * variable. The constructor hands the component, root and slot count to ViewDataBinding and keeps
 * the views. A subclass setter must store into mDownloadLesson, which getDownloadLesson returns as
 * it is.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.download.model.DownloadLesson;
import com.dalbevel.widget.DownloadView;

/**
 * A lesson row of a course download list: name, progress and action.
 */
public abstract class DownloadLessonItemBinding4 extends ViewDataBinding {
  public final AppCompatTextView nameText;

  public final DownloadView downloadView;

  public final AppCompatImageView actionIcon;

  public final AppCompatTextView actionText;

  /**
   * Null until setDownloadLesson runs in a subclass.
   */
  @Nullable
  protected DownloadLesson mDownloadLesson;

  protected DownloadLessonItemBinding4(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView nameText, DownloadView downloadView, AppCompatImageView actionIcon, AppCompatTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.downloadView = downloadView;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
  }

  public abstract void setDownloadLesson(@Nullable DownloadLesson downloadLesson);

  @Nullable
  public DownloadLesson getDownloadLesson() {
    return mDownloadLesson;
  }
}
