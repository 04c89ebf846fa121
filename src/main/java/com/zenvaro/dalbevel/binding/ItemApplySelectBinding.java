/*
 * Abstract base for the apply-select row. It keeps titleView and the protected selectInfo that
 * subclasses assign in setSelectInfo, and it offers inflate helpers that return the binding for
 * one fixed layout. Of the four views the constructor takes, only titleView is kept; priceAction,
 * actionText and price are accepted but not stored.
 */
package com.zenvaro.dalbevel.binding;

import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.apply.ApplySelectInfo;

public abstract class ItemApplySelectBinding extends ViewDataBinding {
    public final AppCompatTextView titleView;

    protected ApplySelectInfo selectInfo;

    protected ItemApplySelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleView, AppCompatImageView priceAction
        , AppCompatTextView actionText, AppCompatTextView price
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }

    public abstract void setSelectInfo(ApplySelectInfo selectInfo);

    public static ItemApplySelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemApplySelectBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, 2131493145, root, attachToRoot, component);
    }

  @Nullable
  public ApplySelectInfo getSelectInfo() {
    // Returns whatever a subclass last stored, or null before that.
    return selectInfo;
  }
}
