/*
 * Abstract binding for a video player's control overlay with title, time, duration, speed,
 * quality, lock, catalog and more texts, previous and next buttons, play, share and back icons,
 * side masks, a control Group and a top panel. Its variables are two Boolean flags and a click
 * listener. Their setters are abstract and there are no getters, so code must read the protected
 * fields directly. The constructor also receives a full-screen text, a centre guideline and
 * another text, and keeps seventeen views.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateTextView;

public abstract class PlayerControlLayoutBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final AppCompatTextView timeText;

  public final AppCompatTextView durationText;

  public final View leftMask;

  public final View rightMask;

  /**
   * A ConstraintLayout Group, so a visibility change on it applies to every view it references.
   */
  public final Group controlGroup;

  public final AppCompatTextView speedText;

  public final AppCompatTextView qualityText;

  public final AppCompatImageView playIcon;

  public final AppCompatTextView lockText;

  public final StateTextView nextText;

  public final StateTextView prevText;

  public final StateConstraintLayout topPanel;

  public final AppCompatImageView shareIcon;

  public final AppCompatTextView catalogText;

  public final AppCompatImageView backIcon;

  public final AppCompatTextView moreText;

  /**
   * Boxed, so it is null until set; code reading it must treat null apart from false.
   */
  protected Boolean mPrimaryFlag;

  protected Boolean mSecondaryFlag;

  protected View.OnClickListener mClickListener;

  /**
   * Many parameters share a type, so a reordered call compiles but swaps widgets. Keep this order
   * identical to the subclass call.
   */
  protected PlayerControlLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView fullScreenText, Guideline centerGuide, AppCompatTextView titleText,
      AppCompatTextView timeText, AppCompatTextView durationText, View leftMask, View rightMask,
      Group controlGroup, AppCompatTextView speedText, AppCompatTextView qualityText,
      AppCompatImageView playIcon, AppCompatTextView lockText, StateTextView nextText,
      StateTextView prevText, StateConstraintLayout topPanel, AppCompatImageView shareIcon,
      AppCompatTextView catalogText, AppCompatTextView nativeText, AppCompatImageView backIcon,
      AppCompatTextView moreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.timeText = timeText;
    this.durationText = durationText;
    this.leftMask = leftMask;
    this.rightMask = rightMask;
    this.controlGroup = controlGroup;
    this.speedText = speedText;
    this.qualityText = qualityText;
    this.playIcon = playIcon;
    this.lockText = lockText;
    this.nextText = nextText;
    this.prevText = prevText;
    this.topPanel = topPanel;
    this.shareIcon = shareIcon;
    this.catalogText = catalogText;
    this.backIcon = backIcon;
    this.moreText = moreText;
  }

  public abstract void setPrimaryFlag(Boolean primaryFlag);

  public abstract void setSecondaryFlag(Boolean secondaryFlag);

  public abstract void setClickListener(View.OnClickListener clickListener);
}
