/*
 * Abstract binding for a two-choice layout: two texts with their images, plus a nullable
 * PlanCheckDialog.Builder click handler that the generated subclass stores and hands to the choice
 * views.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.courseplan.list.PlanCheckDialog;

/**
 * A two-choice check: two texts with radio images.
 */
public abstract class StateItem2Binding extends ViewDataBinding {
  public final AppCompatTextView firstText;

  public final AppCompatTextView secondText;

  public final AppCompatImageView img1;

  public final AppCompatImageView img2;

  /**
   * Set only through setClickHandler in the subclass, which also schedules the rebind that applies
   * it; assigning the field directly would skip that rebind.
   */
  @Nullable
  protected PlanCheckDialog.Builder mClickHandler;

  protected StateItem2Binding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView firstText, AppCompatTextView secondText, AppCompatImageView img1, AppCompatImageView img2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.img1 = img1;
    this.img2 = img2;
  }

  public abstract void setClickHandler(@Nullable PlanCheckDialog.Builder clickHandler);

  @Nullable
  public PlanCheckDialog.Builder getClickHandler() {
    return mClickHandler;
  }
}
