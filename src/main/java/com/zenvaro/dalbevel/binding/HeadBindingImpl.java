/*
 * Colors a StateHeadLayout header from a nullable dark-mode flag. setDarkMode stores the flag,
 * marks bit 0x1 and requests a rebind. executeBindings then turns the flag into four colors taken
 * from resources: the head background, the title text and the two left-image colors. The root view
 * is the header itself, and the other three views are passed to CircleProgressBinding without
 * being bound here. Dirty state follows the copy-then-clear pattern under the instance lock, with
 * 0x2 meaning a full invalidation.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;

public class HeadBindingImpl extends CircleProgressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The three child views have ids but no expressions, so they take fixed slots 1 to 3,
        // while slot 0 is the root header.
        sViewsWithIds.put(com.zenvaro.dalbevel.R.id.downloadTitleText, 1);
        sViewsWithIds.put(com.zenvaro.dalbevel.R.id.rightText, 2);
        sViewsWithIds.put(com.zenvaro.dalbevel.R.id.leftDownloadedText, 3);
    }

    private long mDirtyFlags = -1L;

    public HeadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root header plus the three id-mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zenvaro.widget.CircleBarView) bindings[1]
            , (com.zenvaro.widget.StateHeadLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.headLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only id 107 maps to the dark-mode flag, and other ids return false. A non-Boolean value
        // fails the cast with ClassCastException.
        if (107 == variableId) {
            setDarkMode((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored in the field mCompleted, which executeBindings reads back as the mode.
     */
    public void setDarkMode(@Nullable java.lang.Boolean DarkMode) {
        this.mCompleted = DarkMode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(107);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean darkMode = this.mCompleted;
        int iconColor = 0;
        int textColor = 0;
        int leftImageColor = 0;
        int headBackgroundColor = 0;
        boolean darkModeOn = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // Boolean.TRUE.equals treats null as off, so a flag that was never set yields the
                // light colors.
                darkModeOn = java.lang.Boolean.TRUE.equals(darkMode);
            if((dirtyFlags & 0x3L) != 0) {
                // These bits only record the chosen branch, on the local copy.
                if(darkModeOn) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }
                // Each color is resolved from the header view's resources, with the dark and light
                // branches using different ids. In light mode the text and left-image colors share
                // one resource, the dark background reuses that same id, and the light background
                // is colorPrimary.
                iconColor = getColorFromResource(headLayout, darkModeOn ? 2131100087 : 2131100124);
                textColor = darkModeOn ? getColorFromResource(headLayout, 2131099774) : getColorFromResource(headLayout, 2131100123);
                leftImageColor = darkModeOn ? getColorFromResource(headLayout, 2131100088) : getColorFromResource(headLayout, 2131100123);
                headBackgroundColor = darkModeOn ? getColorFromResource(headLayout, 2131100123) : getColorFromResource(headLayout, R.color.colorPrimary);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.headLayout.setHeadBackgroundColor(headBackgroundColor);
            this.headLayout.setTitleTextColor(textColor);
            // A static helper on StateHeadLayout that takes the view, then leftImageColor, then
            // iconColor; swapping the last two would swap the colors.
            com.zenvaro.widget.StateHeadLayout.setLeftImageColors(this.headLayout, leftImageColor, iconColor);
        }
    }
}
