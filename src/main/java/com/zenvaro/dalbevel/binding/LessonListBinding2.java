/*
 * Exposes the views of a lesson list screen, including a cover image, title and duration texts, an
 * arrow icon, a RecyclerView of lessons and a StateFrameLayout. It also holds an included
 * SelectIconBinding; it binds no variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.dalbevel.widget.StateFrameLayout;

public abstract class LessonListBinding2 extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView durationInfo;

  @NonNull
  public final ShapeableImageView arrowIcon;

  @NonNull
  public final AppCompatTextView titleInfo;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView durationView;

  /**
   * The RecyclerView that shows the lessons; its adapter is set up outside this class.
   */
  @NonNull
  public final RecyclerView lessonList;

  /**
   * The StateFrameLayout comes from com.dalbevel.widget.
   */
  @NonNull
  public final StateFrameLayout stateLayout;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * A nested binding for an included layout, so its views are reached through this object rather
   * than as direct fields here.
   */
  @NonNull
  public final SelectIconBinding selectLayout;

  /**
   * Forwards the local field count to ViewDataBinding and assigns the cover, text and list views
   * and the nested selectLayout binding to the public fields.
   */
  protected LessonListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, AppCompatTextView durationInfo, ShapeableImageView arrowIcon,
      AppCompatTextView titleInfo, AppCompatTextView subtitleView, ConstraintLayout container,
      AppCompatImageView coverImage, AppCompatTextView durationView, RecyclerView lessonList,
      StateFrameLayout stateLayout, AppCompatTextView titleView,
      AppCompatTextView firstLabel, AppCompatTextView secondLabel, AppCompatTextView thirdLabel,
      SelectIconBinding selectLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.durationInfo = durationInfo;
    this.arrowIcon = arrowIcon;
    this.titleInfo = titleInfo;
    this.subtitleView = subtitleView;
    this.container = container;
    this.coverImage = coverImage;
    this.durationView = durationView;
    this.lessonList = lessonList;
    this.stateLayout = stateLayout;
    this.titleView = titleView;
    this.selectLayout = selectLayout;
  }

}
