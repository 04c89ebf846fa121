/*
 * Binds a head layout with five mapped views and no variables. The static block registers four
 * view ids in sViewsWithIds with their slot numbers, and the public constructor passes that table
 * with a slot count of 5 to mapBindings, which returns an Object array. Slot 0 is the
 * StateHeadLayout root, and slots 1 to 4 are the views found by id. The private constructor passes
 * the slots to HeadBinding in its own parameter order, then tags the root and calls invalidateAll.
 * After that, rebinding only sets bit 0x1 and clears it again.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateHeadLayout;

public class HeadBinding2 extends HeadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each entry maps a layout view id to the array slot mapBindings fills with that view;
        // every slot number must stay below the count of 5 passed in the public constructor.
        sViewsWithIds.put(2131297427, 1);
        sViewsWithIds.put(2131297272, 2);
        sViewsWithIds.put(2131297277, 3);
        sViewsWithIds.put(2131298121, 4);
    }

    public HeadBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HeadBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Follows HeadBinding's parameter order, not slot order: slot 2 goes first as a View and
        // slot 1 third as an AppCompatImageView, so changing a slot number above means changing
        // its position and cast here.
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (TextView) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (StateHeadLayout) bindings[0]
            , (AppCompatImageView) bindings[4]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1, so hasPendingBindings returns true until
        // the first executeBindings clears it.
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
        // Returns true for any id, so a caller never sees a variable rejected, even though none is
        // stored.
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
