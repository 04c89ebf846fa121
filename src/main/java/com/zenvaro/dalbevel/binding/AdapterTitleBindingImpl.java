/*
 * Shows an AdapterTitle model in a row of two text views inside a constraint layout. A model comes
 * in through setAdapterTitle, or through setVariable with id 98. Storing it raises dirty bit 0x1
 * and schedules a rebind, while invalidateAll sets bit 0x2 instead. executeBindings later takes
 * the bits and clears them under the object lock. If either bit was set, it copies the model's
 * introduce and title strings into the two views.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdapterTitleBindingImpl extends AdapterTitleBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks the inflated tree into a three-slot array: slot 0 holds the root layout
     * and slots 1 and 2 hold the two text views, all found by their binding tags.
     */
    public AdapterTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdapterTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // The views are already located, so their tags are cleared. setRootTag then stores this
        // binding on the root so it can be looked up from the view.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so that the first pass binds every view, even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment overwrites any pending 0x1 bit rather than OR-ing into it. That
                // loses nothing, because either bit triggers the same full rebind.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 98 is accepted, and any other id returns false without touching the binding. A
        // non-null value that is not an AdapterTitle throws ClassCastException at the cast.
        if (98 == variableId) {
            setAdapterTitle((com.dalbevel.model.AdapterTitle) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAdapterTitle(@Nullable com.dalbevel.model.AdapterTitle AdapterTitle) {
        this.mAdapterTitle = AdapterTitle;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners are told at once, but the view update is only scheduled, so several calls
        // before the next pass collapse into one executeBindings.
        notifyPropertyChanged(98);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setter racing with this pass leaves
            // fresh bits that schedule another pass, instead of having them wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String adapterTitleIntroduce = null;
        com.dalbevel.model.AdapterTitle adapterTitle = this.mAdapterTitle;
        java.lang.String adapterTitleTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both strings stay null, so setText clears both views.
                if (adapterTitle != null) {
                    // read adapterTitle.introduce
                    adapterTitleIntroduce = adapterTitle.getIntroduce();
                    // read adapterTitle.title
                    adapterTitleTitle = adapterTitle.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, adapterTitleIntroduce);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, adapterTitleTitle);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): adapterTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
