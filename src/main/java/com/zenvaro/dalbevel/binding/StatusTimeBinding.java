package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * An abstract binding for a row with an icon, title, subtitle, time and status text. It exposes
 * these five views as final fields assigned once in the constructor.
 */
public abstract class StatusTimeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView statusText;

  protected StatusTimeBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatImageView iconMoreImage, AppCompatImageView iconImage,
      AppCompatTextView titleText, Guideline startGuide, Guideline textGuide, Guideline endGuide,
      AppCompatTextView subtitleText, AppCompatTextView timeText, AppCompatTextView statusText) {
    // The more-icon image and the three Guideline arguments are received, but none of them is kept
    // as a field.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.statusText = statusText;
  }
}
