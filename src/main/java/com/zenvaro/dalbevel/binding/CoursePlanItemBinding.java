/*
 * Holds typed references to the views of a course plan item row, including two ConstraintLayouts,
 * and one bindable CoursePlanBean whose setter is left to a concrete binding. The constructor
 * forwards the binding component, root and local field count to ViewDataBinding, then stores the
 * views. getCoursePlan only reads the protected field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.CoursePlanBean;

public abstract class CoursePlanItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView descText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @Bindable
  protected CoursePlanBean mCoursePlan;

  /**
   * A Barrier is accepted here but not kept as a field, so it is reachable only through the view
   * tree. Arguments bind by position, in an order that differs from the field declarations.
   */
  protected CoursePlanItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView countText, Barrier barrier, AppCompatImageView iconImage,
      AppCompatTextView nameText, AppCompatTextView timeText, AppCompatTextView statusText,
      AppCompatImageView arrowImage, AppCompatTextView durationText, AppCompatTextView titleText,
      AppCompatTextView descText, ConstraintLayout contentLayout,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.descText = descText;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.arrowImage = arrowImage;
    this.contentLayout = contentLayout;
    this.durationText = durationText;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  public abstract void setCoursePlan(@Nullable CoursePlanBean coursePlan);

  @Nullable
  public CoursePlanBean getCoursePlan() {
    return mCoursePlan;
  }
}
