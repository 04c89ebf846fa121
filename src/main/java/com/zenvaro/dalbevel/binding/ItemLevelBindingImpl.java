/*
 * Concrete binding for a level item that fills four texts from a Level model. No views are found
 * by id alone, so mapBindings resolves all five views from layout tags. setLevel stores the model,
 * sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. On either bit,
 * executeBindings reads four fields of the level, formats each one into its own string resource
 * and then writes all four texts.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemLevelBindingImpl extends LevelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view this layout binds is located by its tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ItemLevelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemLevelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[3]
            );
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (46 == variableId) {
            setLevel((com.dalbevel.model.Level) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLevel(com.dalbevel.model.Level Level) {
        this.level = Level;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Results of the four format calls; they stay null when no bound bit is set, but then the
        // setText block is skipped as well.
        java.lang.String firstTextResourcesGetStringSalestextbookAlsogetLevelSalesCourseDesc = null;
        java.lang.String secondTextResourcesGetStringLevelAlsogetLevelDesc = null;
        java.lang.String fourthTextResourcesGetStringLevelScoreAlsogetLevelScore = null;
        java.lang.String thirdTextResourcesGetStringLeveltvAlsogetLevelName = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/variable declarations
        com.dalbevel.model.Level level = this.level;
        java.lang.String levelSalesCourseDesc = null;
        java.lang.String levelDesc = null;
        java.lang.String levelScore = null;
        java.lang.String levelName = null;

        // Mask 0x3 joins the setLevel bit 0x1 and the full-rebind bit 0x2. For example, after
        // setLevel the flags are 0x1, 0x1 & 0x3 is nonzero, and all four strings are rebuilt even
        // if only one field changed.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null level the four fields stay null, and the resources are still formatted
            // with null as their argument instead of the texts being cleared.
            if (level != null) {
                // read level.salesCourseDesc
                levelSalesCourseDesc = level.getSalesCourseDesc();
                // read level.desc
                levelDesc = level.getDesc();
                // read level.score
                levelScore = level.getScore();
                // read level.name
                levelName = level.getName();
            }


                // Each call formats a string resource, given by id, with one level field on that
                // view's own Resources: salesCourseDesc goes to firstText, desc to secondText,
                // score to fourthText and name to thirdText.
                firstTextResourcesGetStringSalestextbookAlsogetLevelSalesCourseDesc = firstText.getResources().getString(2131821159, levelSalesCourseDesc);
                secondTextResourcesGetStringLevelAlsogetLevelDesc = secondText.getResources().getString(2131821589, levelDesc);
                fourthTextResourcesGetStringLevelScoreAlsogetLevelScore = fourthText.getResources().getString(2131821597, levelScore);
                thirdTextResourcesGetStringLeveltvAlsogetLevelName = thirdText.getResources().getString(2131821060, levelName);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Same mask again, so the texts are written only on the pass that built the strings
            // above.
            TextViewBindingAdapter.setText(this.firstText, firstTextResourcesGetStringSalestextbookAlsogetLevelSalesCourseDesc);
            TextViewBindingAdapter.setText(this.secondText, secondTextResourcesGetStringLevelAlsogetLevelDesc);
            TextViewBindingAdapter.setText(this.thirdText, thirdTextResourcesGetStringLeveltvAlsogetLevelName);
            TextViewBindingAdapter.setText(this.fourthText, fourthTextResourcesGetStringLevelScoreAlsogetLevelScore);
        }
    }
}
