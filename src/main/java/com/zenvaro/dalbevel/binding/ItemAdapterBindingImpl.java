/*
 * Concrete binding for a list item that shows an AdapterItem's name. mapBindings resolves three
 * views, and the constructor clears their tags and calls invalidateAll. setItem records the item,
 * flags it dirty and requests a rebind. executeBindings then copies the item's name into nameText,
 * the only view it writes.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenvaro.dalbevel.R;

public class ItemAdapterBindingImpl extends AdapterItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The icon is found by id at slot 2 and receives no bound value; slots 0 and 1 are located
        // by their tags.
        sViewsWithIds.put(R.id.iconImage, 2);
    }
    // views
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ItemAdapterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tags that mapBindings used frees the views' tag slot once they are located.
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
                // Bit 0x2 means full rebind and setItem uses bit 0x1; executeBindings reacts to
                // either one through mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (40 == variableId) {
            setItem((com.dalbevel.model.AdapterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(com.dalbevel.model.AdapterItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/variable declarations
        com.dalbevel.model.AdapterItem item = this.item;
        java.lang.String itemName = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item, itemName stays null, so nameText is set to null text, which clears
            // it, rather than being skipped.
            if (item != null) {
                // read item.name
                itemName = item.getName();
            }
        }
        // Same mask as above. For example, invalidateAll leaves 0x2, and 0x2 & 0x3 is nonzero, so
        // the name is written on the first pass.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, itemName);
        }
    }
}
