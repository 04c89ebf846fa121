/*
 * An abstract binding for a level row with title, time and status texts and an icon image, all set
 * once as final fields. It also holds two bindable inputs: a raw ObservableField and a Level
 * model. Their getters read the protected fields, while their setters are abstract.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.Level;

public abstract class LevelBinding2 extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Raw type, so the getter hands back whatever value object the field holds, with no element
   * type.
   */
  protected ObservableField observableField;

  protected Level level;

  protected LevelBinding2(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatTextView titleText, AppCompatTextView timeText,
      AppCompatTextView statusText, AppCompatImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.iconImage = iconImage;
  }

  public ObservableField getObservableField() {
      return observableField;
  }

  /**
   * Abstract, so storing the value in the field and scheduling any rebind is left to the
   * implementing subclass. The getter above only reads what the subclass stored.
   */
  public abstract void setObservableField(@Nullable ObservableField observableField);

  public Level getLevel() {

      return level;

  }


  /**
   * Like setObservableField, this is implemented by the subclass; getLevel returns null until a
   * subclass assigns the field.
   */
  public abstract void setLevel(@Nullable Level level);
}
