/*
 * Concrete data binding for a PDF screen whose only variable is a click listener. The listener
 * goes to the head layout's right action and to two floating action buttons. setClickListener
 * stores the listener, sets a dirty bit and requests a rebind. executeBindings later reads and
 * clears the flags under the lock and, if a tracked bit is set, assigns the current listener to
 * all three views. The mDirtyFlags field is shared between these methods and guarded by
 * synchronizing on the binding.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateHeadLayout;

public class PdfViewBindingImpl extends PdfActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view IDs to slots in the bindings array, so mapBindings can place views that carry
        // an ID but no binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_layout, 3);
        sViewsWithIds.put(R.id.pad_only_view, 4);
    }

    /**
     * Bit 0x1 marks a new click listener and bit 0x2 a full invalidation. Starting at -1 sets
     * every bit, so hasPendingBindings reports true before the first rebind.
     */
    private long mDirtyFlags = -1L;

    public PdfViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array. The casts below index slots 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PdfViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (StateHeadLayout) bindings[0]
                , (FloatingActionButton) bindings[2]
                , (FloatingActionButton) bindings[1]
                , (PDFView) bindings[3]
                , (View) bindings[4]
        );
        this.headLayout.setTag(null);
        this.topFab.setTag(null);
        this.bottomFab.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings assign the listener to all three views, even while it is
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of ORing them, so a pending 0x1 bit is dropped. That is
            // harmless because 0x2 alone already passes the 0x3 mask.
            mDirtyFlags = 2;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the listener's variable ID is handled. Any other ID returns false, telling the
        // caller the variable does not belong to this layout.
        if (57 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The field is written before the lock is taken, and executeBindings reads it after
        // clearing the flags, so a rebind picks up the latest listener.
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
        // Reads and zeroes the flags together under the lock. A setter call racing with this
        // method then sets a fresh bit and triggers another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // Example: after invalidateAll the flags are 2, and 2 & 3 = 2, so all three views get the
        // listener. With flags at 0, nothing is reassigned.
        if ((dirtyFlags & 0x3L) != 0) {
            this.headLayout.setRightOnClick(clickListener);
            this.topFab.setOnClickListener(clickListener);
            this.bottomFab.setOnClickListener(clickListener);
        }
    }
}
