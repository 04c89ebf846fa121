/*
 * Binds a clickable item layout whose one data variable is a click listener applied to its image
 * view. mapBindings fills seven slots: slot 0 is the private ConstraintLayout root, slot 1 the
 * image, and slots 2 to 6 the views listed in the id table. setVariable routes id 57 to
 * setClickListener, which stores the listener, sets dirty bit 0x1, notifies property 57 and
 * requests a rebind. executeBindings then takes and clears the flags under the lock and reapplies
 * the listener to image whenever bit 0x1 or the full-refresh bit 0x2 is set.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateImageView;

public class ItemClickBinding extends RecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 2 to 6 are filled through this table; slot 1 is not listed here but is still cast
        // to StateImageView in the constructor.
        sViewsWithIds.put(2131297694, 2);
        sViewsWithIds.put(2131297700, 3);
        sViewsWithIds.put(2131298255, 4);
        sViewsWithIds.put(com.zenvaro.dalbevel.R.id.title_text, 5);
        sViewsWithIds.put(com.zenvaro.dalbevel.R.id.subtitle_text, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootView;

    public ItemClickBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemClickBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (StateImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (RecyclerView) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[6]
            );
        // image is the StateImageView from slot 1, which executeBindings later gives the listener.
        this.image.setTag(null);
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the refresh bit 0x2; executeBindings tests 0x3, so a full refresh
                // still reapplies the current listener even though bit 0x1 is clear.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Any other id returns false, so the caller knows the variable does not belong here; for
        // id 57, an object that is not a View.OnClickListener throws ClassCastException at the
        // cast.
        if (57 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // The field is written before the flag is raised, so the executeBindings pass that sees
        // bit 0x1 reads the new listener.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 57 changed; requestRebind then
        // schedules executeBindings instead of running it at once.
        notifyPropertyChanged(57);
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
            // Copying and clearing under one lock keeps a flag raised by another thread during
            // this pass for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener ClickListener = mClickListener;
        // After setClickListener the flags are 0x1 and after invalidateAll they are 0x2; either
        // one ANDed with 0x3 is nonzero, so the listener is applied. A null listener is passed
        // through, and View.setOnClickListener(null) removes any earlier one.
        if ((dirtyFlags & 0x3L) != 0) {
            this.image.setOnClickListener(ClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
