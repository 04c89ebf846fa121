/*
 * Base binding that holds the views of a player control layout as public final fields. It also
 * holds three bindable variables: two nullable Boolean flags and a click listener. The constructor
 * receives views already found by a subclass and stores each one. Each of the three getters
 * returns its protected field, while the matching setter is abstract, so the subclass decides how
 * the value is stored and rebound. A getter read before its setter has run yields null.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateTextView;

/**
 * The share-handouts panel: a top bar, link texts and action buttons.
 */
public abstract class PlayerControlBinding2 extends ViewDataBinding {
  public final AppCompatTextView durationText;

  /**
   * A ConstraintLayout Guideline only positions other views and draws nothing itself.
   */
  public final Guideline guideline;

  public final AppCompatTextView lastBt;

  public final AppCompatTextView nextBt;

  public final AppCompatTextView nextLastTv;

  public final View topPanel;

  public final View topRight;

  /**
   * A ConstraintLayout Group sets the visibility of all the views it references together, so
   * hiding the group hides each of them.
   */
  public final Group controlGroup;

  public final AppCompatTextView qualityText;

  public final AppCompatTextView speedText;

  public final AppCompatImageView lockIcon;

  public final AppCompatTextView nextTv;

  public final StateTextView topTv;

  public final StateTextView topmoreTv;

  public final StateConstraintLayout refreshPanel;

  public final AppCompatImageView topbackIcon;

  public final AppCompatTextView timeText;

  public final AppCompatTextView titleText;

  public final AppCompatImageView shareIcon;

  public final AppCompatTextView linkText;

  /**
   * This field is null until a value is stored. It is a Boolean rather than a boolean, so null
   * stays distinct from false.
   */
  @Nullable
  protected Boolean mFlagA;

  @Nullable
  protected Boolean mFlagB;

  @Nullable
  protected View.OnClickListener mClickListener;

  protected PlayerControlBinding2(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView durationText, Guideline guideline, AppCompatTextView lastBt, AppCompatTextView nextBt, AppCompatTextView nextLastTv, View topPanel, View topRight, Group controlGroup, AppCompatTextView qualityText, AppCompatTextView speedText, AppCompatImageView lockIcon, AppCompatTextView nextTv, StateTextView topTv, StateTextView topmoreTv, StateConstraintLayout refreshPanel, AppCompatImageView topbackIcon, AppCompatTextView timeText, AppCompatTextView titleText, AppCompatImageView shareIcon, AppCompatTextView linkText) {
    // The local field count passed on sizes the base class's table of observed variables.
    super(_bindingComponent, _root, _localFieldCount);
    this.durationText = durationText;
    this.guideline = guideline;
    this.lastBt = lastBt;
    this.nextBt = nextBt;
    this.nextLastTv = nextLastTv;
    this.topPanel = topPanel;
    this.topRight = topRight;
    this.controlGroup = controlGroup;
    this.qualityText = qualityText;
    this.speedText = speedText;
    this.lockIcon = lockIcon;
    this.nextTv = nextTv;
    this.topTv = topTv;
    this.topmoreTv = topmoreTv;
    this.refreshPanel = refreshPanel;
    this.topbackIcon = topbackIcon;
    this.timeText = timeText;
    this.titleText = titleText;
    this.shareIcon = shareIcon;
    this.linkText = linkText;
  }

  /**
   * getFlagA reads mFlagA, so an implementation must store the value there for the getter to see
   * it.
   */
  public abstract void setFlagA(@Nullable Boolean flagA);

  @Nullable
  public Boolean getFlagA() {
    return mFlagA;
  }

  /**
   * getFlagB reads mFlagB, so an implementation must store the value there for the getter to see
   * it.
   */
  public abstract void setFlagB(@Nullable Boolean flagB);

  @Nullable
  public Boolean getFlagB() {
    return mFlagB;
  }

  /**
   * getClickListener returns mClickListener, so an implementation must store the listener there
   * for the getter to see it.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
