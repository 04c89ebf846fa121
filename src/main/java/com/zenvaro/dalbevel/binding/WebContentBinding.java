/*
 * Concrete binding for a web content screen whose only variable is a click listener, which it
 * applies to the back icon. Calling setClickListener, or setVariable with id 57, stores the
 * listener, sets bit 0 of dirtyFlags and requests a rebind, while invalidateAll sets bit 1.
 * executeBindings takes and clears the flags under a lock and installs the listener on backIcon if
 * either bit is set.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateImageView;
import com.dalbevel.widget.CustomWebView;

public class WebContentBinding extends ClickableWebBinding {
    private static final ViewDataBinding.IncludedLayouts includeLayoutIds = null;
    /**
     * Maps two child view ids to slots 2 and 3; slots 0 and 1 have no entry and are read as the
     * StateConstraintLayout and the StateImageView.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(2131298771, 2);
        viewIdMap.put(2131297762, 3);
    }

    /**
     * Starts with all bits set, so a rebind is pending from construction. Bit 0 (value 1) marks
     * the click listener and bit 1 (value 2) marks a full invalidation.
     */
    private long dirtyFlags = -1L;
    public WebContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includeLayoutIds, viewIdMap));
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // OR keeps any pending invalidation bit, so both updates survive until the next
            // executeBindings.
            dirtyFlags |= 1L;
        }
        // Notifies observers of this binding that property 57, the id that setVariable routes to
        // this setter, has changed.
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a flag set while binding runs stays
            // pending for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // Example: after construction the flags are 2, setClickListener raises them to 3, and 3 &
        // 3 is nonzero, so the listener is set. With flags 0 nothing is touched.
        if ((dirtyFlags & 3L) != 0) {
            this.backIcon.setOnClickListener(clickListener);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with the invalidation bit alone; the mask 3 in executeBindings
            // still catches it, so the current listener is reapplied.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false to report that this binding has no such variable. A
        // non-listener object passed with id 57 throws ClassCastException.
        if (57 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    private WebContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable fields; each slot is cast to the view type the superclass expects
        // at that position.
        super(bindingComponent, root, 0, (StateImageView) bindings[1], (ConstraintLayout) bindings[3], (StateConstraintLayout) bindings[0], (CustomWebView) bindings[2]
        );
        this.backIcon.setTag(null);
        this.stateContainer.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the flags go from all ones to 2 and the first pass
        // applies the current listener.
        invalidateAll();
    }

}
