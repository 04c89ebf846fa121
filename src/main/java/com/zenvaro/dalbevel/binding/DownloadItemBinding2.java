/*
 * Holds a lesson row of the download list: four views in final fields and one bindable
 * DownloadLesson. The constructor stores the views after ViewDataBinding setup. A subclass
 * implements setLesson, and getLesson reads mLesson directly, returning null until it is assigned.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.download.model.DownloadLesson;

public abstract class DownloadItemBinding2 extends ViewDataBinding {

  public final AppCompatTextView titleText;
  public final AppCompatImageView iconImage;
  public final ConstraintLayout rootLayout;
  public final AppCompatTextView durationText;

  /**
   * Protected so a subclass's setLesson can store into it; getLesson returns it unchanged.
   */
  @Bindable
  protected DownloadLesson mLesson;

  protected DownloadItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatImageView iconImage, ConstraintLayout rootLayout, AppCompatTextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.rootLayout = rootLayout;
    this.durationText = durationText;
  }

  public abstract void setLesson(@Nullable DownloadLesson lesson);

  @Nullable
  public DownloadLesson getLesson() {
    return mLesson;
  }
}
