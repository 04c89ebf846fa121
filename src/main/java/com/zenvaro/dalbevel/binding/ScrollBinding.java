/*
 * Binds a horizontal scroll layout with two mapped views and no variables. The id table maps one
 * view to slot 1, mapBindings fills two slots with the HorizontalScrollView root in slot 0, and
 * the private constructor passes slot 1 before slot 0 to match ScrollContainerBinding's
 * parameters. It then clears the scroll view's tag, tags the root and calls invalidateAll. Each
 * rebind only clears the 0x1 flag.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ScrollBinding extends ScrollContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 must stay below the count of 2 passed to mapBindings, where slot 0 is always the
        // root.
        sViewsWithIds.put(2131297480, 1);
    }

    public ScrollBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ScrollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The LinearLayout comes first because ScrollContainerBinding takes it before the scroll
        // view; swapping them would fail the casts at runtime.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (HorizontalScrollView) bindings[0]
            );
        this.scrollView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x1, so hasPendingBindings is true until the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns true for any id without storing anything, so setting a variable never fails
        // here.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
