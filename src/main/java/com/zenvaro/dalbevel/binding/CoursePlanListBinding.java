/*
 * Maps three views, a RecyclerView, a SmartRefreshLayout and a StateConstraintLayout, and accepts
 * a click listener and a CoursePlanViewModel through setVariable. executeBindings only clears the
 * dirty bits, so a rebind writes nothing to the views. invalidateAll sets bit 0x4, and
 * hasPendingBindings reports true until that pass clears it.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateConstraintLayout;
import com.dalbevel.ui.courseplan.list.CoursePlanViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CoursePlanListBinding extends RefreshListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Two ids fill slots 1 and 2 through mapBindings; slot 0 holds the StateConstraintLayout.
        sViewsWithIds.put(2131298430, 1);
        sViewsWithIds.put(2131298117, 2);
    }

    public CoursePlanListBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots, matching the three views passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CoursePlanListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (StateConstraintLayout) bindings[0]
            , (SmartRefreshLayout) bindings[1]
            );
        this.stateLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 57 and 105 return true and any other id returns false; a value of the wrong type
        // fails its cast with ClassCastException.
        if (57 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (105 == variableId) {
            setViewModel((CoursePlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
    }
    public void setViewModel(CoursePlanViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so resetting the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
