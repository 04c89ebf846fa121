/*
 * Abstract base for a level row binding that exposes the label view and holds a level and a list
 * of levels. Concrete subclasses implement the two setters. The getters return whatever mLevel and
 * mLevelList hold, and TextItemBindingImpl's setters assign those fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.LevelBean;

/**
 * A level label row of the level list.
 */
public abstract class TextItemBinding extends ViewDataBinding {
  public final AppCompatTextView label;

  @Nullable
  protected LevelBean mLevel;

  @Nullable
  protected ObservableArrayList<LevelBean> mLevelList;

  protected TextItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView label) {
    // The local field count is passed through so that the base class can size its table of
    // observable slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  public abstract void setLevel(@Nullable LevelBean level);

  @Nullable
  public LevelBean getLevel() {
    return mLevel;
  }

  public abstract void setLevelList(@Nullable ObservableArrayList<LevelBean> levelList);

  @Nullable
  public ObservableArrayList<LevelBean> getLevelList() {
    return mLevelList;
  }
}
