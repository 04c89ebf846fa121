/*
 * Holds the row views of one ranking entry and a nullable ranking variable, as the base that a
 * concrete binding extends. The constructor passes the binding component, root and observable-slot
 * count to ViewDataBinding and keeps the five views. setRanking is left to the subclass, which
 * must store into mRanking for getRanking to return it.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.CoursePlanRanking;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * One row of the plan ranking list.
 */
public abstract class CoursePlanRankingItemBinding extends ViewDataBinding {
  public final ConstraintLayout container;

  public final ShapeableImageView avatar;

  public final AppCompatImageView medalIcon;

  public final AppCompatTextView nameText;

  public final AppCompatTextView rankText;

  /**
   * Null until a subclass setter runs, and a setter may set it back to null.
   */
  @Nullable
  protected CoursePlanRanking mRanking;

  protected CoursePlanRankingItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout container, ShapeableImageView avatar, AppCompatImageView medalIcon, AppCompatTextView nameText, AppCompatTextView rankText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.avatar = avatar;
    this.medalIcon = medalIcon;
    this.nameText = nameText;
    this.rankText = rankText;
  }

  public abstract void setRanking(@Nullable CoursePlanRanking ranking);

  @Nullable
  public CoursePlanRanking getRanking() {
    return mRanking;
  }
}
