/*
 * Abstract binding base that holds a course filter entry in two forms: a plain FilterEntity and an
 * ObservableField wrapping one. The getters read the protected fields, subclasses must implement
 * both setters, and no views are kept.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.coursefree.filter.FilterEntity;

public abstract class ItemCourseFilterBinding extends ViewDataBinding {
    protected FilterEntity filter;

    protected ObservableField<FilterEntity> filterField;

    protected ItemCourseFilterBinding(Object _bindingComponent, View _root,
        int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public FilterEntity getFilter() {

        return filter;

    }


    public abstract void setFilter(FilterEntity filter);

    public ObservableField<FilterEntity> getFilterField() {

        return filterField;

    }


    public abstract void setFilterField(ObservableField<FilterEntity> filterField);
}
