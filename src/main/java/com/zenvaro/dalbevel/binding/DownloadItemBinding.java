/*
 * Binds one download list row: title and subtitle texts, an icon, an arrow, an action text and a
 * MotionLayout, with the row's DownloadCourse held as its variable. The three Space views given to
 * the constructor are not kept. The task goes in through the abstract setDownloadTask and comes
 * back out through getDownloadTask.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.download.DownloadCourse;

public abstract class DownloadItemBinding extends ViewDataBinding {

  protected DownloadCourse mDownloadTask;

  public final AppCompatTextView actionText;

  public final AppCompatImageView arrowImage;

  public final AppCompatTextView titleText;

  public final AppCompatImageView iconImage;

  public final MotionLayout motionLayout;

  public final AppCompatTextView subTitleText;

  protected DownloadItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space space, AppCompatTextView actionText, AppCompatImageView arrowImage,
      AppCompatTextView titleText, AppCompatImageView iconImage, MotionLayout motionLayout,
      AppCompatTextView subTitleText, Space space2, Space space3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.arrowImage = arrowImage;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.motionLayout = motionLayout;
    this.subTitleText = subTitleText;
  }

  public abstract void setDownloadTask(DownloadCourse downloadTask);

  /**
   * Returns the task held in mDownloadTask, or null if no subclass has stored one.
   */
  public DownloadCourse getDownloadTask() {
    return mDownloadTask;
  }
}
