/*
 * Declares the thirteen views of a download row held in a MotionLayout, plus a nullable
 * DownloadItem variable. The views include three Space spacers, a DownloadView, and delete, status
 * and item icons. The constructor passes the binding component, root and observable-slot count to
 * ViewDataBinding and keeps the views. setDownloadItem is left to a subclass, which must store
 * into mDownloadItem for getDownloadItem to return it.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.download.model.DownloadItem;
import com.dalbevel.widget.DownloadView;

/**
 * A handout download row in a motion layout: icon, name, state and progress.
 */
public abstract class DownloadItemBinding3 extends ViewDataBinding {
  public final Space titleTV;

  public final AppCompatTextView nameText;

  public final DownloadView downloadView;

  public final AppCompatTextView progressTV;

  public final AppCompatImageView deleteIcon;

  public final MotionLayout motionLayout;

  public final AppCompatImageView iconView;

  public final AppCompatTextView settingText;

  public final Space space1;

  public final Space space2;

  public final AppCompatTextView sizeTV;

  public final AppCompatImageView statusIcon;

  public final AppCompatTextView statusText;

  /**
   * Null until a subclass setter stores a value.
   */
  @Nullable
  protected DownloadItem mDownloadItem;

  /**
   * The argument order must match the order in which a subclass passes its views, and each view is
   * kept as given.
   */
  protected DownloadItemBinding3(Object _bindingComponent, View _root, int _localFieldCount, Space titleTV, AppCompatTextView nameText, DownloadView downloadView, AppCompatTextView progressTV, AppCompatImageView deleteIcon, MotionLayout motionLayout, AppCompatImageView iconView, AppCompatTextView settingText, Space space1, Space space2, AppCompatTextView sizeTV, AppCompatImageView statusIcon, AppCompatTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTV = titleTV;
    this.nameText = nameText;
    this.downloadView = downloadView;
    this.progressTV = progressTV;
    this.deleteIcon = deleteIcon;
    this.motionLayout = motionLayout;
    this.iconView = iconView;
    this.settingText = settingText;
    this.space1 = space1;
    this.space2 = space2;
    this.sizeTV = sizeTV;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  public abstract void setDownloadItem(@Nullable DownloadItem downloadItem);

  @Nullable
  public DownloadItem getDownloadItem() {
    return mDownloadItem;
  }
}
