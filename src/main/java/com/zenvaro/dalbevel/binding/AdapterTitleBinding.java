/*
 * Binds an AdapterTitleName to two text views of a title row. Setting the model through
 * setTitleName or setVariable(98) marks dirty bit 0x1 and requests a rebind, while invalidateAll
 * marks bit 0x2 so the next pass refreshes everything. executeBindings copies and clears the dirty
 * bits under the lock, then writes introduce into titleText and title into subtitleText whenever
 * either bit is set.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbevel.model.AdapterTitleName;

public class AdapterTitleBinding extends TitleItemBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * mapBindings matches each key against view ids; the value is the slot that view takes in the
     * bindings array, here slot 3.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297510, 3);
    }

    private final ConstraintLayout mboundView0;

    public AdapterTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: slots 0 to 2 hold the tagged views, and slot 3 is filled through
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdapterTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[1]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
                // Bit 0x2 belongs to no variable, so it only forces a full pass in
                // executeBindings.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller knows this layout has no such variable.
        if (98 == variableId) {
            setTitleName((AdapterTitleName) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleName(AdapterTitleName TitleName) {
        this.mTitleName = TitleName;
        synchronized(this) {
            // OR-ing keeps any pending full-refresh bit 0x2 alongside the titleName bit.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(98);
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
            // Copying and resetting under the lock means a setter called during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AdapterTitleName titleName = mTitleName;
        java.lang.String titleNameIntroduce = null;
        java.lang.String titleNameTitle = null;

        // Mask 0x3 covers both the model bit and the full-refresh bit; with a null model both
        // strings stay null and both views are cleared.
        if (((dirtyFlags & 0x3L) != 0) && (titleName != null)) {


            // read titleName.introduce
            titleNameIntroduce = titleName.getIntroduce();
            // read titleName.title
            titleNameTitle = titleName.getTitle();
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, titleNameIntroduce);
            TextViewBindingAdapter.setText(this.subtitleText, titleNameTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleName
        flag 1 (0x2L): null
    flag mapping end*/
}
