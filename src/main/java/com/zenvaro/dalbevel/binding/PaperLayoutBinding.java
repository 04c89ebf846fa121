/*
 * Binds a layout whose single bound view is a PaperLayout and handles no variables or field
 * changes, so a binding pass only clears a dirty flag. The public constructor maps the view tree
 * and the private one unpacks the result. invalidateAll sets mDirtyFlags and requests a rebind,
 * and executeBindings sets it back to zero.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PaperLayoutBinding extends PaperBinding {
    
    private static final IncludedLayouts sIncludes =null;
    private static final SparseIntArray sViewsWithIds =null;
    
    /**
     * -1L has every bit set, so a new binding reports pending bindings even before the
     * constructor's invalidateAll sets the flag to 1. Example: -1 gives true, then 1 gives true,
     * then executeBindings makes it 0 and hasPendingBindings returns false.
     */
    private long mDirtyFlags =-1L;
    
    
    public PaperLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // With no includes and no id map, mapBindings fills a one-slot array from the tagged
        // views; slot 0 becomes the PaperLayout passed to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags =0;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    
    
    private PaperLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.dalbevel.ui.player.view.PaperLayout) bindings[0]
        );
        // Clears the view's tag. setRootTag then stores this binding on root so
        // DataBindingUtil.getBinding(root) can return it, and invalidateAll comes last so the
        // first rebind runs on a fully built object.
        this.paperLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered with this binding, so a field change never triggers a rebind
        // here.
        return false;
    }
    

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }
    
    
}
