/*
 * Shows a study level's name and person count and holds two bindable inputs: a StudyLevel and an
 * ObservableField that wraps one. Subclasses implement both setters.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.StudyLevel;

public abstract class StudyLevelBinding extends ViewDataBinding {
  /**
   * Unlike mLevel, this wrapper can change its StudyLevel without the setter being called again.
   */
  @Bindable
  protected ObservableField<StudyLevel> mLevelField;

  @NonNull
  public final AppCompatTextView nameView;

  @NonNull
  public final AppCompatTextView personCount;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * A plain StudyLevel value, replaced only by calling setLevel.
   */
  @Bindable
  protected StudyLevel mLevel;

  /**
   * Assigns the name, person-count and root views after forwarding the local field count to
   * ViewDataBinding.
   */
  protected StudyLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView nameView, AppCompatTextView personCount, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.personCount = personCount;
    this.rootLayout = rootLayout;
  }

  /**
   * The parameter is named actionField even though it holds a StudyLevel.
   */
  public abstract void setLevelField(@Nullable ObservableField<StudyLevel> actionField);

  public abstract void setLevel(@Nullable StudyLevel action);
}
