/*
 * Abstract binding for a teacher list item with avatar, name, school and intro views and one
 * Teacher variable. The static inflate methods create a concrete binding from the item layout
 * through ViewDataBinding.inflateInternal, and setTeacher is left to subclasses.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.Teacher;

public abstract class TeacherItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView schoolText;

  @NonNull
  public final AppCompatTextView introText;

  protected Teacher teacher;

  protected TeacherItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView nameText, AppCompatTextView schoolText, AppCompatTextView schoolLabel,
      AppCompatImageView avatarImage, AppCompatTextView introText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.schoolText = schoolText;
    this.avatarImage = avatarImage;
    this.introText = introText;
  }

  /**
   * Returns the last Teacher a subclass's setTeacher stored, or null before one is set.
   */
  public Teacher getTeacher() {

      return teacher;

  }


  public abstract void setTeacher(@Nullable Teacher teacher);

  @NonNull
  public static TeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component from DataBindingUtil. attachToParent follows the
    // LayoutInflater rule: when true the root is added to parent, and when false parent only
    // supplies layout parameters.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that lets the caller supply the binding component directly instead of using the
   * default one.
   */
  @NonNull
  @Deprecated
  public static TeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // layout resource id of the teacher item
    return ViewDataBinding.<TeacherItemBinding>inflateInternal(inflater, 2131493162, parent, attachToParent, component);
  }
}
