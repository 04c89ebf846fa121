/*
 * Binds a page with a status bar, a title, a web view and an error ViewStub, with no variables of
 * its own. mapBindings fills five slots from the id table; slot 4 is a ViewStub wrapped in a
 * ViewStubProxy because its content exists only once it is inflated. The constructor links the
 * proxy back to this binding. executeBindings clears the flags and then forwards the pass to the
 * inner binding of the inflated stub, when one exists.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateConstraintLayout;
import com.dalbevel.widget.CustomWebView;
import com.dalbevel.widget.StatusBarView;

public class StatusPageBinding extends StatusBarWebBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers 1 to 4 match the casts in the private constructor, and slot 0 is left for
        // the StateConstraintLayout root.
        sViewsWithIds.put(2131298404, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(2131298771, 3);
        sViewsWithIds.put(2131297946, 4);
    }

    public StatusPageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StatusPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new ViewStubProxy((ViewStub) bindings[4])
            , (StateConstraintLayout) bindings[0]
            , (StatusBarView) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (CustomWebView) bindings[3]
            );
        // Gives the proxy this binding as its container, which it uses after inflation to create
        // the stub's own binding and connect it to this one.
        this.errorStub.setContainingBinding(this);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x1 and requests a rebind, so the first pass also reaches the stub's
        // binding if it is already inflated.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated with a layout that has a binding, so
        // this check skips pages where the error view has never been shown.
        if (this.errorStub.getBinding() != null) {
            // Runs the inner binding's pending work in this same pass, so the error view is
            // updated together with the page instead of on a separate schedule.
            ViewDataBinding.executeBindingsOn(this.errorStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
