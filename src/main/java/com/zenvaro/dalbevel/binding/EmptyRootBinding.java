/*
 * Binding for a layout whose only bound view is a root ConstraintLayout, with no variables and no
 * observed fields. Its single dirty bit is set by invalidateAll and cleared by executeBindings,
 * which has nothing else to write.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EmptyRootBinding extends BaseEmptyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    public EmptyRootBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        // The bindings array has one slot, holding the root at index 0.
        this(component, root, mapBindings(component, root, 1, sIncludes, sViewsWithIds));
    }

    private EmptyRootBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Zero local observable fields, so no field ids are registered here and onFieldChange has
        // nothing to handle.
        super(component, view, 0);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Reports every variable id as accepted even though nothing is stored.
        return true;
    }

}
