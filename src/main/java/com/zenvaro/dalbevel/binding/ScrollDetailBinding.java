/*
 * Abstract binding for a scrolling detail page with a header, a title, three text lines, an avatar
 * and a click listener variable that a subclass sets. The constructor receives many mapped views,
 * including teacher, collaborator, note and scroll views, but keeps only six as fields. Other code
 * can reach the rest only through the view tree.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.widget.StateHeadLayout;

public abstract class ScrollDetailBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final AppCompatTextView firstText;

  public final AppCompatTextView secondText;

  public final AppCompatTextView thirdText;

  public final StateHeadLayout headLayout;

  public final ShapeableImageView avatarView;

  /**
   * Not assigned in this class and has no getter.
   */
  protected View.OnClickListener mClickListener;

  /**
   * Many parameters are AppCompatTextView, so the subclass must pass them in exactly this order or
   * fields will point at the wrong widgets.
   */
  protected ScrollDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatTextView firstText, AppCompatTextView secondText,
      AppCompatTextView teacherText, AppCompatTextView collaboratorText,
      AppCompatTextView collaboratorFlag, AppCompatTextView teacherFlag,
      AppCompatTextView thirdText, AppCompatTextView intoText, Guideline guideLine,
      ConstraintLayout container, StateHeadLayout headLayout, AppCompatTextView noteText,
      ConstraintLayout infoLayout, NestedScrollView scrollView, ShapeableImageView avatarView,
      AppCompatTextView nameText, AppCompatTextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.headLayout = headLayout;
    this.avatarView = avatarView;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);
}
