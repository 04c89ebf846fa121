/*
 * Binds a tab header whose only variable is a click listener for the share icon. The constructor
 * maps seven views into superclass fields and keeps the root here. setClickListener stores the
 * listener, marks bit 1 and requests a rebind. executeBindings attaches the listener whenever bit
 * 1 or the invalidate bit 2 is set.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;
import com.dalbevel.widget.StatusBarView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TabHeaderBinding extends IndicatorPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 come from these ids. Slots 0 and 1, the root and the share icon, are found
        // by binding tag, which is why only those two get their tags cleared below.
        sViewsWithIds.put(R.id.status_bar, 2);
        sViewsWithIds.put(R.id.customer_service_title, 3);
        sViewsWithIds.put(R.id.div_head, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.head_line, 6);
    }

    public TabHeaderBinding(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TabHeaderBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0, (AppCompatImageView) bindings[6], (AppCompatTextView) bindings[4], (StateImageView) bindings[1], (StatusBarView) bindings[2], (MagicIndicator) bindings[3], (ViewPager2) bindings[5]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shareIcon.setTag(null);
        setRootTag(root);
        // Bit 2 makes the first pass attach the current listener, which is null until
        // setClickListener is called.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        if ((dirtyFlags & 3L) != 0L) {
            // The listener is read after the flags are taken, so the most recently set one wins. A
            // null listener is passed to the view unchanged.
            this.shareIcon.setOnClickListener(clickListener);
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
        // Id 57 matches the one setClickListener notifies; any other id returns false.
        if (57 == variableId) {
            setClickListener((View.OnClickListener) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
