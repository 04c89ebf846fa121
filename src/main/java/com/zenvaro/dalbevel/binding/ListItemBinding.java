/*
 * Holds the views of a list row in final fields: title, name, subtitle, time, duration and count
 * texts, a cover image, a divider, a content LinearLayout and a StateFrameLayout. toolbar holds
 * the binding of a nested layout rather than a view, so its own views are reached through that
 * binding. No bindable variables are declared, so nothing is bound by this class and callers set
 * the views directly.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.dalbevel.widget.StateFrameLayout;

public abstract class ListItemBinding extends ViewDataBinding {

  public final AppCompatTextView titleText;
  public final SelectIconBinding toolbar;
  public final View divider;
  public final LinearLayout contentLayout;
  public final StateFrameLayout stateFrame;
  public final AppCompatTextView nameText;
  public final AppCompatTextView subtitleText;
  public final AppCompatTextView timeText;
  public final AppCompatTextView durationText;
  public final AppCompatTextView countText;
  public final ShapeableImageView coverImage;

  protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatImageView iconImage,
      SelectIconBinding toolbar, View divider, LinearLayout contentLayout,
      StateFrameLayout stateFrame, AppCompatTextView nameText,
      AppCompatTextView subtitleText, AppCompatTextView timeText, AppCompatTextView durationText,
      AppCompatTextView extraText, AppCompatTextView countText, ShapeableImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.stateFrame = stateFrame;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.durationText = durationText;
    this.countText = countText;
    this.coverImage = coverImage;
  }

}
