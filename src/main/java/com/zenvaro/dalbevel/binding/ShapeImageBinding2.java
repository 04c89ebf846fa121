/*
 * Binds a layout whose only bound view is a ShapeableImageView and has no variables or observed
 * fields. Construction maps the tree into a one-slot array and passes slot 0 to the parent as
 * imageView. It then re-tags the root and calls invalidateAll, which schedules one rebind. That
 * rebind only clears mDirtyFlags.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ShapeImageBinding2 extends ShapeImageBinding {
    
    private static final IncludedLayouts sIncludes =null;
    private static final SparseIntArray sViewsWithIds =null;
    
    private long mDirtyFlags =-1L;
    
    
    public ShapeImageBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    
    @Override
    protected void executeBindings() {
        // Reset under the instance lock that also guards invalidateAll's write, so a flag set
        // during a rebind is not lost halfway.
        synchronized(this) {
            mDirtyFlags =0;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock means a 64-bit flag is never seen half-written while
            // another thread updates it.
            if(mDirtyFlags !=0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags =1;
        }
        requestRebind();
    }
    
    
    private ShapeImageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.imageview.ShapeableImageView) bindings[0]
        );
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and stores nothing, so a setVariable call on this binding never
        // reports failure and never changes what is shown.
        return true;
    }
    
    
}
