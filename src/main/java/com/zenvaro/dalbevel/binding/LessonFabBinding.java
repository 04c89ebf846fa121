/*
 * Binds a click listener onto the floating action button of a layout that also holds a list.
 * setClickListener stores the listener, marks bit 0x1 and schedules a rebind. executeBindings
 * copies and clears the flags under the lock, then installs the listener on fab when bit 0x1 or
 * the invalidate-all bit 0x4 is set. The private constructor unpacks seven mapped views and calls
 * invalidateAll, so the listener is applied on the first pass; before any set it is null.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateConstraintLayout;
import com.dalbevel.model.video.Lesson;

public class LessonFabBinding extends FabListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // 0x1: clickListener changed, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 are matched by id. Slots 0 and 1, the root and fab, come from binding tags,
        // which is why the constructor clears only their tags.
        sViewsWithIds.put(R.id.center_view, 2);
        sViewsWithIds.put(R.id.guideline, 3);
        sViewsWithIds.put(R.id.quarter_view, 4);
        sViewsWithIds.put(R.id.list, 5);
        sViewsWithIds.put(R.id.share_text, 6);
    }

    public LessonFabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            // ORing keeps a pending invalidate-all bit from being overwritten.
            mDirtyFlags |= 0x1L;
        }
        // 57 is the same id that setVariable maps back to setClickListener.
        notifyPropertyChanged(57);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        // 0x5 is 0x1 | 0x4. Example: after invalidateAll the flags are 0x4, and 0x4 & 0x5 = 0x4,
        // so fab receives the current listener. If setClickListener was never called, that
        // listener is null.
        long dirtyFlag = 0x5L;

        if ((dirtyFlags & dirtyFlag) != 0) {
            this.fab.setOnClickListener(clickListener);
        }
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 57 goes to the listener setter and 45 to setLesson; any other id returns false.
        if (57 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (45 == variableId) {
            setLesson((Lesson) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private LessonFabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional arguments: slot 1 is fab, 2 the image, 3, 4 and 6 text views, 5 the list and
        // 0 the root. Each cast must agree with the view at its slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (FloatingActionButton) bindings[1]
                , (AppCompatImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (RecyclerView) bindings[5]
                , (StateConstraintLayout) bindings[0]
        );
        this.fab.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    public void setLesson(Lesson Lesson) {
    }
}
