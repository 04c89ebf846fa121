/*
 * Concrete binding for a layout whose only mapped view is an InteractiveLayout root. It declares
 * no variables, so each binding pass only clears the dirty flags.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class InteractiveLayoutBindingImpl extends InteractiveLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public InteractiveLayoutBindingImpl(@Nullable DataBindingComponent boundComponent, @NonNull View root) {
        // mapBindings scans root into a one-slot array with no included layouts and no id table;
        // slot 0 holds the InteractiveLayout.
        this(boundComponent, root, mapBindings(boundComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private InteractiveLayoutBindingImpl(DataBindingComponent boundComponent, View root, Object[] bindings) {
        super(boundComponent, root, 0
            , (com.dalbevel.ui.player.view.InteractiveLayout) bindings[0]
            );
        // Clears the tag that mapBindings used to find the view; setRootTag then links the root
        // view to this binding.
        this.interactiveLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and means rebind everything; requestRebind schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Accepts any variable id and returns true without storing anything, because the
            // layout has no variables to set.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no views to update, so a pass only resets the flags, which makes
            // hasPendingBindings return false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
      flag mapping end*/
}
