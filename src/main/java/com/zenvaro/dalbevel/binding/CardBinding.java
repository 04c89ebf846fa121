/*
 * Binds a layout whose views carry no bound variables. Construction maps the inflated hierarchy
 * into an array of seven views, hands six of them to superclass fields and keeps the root layout
 * here. It then invalidates, so one pass of executeBindings runs. Since no variable is ever
 * stored, each binding pass only clears the dirty flag.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;

public class CardBinding extends ItemBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the array that mapBindings fills. Slot 0 is
        // the root, so the highest slot, 6, matches the count of 7 passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clayout, 1);
        sViewsWithIds.put(R.id.cardView, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.img, 4);
        sViewsWithIds.put(R.id.line_shot, 5);
        sViewsWithIds.put(R.id.text, 6);
    }

    public CardBinding(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CardBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // The slot indices here must stay in step with the ids registered above; a mismatch would
        // cast the wrong view and fail with a ClassCastException.
        super(dataBindingComponent, root, 0, (AppCompatImageView) bindings[4], (ConstraintLayout) bindings[2], (View) bindings[1], (View) bindings[3], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 1 makes hasPendingBindings report true until the first executeBindings clears
            // it.
            this.mDirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and ignores the value, since nothing in this layout reads a
        // variable.
        return true;
    }
}
