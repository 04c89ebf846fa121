/*
 * Concrete binding for the lesson list fragment layout. The constructor resolves seven views with
 * mapBindings, clears their layout tags and calls invalidateAll, which marks everything dirty and
 * schedules a rebind. setClickListener records the listener, sets a dirty bit and requests a
 * rebind. executeBindings later takes and clears the flags under the lock and applies the listener
 * to the add button.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateConstraintLayout;

public class FragmentLessonListBindingImpl extends ExpandableListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id and mapped to their slot in the bindings array; slots 0 and 1
     * come from binding tags in the layout instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.emptyHelp, 2);
        sViewsWithIds.put(R.id.emptyText, 3);
        sViewsWithIds.put(R.id.emptyButton, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.fade_view, 6);
    }
    private long mDirtyFlags = -1L;

    public FragmentLessonListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentLessonListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.dalbevel.widget.expandrecyclerview.ExpandableRecyclerView) bindings[5]
            , (StateConstraintLayout) bindings[0]
            );
        // Clearing the tags left for mapBindings frees the views' tag slot once they are located.
        this.addButton.setTag(null);
        this.stateLayout.setTag(null);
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
                // Bit 0x4 stands for a full rebind and lies inside the 0x5 mask in
                // executeBindings, so the first pass sets the listener even if setClickListener
                // was never called.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Unknown ids fall through and return false, so a caller can tell that the variable does
        // not belong to this layout.
        if (57 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (45 == variableId) {
            setLesson((com.dalbevel.model.video.Lesson) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLesson(com.dalbevel.model.video.Lesson Lesson) {
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 marks the listener as changed; it is ORed in, so a pending full-rebind bit
            // is kept.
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
        // Flags are copied and zeroed inside the lock, so a setter that runs during binding sets a
        // fresh bit and gets another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/variable declarations
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Mask 0x5 is the listener bit 0x1 plus the full-rebind bit 0x4. For example, after only
        // setClickListener the flags are 0x1, and 0x1 & 0x5 is nonzero, so the listener, possibly
        // null, is set.
        if ((dirtyFlags & 0x5L) != 0) {
            this.addButton.setOnClickListener(clickListener);
        }
    }
}
