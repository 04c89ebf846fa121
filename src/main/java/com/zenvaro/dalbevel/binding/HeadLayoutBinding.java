/*
 * Gives typed access to a page header: the StateHeadLayout itself, its title, a right-side image
 * and text, a divider view, and the left image published as backImage. The constructor takes more
 * views than it keeps; the two centre texts and the root RelativeLayout are not published as
 * fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

public abstract class HeadLayoutBinding extends ViewDataBinding {

  public final StateHeadLayout headLayout;

  public final View lineView;

  public final AppCompatImageView rightImage;

  public final AppCompatTextView rightText;

  public final AppCompatTextView titleText;

  /** The head's left (back) image. */
  public final AppCompatImageView backImage;

  /**
   * Argument order must match the casts in HeadLayoutBindingImpl, where each mapped slot is cast
   * to the type expected in that position.
   */
  protected HeadLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView centerText, AppCompatTextView centerText2, StateHeadLayout headLayout,
      AppCompatImageView leftImage, View lineView, AppCompatImageView rightImage,
      RelativeLayout rootLayout, AppCompatTextView rightText, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headLayout = headLayout;
    this.lineView = lineView;
    this.rightImage = rightImage;
    this.rightText = rightText;
    this.titleText = titleText;
    this.backImage = leftImage;
  }
}
