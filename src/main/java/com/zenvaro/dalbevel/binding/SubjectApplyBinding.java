/*
 * Abstract binding for a subject application layout with three variables: a single
 * SubjectApplyInfoList, an observable list of them and a page index. Subclasses store these
 * through the abstract setters, and the getters return the fields, null until assigned. The static
 * inflate methods create the binding through the data binding library.
 */
package com.zenvaro.dalbevel.binding;

import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.apply.SubjectApplyInfoList;

public abstract class SubjectApplyBinding extends ViewDataBinding {
    protected SubjectApplyInfoList subjectApplyInfo;
    protected ObservableArrayList<SubjectApplyInfoList> subjectApplyInfoList;
    /**
     * A boxed Integer, so callers that unbox the result of getPageIndex must handle null.
     */
    protected Integer pageIndex;

    protected SubjectApplyBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    public static SubjectApplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SubjectApplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates the layout given by resource id; the cast throws a ClassCastException if that
        // layout produces a different binding class.
        return (SubjectApplyBinding) ViewDataBinding.inflateInternal(inflater, 2131493149, root, attachToRoot, bindingComponent);
    }

    public abstract void setPageIndex(Integer PageIndex);

    public abstract void setSubjectApplyInfoList(ObservableArrayList<SubjectApplyInfoList> SubjectApplyInfoList);

    public abstract void setSubjectApplyInfo(SubjectApplyInfoList SubjectApplyInfeInfo);

  @Nullable
  public Integer getPageIndex() {
    return pageIndex;
  }

  @Nullable
  public SubjectApplyInfoList getSubjectApplyInfo() {
    return subjectApplyInfo;
  }

  @Nullable
  public ObservableArrayList<SubjectApplyInfoList> getSubjectApplyInfoList() {
    return subjectApplyInfoList;
  }
}
