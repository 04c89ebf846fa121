/*
 * Binds one text view to a CanApplyTrainingBean that can be given directly or wrapped in an
 * ObservableField. The two abstract setters are the only way in, and mTraining and mTrainingField
 * stay null here until a subclass assigns them.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.CanApplyTrainingBean;

public abstract class TrainingApplyBinding extends ViewDataBinding {

  protected CanApplyTrainingBean mTraining;

  protected ObservableField<CanApplyTrainingBean> mTrainingField;

  public final AppCompatTextView textView;

  protected TrainingApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setTrainingField(ObservableField<CanApplyTrainingBean> trainingField);

  public abstract void setTraining(CanApplyTrainingBean training);
}
