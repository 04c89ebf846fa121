/*
 * Abstract binding for a download-lesson row. It keeps nine views as public final fields and the
 * protected mLesson, which subclasses set through setLesson and getLesson returns. The constructor
 * takes twelve views, and the three Space arguments (bottomLine, middleLine, topLine) are accepted
 * but not kept.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.download.model.DownloadLesson;
import com.dalbevel.widget.DownloadView;

public abstract class ItemDownloadLessonBinding extends ViewDataBinding {
  public final AppCompatTextView titleView;

  public final DownloadView progressView;

  public final AppCompatTextView statusView;

  public final AppCompatImageView iconView;

  public final MotionLayout motionLayout;

  public final AppCompatTextView sizeView;

  public final AppCompatTextView speedView;

  public final AppCompatImageView actionIconView;

  public final AppCompatTextView actionView;

  protected DownloadLesson mLesson;

  /**
   * The arguments are positional, and five AppCompatTextView, two AppCompatImageView and three
   * Space share types. A swapped order still compiles but binds the wrong view.
   */
  protected ItemDownloadLessonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space bottomLine, AppCompatTextView titleView, DownloadView progressView,
      AppCompatTextView statusView, AppCompatImageView iconView, MotionLayout motionLayout,
      AppCompatTextView sizeView, Space middleLine, Space topLine, AppCompatTextView speedView,
      AppCompatImageView actionIconView, AppCompatTextView actionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.progressView = progressView;
    this.statusView = statusView;
    this.iconView = iconView;
    this.motionLayout = motionLayout;
    this.sizeView = sizeView;
    this.speedView = speedView;
    this.actionIconView = actionIconView;
    this.actionView = actionView;
  }

  public abstract void setLesson(DownloadLesson lesson);

  public DownloadLesson getLesson() {
    return mLesson;
  }
}
