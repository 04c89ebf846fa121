/*
 * Base binding for a screen that picks area, school and grade. It holds a state head layout, four
 * text views, a PersonalInfoViewModel and a click listener. The views are final and set once by
 * the constructor from whatever the implementing class maps. The getters return the protected
 * fields, so an implementation's setters must store into mViewModel and mClickListener for the
 * getters to reflect them.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.userinfo.PersonalInfoViewModel;
import com.zenvaro.widget.StateHeadLayout;

/**
 * Choosing area, school and grade.
 */
public abstract class ChooseAreaBinding extends ViewDataBinding {
  public final StateHeadLayout headLayout;

  public final AppCompatTextView areaText;

  public final AppCompatTextView schoolText;

  public final AppCompatTextView gradeText;

  public final AppCompatTextView hintText;

  @Nullable
  protected PersonalInfoViewModel mViewModel;

  @Nullable
  protected View.OnClickListener mClickListener;

  /**
   * _localFieldCount is the number of observable slots the implementing class may register; the
   * views arrive already cast.
   */
  protected ChooseAreaBinding(Object _bindingComponent, View _root, int _localFieldCount, StateHeadLayout headLayout, AppCompatTextView areaText, AppCompatTextView schoolText, AppCompatTextView gradeText, AppCompatTextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headLayout = headLayout;
    this.areaText = areaText;
    this.schoolText = schoolText;
    this.gradeText = gradeText;
    this.hintText = hintText;
  }

  public abstract void setViewModel(@Nullable PersonalInfoViewModel viewModel);

  @Nullable
  public PersonalInfoViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
