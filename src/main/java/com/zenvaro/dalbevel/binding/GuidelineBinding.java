/*
 * Binding for a layout with no variables that only maps six views into the fields of
 * PlayerStatusBinding. executeBindings has nothing to write and just clears the dirty flags. As a
 * result, hasPendingBindings turns false after the first pass, which invalidateAll schedules from
 * the constructor.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;

public class GuidelineBinding extends PlayerStatusBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 are matched by id; slot 0 is the root, which is found by its binding tag.
        sViewsWithIds.put(R.id.guideline, 1);
        sViewsWithIds.put(com.zenvaro.dalbevel.R.id.connection, 2);
        sViewsWithIds.put(com.zenvaro.dalbevel.R.id.record_button_b, 3);
        sViewsWithIds.put(com.zenvaro.dalbevel.R.id.go_back_button, 4);
        sViewsWithIds.put(com.zenvaro.dalbevel.R.id.finish_text, 5);
    }


    public GuidelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 is the slot count, one more than the highest slot index, 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));

    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to bind, so clearing the flags is the whole pass; that is what lets
            // hasPendingBindings report nothing pending.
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

    private GuidelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the superclass constructor: slots 2, 3, 1, 0, 5, 4 by
        // position, each cast to the type of view it holds.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (Guideline) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (StateImageView) bindings[5]
                , (AppCompatTextView) bindings[4]
        );
        // Only the root carried a binding tag, so it is the only tag cleared; the other views were
        // matched by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
