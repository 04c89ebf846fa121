/*
 * Declares the views of a training row and holds the bean last given to setTraining, leaving how
 * the bean reaches the views to a subclass that supplies the view instances through the
 * constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.TrainingBean;
import com.zenvaro.widget.StateTextView;

/**
 * A training row of the plan: index, title, time and state.
 */
public abstract class TrainingItemBaseBinding extends ViewDataBinding {
  public final AppCompatTextView titleView;

  public final AppCompatTextView subtitleView;

  public final AppCompatTextView timeView;

  public final AppCompatTextView countView;

  public final StateTextView statusView;

  @Nullable
  protected TrainingBean mTraining;

  /**
   * The views arrive already found by the subclass's mapBindings pass; the local field count tells
   * the base class how many observable slots to keep.
   */
  protected TrainingItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView timeView, AppCompatTextView countView, StateTextView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.countView = countView;
    this.statusView = statusView;
  }

  public abstract void setTraining(@Nullable TrainingBean training);

  @Nullable
  public TrainingBean getTraining() {
    return mTraining;
  }
}
