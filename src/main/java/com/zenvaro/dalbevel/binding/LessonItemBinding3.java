/*
 * Holds the seven views of an inflated share sheet as public final fields. The implementing
 * binding's constructor hands them in this order: title, subtitle and value text, then the four
 * icons from first to fourth. It declares no variables, so callers fill and wire the views
 * themselves.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * The share sheet: a title, an invite code and four share icons.
 */
public abstract class LessonItemBinding3 extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView valueText;

  public final AppCompatImageView iconFirst;

  public final AppCompatImageView iconSecond;

  public final AppCompatImageView iconThird;

  public final AppCompatImageView iconFourth;

  protected LessonItemBinding3(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText, AppCompatImageView iconFirst, AppCompatImageView iconSecond, AppCompatImageView iconThird, AppCompatImageView iconFourth) {
    // The subclass supplies the local field count, and LessonItemBinding3Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
  }
}
