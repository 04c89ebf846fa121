/*
 * Abstract binding for one download task row. It exposes name, size, speed, progress and status
 * texts, an icon, a delete icon, a DownloadView and a MotionLayout, and takes a DownloadItem as
 * its bound variable. A subclass implements setDownloadItem, while this class only builds the view
 * references. The constructor also receives spacer and extra views and keeps nine views as public
 * fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.download.model.DownloadItem;
import com.dalbevel.widget.DownloadView;

public abstract class DownloadTaskItemBinding extends ViewDataBinding {
  public final AppCompatTextView nameText;

  public final DownloadView downloadView;

  public final AppCompatTextView sizeText;

  public final AppCompatImageView iconView;

  public final MotionLayout motionLayout;

  public final AppCompatTextView speedText;

  public final AppCompatTextView progressText;

  public final AppCompatImageView deleteIcon;

  public final AppCompatTextView statusText;

  /**
   * Never assigned in this class, so it stays null until a subclass stores an item.
   */
  protected DownloadItem mDownloadItem;

  /**
   * Many parameters share a type, so swapping two still compiles but binds the wrong widget to a
   * field. Keep this order in step with the subclass call.
   */
  protected DownloadTaskItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space progressSpace, AppCompatTextView nameText, DownloadView downloadView,
      AppCompatTextView sizeText, AppCompatImageView iconView, MotionLayout motionLayout,
      AppCompatImageView extraIcon, AppCompatTextView speedText, Space topSpace,
      Space bottomSpace, AppCompatTextView progressText, AppCompatImageView deleteIcon,
      AppCompatTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.downloadView = downloadView;
    this.sizeText = sizeText;
    this.iconView = iconView;
    this.motionLayout = motionLayout;
    this.speedText = speedText;
    this.progressText = progressText;
    this.deleteIcon = deleteIcon;
    this.statusText = statusText;
  }

  public abstract void setDownloadItem(DownloadItem downloadItem);
}
