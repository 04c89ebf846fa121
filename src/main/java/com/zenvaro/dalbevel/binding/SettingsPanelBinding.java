/*
 * Binds a settings panel with one Boolean flag that shows or hides six views together. The
 * constructor maps 24 views and passes most of them to superclass fields. It keeps the divider and
 * separator here, clears the binding tags on the tagged views and invalidates. setFlag marks bit 1
 * and invalidateAll marks bit 2, and executeBindings reacts to either by writing one visibility to
 * all six views.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.ShSwitchView;
import com.zenvaro.widget.StateHeadLayout;

public class SettingsPanelBinding extends SwitchSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final View divider;

    private final View separator;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Views with plain ids fill slots 7 to 23. Slots 0 to 6 are found through binding tags,
        // and slot 0 is the StateHeadLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.doubleTextSwitchView, 7);
        sViewsWithIds.put(R.id.doubleTextSwitch, 8);
        sViewsWithIds.put(R.id.special_mode, 9);
        sViewsWithIds.put(R.id.special_mode_switch, 10);
        sViewsWithIds.put(R.id.immersiveModeSwitch, 11);
        sViewsWithIds.put(R.id.unitTestSwitchView, 12);
        sViewsWithIds.put(R.id.unitTestSwitch, 13);
        sViewsWithIds.put(R.id.unitTestSwitchLabel, 14);
        sViewsWithIds.put(R.id.versionTitle, 15);
        sViewsWithIds.put(R.id.versionText, 16);
        sViewsWithIds.put(R.id.versionViewDetail, 17);
        sViewsWithIds.put(R.id.editUserInfo, 18);
        sViewsWithIds.put(R.id.settingThreeTitle, 19);
        sViewsWithIds.put(R.id.settingThreeSwitch, 20);
        sViewsWithIds.put(R.id.title_equity_count, 21);
        sViewsWithIds.put(R.id.Btn_comment, 22);
        sViewsWithIds.put(R.id.systemSetting, 23);
    }

    public SettingsPanelBinding(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private SettingsPanelBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0, (AppCompatTextView) bindings[21], (AppCompatTextView) bindings[22], (AppCompatTextView) bindings[18], (ShSwitchView) bindings[10], (AppCompatTextView) bindings[9], (AppCompatImageView) bindings[17], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[15], (AppCompatImageView) bindings[14], (AppCompatTextView) bindings[12], (ShSwitchView) bindings[2], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[1], (StateHeadLayout) bindings[0], (AppCompatTextView) bindings[23], (ShSwitchView) bindings[8], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[11], (ShSwitchView) bindings[5], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[20], (AppCompatTextView) bindings[19]);
        this.mDirtyFlags = -1L;
        this.secondSwitch.setTag(null);
        this.thirdLabel.setTag(null);
        this.headLayout.setTag(null);
        // The divider and separator live in private fields here, and only executeBindings reads
        // them.
        this.divider = (View) bindings[3];
        this.divider.setTag(null);
        this.separator = (View) bindings[6];
        this.separator.setTag(null);
        this.fourthSwitch.setTag(null);
        this.fourthLabel.setTag(null);
        setRootTag(root);
        // Setting the flags to 2 makes the first pass write visibility even if setFlag is never
        // called.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so field changes never mark anything dirty.
        return false;
    }

    @Override
    public void setFlag(Boolean flag) {
        this.flag = flag;
        synchronized (this) {
            // Bit 1 is the only input bit, and mask 3 below joins it with the invalidate bit.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int viewGone = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Boolean flag = this.flag;
        if ((dirtyFlags & 3L) != 0L) {
            // safeUnbox maps a null flag to false, so an unset or null flag shows all six views
            // and true hides them.
            boolean hideViews = ViewDataBinding.safeUnbox(flag);
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= hideViews ? 8L : 4L;
            }
            if (hideViews) {
                // otherwise the value stays 0, View.VISIBLE
                viewGone = View.GONE;
            }
        }
        // Either the flag bit or the full-invalidate bit leads here. The same value goes to every
        // view, so after a pass the six views are always all shown or all hidden.
        if ((dirtyFlags & 3) != 0) {
            this.secondSwitch.setVisibility(viewGone);
            this.thirdLabel.setVisibility(viewGone);
            this.divider.setVisibility(viewGone);
            this.separator.setVisibility(viewGone);
            this.fourthSwitch.setVisibility(viewGone);
            this.fourthLabel.setVisibility(viewGone);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        if (34 == variableId) {
            // Only id 34 is handled, which matches the id setFlag notifies; any other id returns
            // false.
            setFlag((Boolean) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
