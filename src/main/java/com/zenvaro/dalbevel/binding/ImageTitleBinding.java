/*
 * Maps an image card layout's views and its root without binding any variable. Every view except
 * mboundView0 is found by id through sViewsWithIds, and executeBindings only clears the dirty
 * bits, so a rebind changes nothing on screen. invalidateAll sets bit 0x1, and hasPendingBindings
 * reports true until the next pass.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public class ImageTitleBinding extends ImageCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Five keys fill slots 1 to 5 through mapBindings; slot 0 is mboundView0.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297675, 1);
        sViewsWithIds.put(2131297676, 2);
        sViewsWithIds.put(2131297674, 3);
        sViewsWithIds.put(2131296504, 4);
        sViewsWithIds.put(2131297722, 5);
    }

    private final ConstraintLayout mboundView0;

    public ImageTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 for mboundView0 and slots 1 to 5 for the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ImageTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Barrier) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (ShapeableImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no variables or expressions, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
