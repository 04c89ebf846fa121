/*
 * Binds a layout with a ConstraintLayout root and one text view looked up by id. With no variables
 * or observed fields, a binding pass only clears mDirtyFlags. Construction maps two views, hands
 * them to the parent constructor, re-tags the root and calls invalidateAll to schedule one rebind.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.zenvaro.dalbevel.R;

public class TextLayoutBinding extends SimpleTextBinding {
    
    private static final IncludedLayouts sIncludes =null;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds =new SparseIntArray();
        // Puts the view with id R.id.barrier into slot 1 of the array that mapBindings returns.
        // Slot 0 is the root, which is why the public constructor asks for 2 slots.
        sViewsWithIds.put(R.id.barrier, 1);
    }
    
    private long mDirtyFlags =-1L;
    
    
    public TextLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
    
    
    private TextLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is cast to AppCompatTextView, so the view carrying R.id.barrier must be that type
        // or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }
    
    
}
