/*
 * Abstract binding for a level item. It keeps nameView and requires subclasses to provide setters
 * for a single LevelBean and for an ObservableArrayList of levels. Both @Nullable getters just
 * return the protected fields, which are null until a subclass sets them.
 */
package com.zenvaro.dalbevel.binding;

import androidx.annotation.Nullable;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.LevelBean;

public abstract class ItemLevelBinding extends ViewDataBinding {
    public final AppCompatTextView nameView;

    protected LevelBean level;

    protected ObservableArrayList<LevelBean> levelList;

    protected ItemLevelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView nameView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
    }

    public abstract void setLevel(LevelBean level);

    public abstract void setLevelList(ObservableArrayList<LevelBean> levelList);

  @Nullable
  public LevelBean getLevel() {
    return level;
  }

  @Nullable
  public ObservableArrayList<LevelBean> getLevelList() {
    return levelList;
  }
}
