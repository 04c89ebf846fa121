/*
 * Shows an AdapterTitleName model's title in one text view, in a layout that also holds a divider.
 * setAdapterTitleName, or setVariable with id 100, stores the model, raises dirty bit 0x1 and
 * schedules a rebind. invalidateAll raises bit 0x2 instead. executeBindings takes and clears those
 * bits under the lock and, when either is set, writes the title, or null for a missing model, into
 * the text view.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;

public class AdapterTitleNameBindingImpl extends AdapterTitleNameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The divider is located by its id rather than by a binding tag, and goes into slot 2 of
        // the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public AdapterTitleNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are root layout 0, title text 1 and divider 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdapterTitleNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Called last so that the row binds once even before any model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit with 0x2, which still forces the full rebind below.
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
        // Id 100 is the only variable handled here; every other id reports false.
        if (100 == variableId) {
            setAdapterTitleName((com.dalbevel.model.AdapterTitleName) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAdapterTitleName(@Nullable com.dalbevel.model.AdapterTitleName AdapterTitleName) {
        this.titleName = AdapterTitleName;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners now and defers the view update, so repeated calls before the pass
        // cost one rebind.
        notifyPropertyChanged(100);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given zero local fields, so no observable field can call this.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so bits raised by a concurrent
            // setter survive for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String titleNameTitle = null;
        com.dalbevel.model.AdapterTitleName titleName = this.titleName;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the title null, which clears the text view.
                if (titleName != null) {
                    // read titleName.title
                    titleNameTitle = titleName.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleNameTitle);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): titleName
        flag 1 (0x2L): null
    flag mapping end*/
}
