/*
 * Abstract binding for a choice item layout, holding an icon, a title and a container view plus
 * two bindable inputs: a plain Choice and an ObservableField wrapping one. Concrete subclasses
 * implement both setters and fill the protected fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.Choice;

public abstract class ChoiceItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout container;

  protected Choice choice;

  protected ObservableField<Choice> choiceField;

  /**
   * Arguments arrive in the order title, icon, container, which differs from the field order, so a
   * subclass must pass its views in exactly this sequence.
   */
  protected ChoiceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatImageView iconImage, ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.container = container;
  }

  public abstract void setChoice(@Nullable Choice choice);

  public abstract void setChoiceField(@Nullable ObservableField<Choice> choiceField);
}
