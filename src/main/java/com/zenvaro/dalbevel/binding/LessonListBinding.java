/*
 * Binding for a lesson-list layout that includes a head layout as a nested LayoutHeadBinding.
 * Pending state, invalidation, execution and the lifecycle owner are all passed on to that nested
 * binding, because this binding writes no values of its own. Bit 1 of mDirtyFlags marks a change
 * reported for the nested binding and bit 4 a full rebind.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.widget.StateFrameLayout;

public class LessonListBinding extends DownloadStateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    public LessonListBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // Seven slots: the root at 0, the included head binding at 1 and the views found by id at
        // 2 to 6.
        this(component, view, mapBindings(component, view, 7, sIncludes, sViewsWithIds));
    }

    private LessonListBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 1 is the single local field, id 0, through which changes from the head binding
        // arrive.
        super(component, view, 1, (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[4],
                (RecyclerView) bindings[6],
                (StateFrameLayout) bindings[2],
                (AppCompatTextView) bindings[5],
                (LayoutHeadBinding) bindings[1]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Marks the head binding as contained, so its rebind requests go through this binding
        // rather than being scheduled on their own.
        this.setContainedBinding(this.headerBinding);
        setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Also reports pending work when the head binding has unbound changes, because its
        // bindings only run from this one.
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        // Invalidates the head binding too, so a full rebind also covers the included layout.
        this.headerBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeHeadBinding((LayoutHeadBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeHeadBinding(LayoutHeadBinding object, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;

                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Nothing is bound here directly; this pass only runs the head binding's pending bindings.
        executeBindingsOn(this.headerBinding);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so LiveData in the head binding is observed under the same lifecycle owner.
        this.headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Only variable 57 is accepted and handed to setClickListener; other ids return false.
        if (57 == variableId) {
            this.setClickListener((OnClickListener) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setClickListener(@Nullable OnClickListener clickListener) {

    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Root slot 0 contains the include named layout_head, whose binding is stored in slot 1
        // and inflated from the given layout resource; the views found by id fill slots 2 to 6.
        sIncludes.setIncludes(0, new String[]{"layout_head"}, new int[]{1}, new int[]{2131493224});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131298398, 2);
        sViewsWithIds.put(2131297028, 3);
        sViewsWithIds.put(2131297065, 4);
        sViewsWithIds.put(2131298407, 5);
        sViewsWithIds.put(2131298117, 6);
    }
}
