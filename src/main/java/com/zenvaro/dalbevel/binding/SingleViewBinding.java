/*
 * Binding for a layout whose only view is its root, with no variables and no lookups by id. The
 * root is kept in mboundView0 and has its tag cleared, and each binding pass does nothing beyond
 * clearing the dirty flags.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class SingleViewBinding extends EmptyLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View mboundView0;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Null id table, so mapBindings finds the root through its binding tag alone.
        sViewsWithIds = null;
    }


    public SingleViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 1 slot, holding the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));

    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    private SingleViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the component, root and a field count of 0 go up, so the root is stored here in
        // mboundView0 instead of in a superclass field.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.view.View) bindings[0];
        // Clears the layout-processing tag so the root's tag is free for other use.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding pending until the first pass clears the flags.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
