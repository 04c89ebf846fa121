/*
 * Drives a player control panel from two Boolean flags and one click listener. Each setter sets
 * its own dirty bit (flagB 0x1, flagA 0x2, listener 0x4), notifies listeners and requests a
 * rebind; invalidateAll sets 0x8, which is part of every mask in executeBindings. In a pass, flagA
 * shows or hides eight views together, the listener goes onto eight views, and flagB picks a
 * dimension that is passed twice into the topPanel background. Only steps whose bits are set run,
 * so changing one flag leaves the other views untouched.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateTextView;

import background.drawable.binding.adapter.BackgroundBindingAdapter;

public class CoursePlanActionsBinding extends PlayerControlBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mapBindings matches each key against view ids and stores the view in the given slot;
        // slots 11 to 19 are filled this way, and the lower slots come from binding tags.
        sViewsWithIds.put(R.id.title_tv, 11);
        sViewsWithIds.put(2131297722, 12);
        sViewsWithIds.put(2131297137, 13);
        sViewsWithIds.put(2131297659, 14);
        sViewsWithIds.put(2131297658, 15);
        sViewsWithIds.put(2131297915, 16);
        sViewsWithIds.put(2131297917, 17);
        sViewsWithIds.put(2131297916, 18);
        sViewsWithIds.put(R.id.guideline, 19);
    }

    public CoursePlanActionsBinding(DataBindingComponent bindingComponent, View root) {
        // Twenty slots, 0 to 19, one for each view handed to the superclass constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private CoursePlanActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[13]
            , (Guideline) bindings[19]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[4]
            , (View) bindings[12]
            , (View) bindings[3]
            , (Group) bindings[16]
            , (AppCompatTextView) bindings[18]
            , (AppCompatTextView) bindings[17]
            , (AppCompatImageView) bindings[5]
            , (AppCompatTextView) bindings[6]
            , (StateTextView) bindings[1]
            , (StateTextView) bindings[2]
            , (StateConstraintLayout) bindings[0]
            , (AppCompatImageView) bindings[9]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[11]
            , (AppCompatImageView) bindings[7]
            , (AppCompatTextView) bindings[8]
            );
        this.durationText.setTag(null);
        this.lastBt.setTag(null);
        this.lockIcon.setTag(null);
        this.nextBt.setTag(null);
        this.nextLastTv.setTag(null);
        this.nextTv.setTag(null);
        this.topPanel.setTag(null);
        this.topRight.setTag(null);
        this.topTv.setTag(null);
        this.topbackIcon.setTag(null);
        this.topmoreTv.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 belongs to no variable but appears in masks 0x9, 0xa and 0xc, so a full
                // invalidation reruns the background, visibility and listener steps.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 37, 30 and 57 map to flagB, flagA and clickListener; a value of the wrong type fails
        // the cast with ClassCastException.
        if (37 == variableId) {
            setFlagB((Boolean) variable);
        }
        else if (30 == variableId) {
            setFlagA((Boolean) variable);
        }
        else if (57 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFlagB(Boolean FlagB) {
        this.mFlagB = FlagB;
        synchronized(this) {
            // flagB owns bit 0x1, which only feeds mask 0x9 for the topPanel background.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setFlagA(Boolean FlagA) {
        this.mFlagA = FlagA;
        synchronized(this) {
            // flagA owns bit 0x2, which is read through mask 0xa for the visibility of eight
            // views.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // The listener owns bit 0x4, which is read through mask 0xc.
            mDirtyFlags |= 4L;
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
            // Copying and clearing under the lock means a setter that runs during this pass leaves
            // its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean flagB = mFlagB;
        java.lang.Boolean flagA = mFlagA;
        android.view.View.OnClickListener clickListener = mClickListener;
        float defaultDimension = 0.0f;
        long flagBDirty = dirtyFlags & 0x9L;
        float flagBDimension;

        if (flagBDirty != 0) {
            // safeUnbox turns a null flagB into false, so a missing value gives a zero dimension.
            boolean flagBValue = ViewDataBinding.safeUnbox(flagB);
            if (flagBDirty != 0) {
                // Bits 0x20 and 0x10 only record which branch was taken; nothing later in this
                // method reads them.
                dirtyFlags |= flagBValue ? 0x20L : 0x10L;
            }
                // read flagB ? topPanel dimension : 0
                flagBDimension = flagBValue ? topPanel.getResources().getDimension(2131165477) : defaultDimension;
        } else {
            flagBDimension = 0.0f;
        }
        int flagAVisibility = 0;
        long flagADirty = dirtyFlags & 0xaL;
        if (flagADirty != 0) {
            boolean flagAValue = ViewDataBinding.safeUnbox(flagA);
            if (flagADirty != 0) {
                // As with flagB, 0x80 and 0x40 only record the chosen branch.
                dirtyFlags |= flagAValue ? 0x80L : 0x40L;
            }
                // read flagA ? View.GONE : View.VISIBLE
                if (flagAValue) {
                    flagAVisibility = View.GONE;
                }
        }
        long clickListenerDirty = 0xcL & dirtyFlags;
        // All eight views change together; a true flagA gives View.GONE, so they also stop taking
        // layout space.
        if ((0xaL & dirtyFlags) != 0) {
            this.durationText.setVisibility(flagAVisibility);
            this.lastBt.setVisibility(flagAVisibility);
            this.lockIcon.setVisibility(flagAVisibility);
            this.nextBt.setVisibility(flagAVisibility);
            this.topRight.setVisibility(flagAVisibility);
            this.topTv.setVisibility(flagAVisibility);
            this.topbackIcon.setVisibility(flagAVisibility);
            this.topmoreTv.setVisibility(flagAVisibility);
        }
        // A null listener is passed through as well, which clears the click handler on all eight
        // views.
        if (clickListenerDirty != 0) {
            this.lockIcon.setOnClickListener(clickListener);
            this.nextBt.setOnClickListener(clickListener);
            this.nextLastTv.setOnClickListener(clickListener);
            this.nextTv.setOnClickListener(clickListener);
            this.topRight.setOnClickListener(clickListener);
            this.topTv.setOnClickListener(clickListener);
            this.topbackIcon.setOnClickListener(clickListener);
            this.topmoreTv.setOnClickListener(clickListener);
        }
        // Runs when flagB changed or on a full invalidation; two of the four dimension arguments
        // are always the resource dimension and two are flagBDimension, and every other argument
        // is zero or null.
        if ((dirtyFlags & 0x9L) != 0) {
            BackgroundBindingAdapter.setViewBackground(this.topPanel, 0, -1, 0, 0.0F, 0.0F, 0.0F, 0.0F,
                    this.topPanel.getResources().getDimension(2131165477), flagBDimension,
                    this.topPanel.getResources().getDimension(2131165477), flagBDimension, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): flagB
        flag 1 (0x2L): flagA
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): null
    flag mapping end*/
}
