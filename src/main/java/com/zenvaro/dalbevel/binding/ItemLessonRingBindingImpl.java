/*
 * Concrete binding for a lesson item with a circular progress ring. It resolves eight views, three
 * by layout tags and five by id, and it binds only a click listener. setClickListener flags bit
 * 0x1 and requests a rebind, and invalidateAll flags bit 0x2. On either bit, executeBindings puts
 * the same listener on the title text and the line view.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.CircularRing;

public class ItemLessonRingBindingImpl extends CircularRingBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These are views the binding exposes but never writes; slots 0 to 2 come from tags
        // instead.
        sViewsWithIds.put(R.id.checkImage, 3);
        sViewsWithIds.put(R.id.downloadProgress, 4);
        sViewsWithIds.put(R.id.iconImage, 5);
        sViewsWithIds.put(R.id.stateImage, 6);
        sViewsWithIds.put(R.id.line_view, 7);
    }
    // views
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ItemLessonRingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemLessonRingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[7]
            , (AppCompatTextView) bindings[2]
            , (CircularRing) bindings[4]
            , (AppCompatImageView) bindings[3]
            , (View) bindings[1]
            , (AppCompatImageView) bindings[5]
            , (AppCompatTextView) bindings[6]
            );
        this.titleText.setTag(null);
        // The root is not passed to the base binding, so it is kept in a private field here; its
        // tag is cleared like the others.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lineView.setTag(null);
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
                // Full-rebind bit. It replaces the -1 start value, so hasPendingBindings reports
                // true until the first executeBindings clears the flags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 57, the listener, is accepted; any other id returns false and changes nothing.
        if (57 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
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
        synchronized(this) {
            // Flags are taken and cleared inside the lock, so a setter that runs during binding
            // sets a fresh bit, and its requestRebind schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/variable declarations
        android.view.View.OnClickListener clickListener = this.clickListener;

        // A null listener is passed through as well, which removes the listener from both views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleText.setOnClickListener(clickListener);
            this.lineView.setOnClickListener(clickListener);
        }
    }
}
