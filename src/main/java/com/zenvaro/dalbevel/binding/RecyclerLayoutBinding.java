/*
 * Binding with no variables for a layout that holds a RecyclerView inside a StateConstraintLayout.
 * It maps two views into ListStateBinding's fields, and executeBindings only clears the dirty
 * flags. As a result, hasPendingBindings turns false after the pass that invalidateAll schedules
 * from the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateConstraintLayout;

public class RecyclerLayoutBinding extends ListStateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The list is matched by id into slot 1; slot 0 is the tagged root, whose tag the
        // constructor clears.
        sViewsWithIds.put(R.id.list, 1);
    }


    public RecyclerLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 2 is the slot count: slots 0 and 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));

    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound here; resetting the flags is what ends the pending state.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks the binding pending, and 0x1 is the only bit this class
            // uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    private RecyclerLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is list then root, matching the parameter order of the superclass constructor;
        // each cast must match the view found at its slot.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , (StateConstraintLayout) bindings[0]
        );
        this.stateLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the binding counts as pending until that pass runs.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
