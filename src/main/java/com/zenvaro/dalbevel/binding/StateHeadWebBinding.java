/*
 * Colors a header bar according to one Boolean variable, fullScreen. setFullScreen stores the
 * value, marks bit 0x1 and requests a rebind. executeBindings snapshots and clears the flags.
 * Then, if bit 0x1 or the invalidate-all bit 0x2 is set, it picks four colors from resources for
 * one of two schemes and applies them to headLayout. The constructor calls invalidateAll, so the
 * colors for an unset value, which counts as false, are applied on the first pass.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.AndroidWebView;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.dalbevel.R;

public class StateHeadWebBinding extends WebViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // 0x1: fullScreen changed, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // head_layout is matched by id into slot 1; slot 0 comes from the root's binding tag.
        sViewsWithIds.put(com.zenvaro.dalbevel.R.id.head_layout, 1);
    }


    public StateHeadWebBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));

    }


    @Override
    public void setFullScreen(Boolean FullScreen) {
        this.fullScreen = FullScreen;
        synchronized (this) {
            // ORing keeps a pending invalidate-all bit.
            mDirtyFlags |= 0x1L;
        }
        // 107 is the same id that setVariable routes back to setFullScreen.
        notifyPropertyChanged(107);
        super.requestRebind();

    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Boolean FullScreen = this.fullScreen;
        // All four colors default to 0 and are written only inside the dirty check. The same check
        // guards the apply step, so the zero defaults are never applied.
        int headBackgroundColor = 0, titleTextColor = 0, firstLeftImageColor = 0, secondLeftImageColor = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset variable selects the
            // non-full-screen colors.
            boolean fullScreenValue = ViewDataBinding.safeUnbox(FullScreen);
            if ((dirtyFlags & 0x3L) != 0) {
                if (fullScreenValue) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }
            // Each color resource is resolved through headLayout. Example: when fullScreen is
            // true, the first resource of each pair is used; when false, the second is used, and
            // the background falls back to colorPrimary.
            secondLeftImageColor = ViewDataBinding.getColorFromResource(this.headLayout, fullScreenValue ? 2131100087 : 2131100124);
            titleTextColor = fullScreenValue ? ViewDataBinding.getColorFromResource(this.headLayout, 2131099774) : ViewDataBinding.getColorFromResource(this.headLayout, 2131100123);
            firstLeftImageColor = fullScreenValue ? ViewDataBinding.getColorFromResource(this.headLayout, 2131100088) : ViewDataBinding.getColorFromResource(this.headLayout, 2131100123);
            // In full-screen mode the background uses the same resource that the non-full-screen
            // title and first image color use.
            headBackgroundColor = fullScreenValue ? ViewDataBinding.getColorFromResource(this.headLayout, 2131100123) : ViewDataBinding.getColorFromResource(this.headLayout, R.color.colorPrimary);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Background and title color go through instance setters. The two left-image colors go
            // through the static setLeftImageColors, which takes the view as its first argument.
            this.headLayout.setHeadBackgroundColor(headBackgroundColor);
            this.headLayout.setTitleTextColor(titleTextColor);
            StateHeadLayout.setLeftImageColors(this.headLayout, firstLeftImageColor, secondLeftImageColor);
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
            // 0x2 alone passes the 0x3 mask in executeBindings, so this forces all four colors to
            // be recomputed.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than 107 returns false.
        if (107 == variableId) {
            setFullScreen((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private StateHeadWebBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (StateHeadLayout) bindings[0]
                , (AndroidWebView) bindings[1]
        );
        // Clears the layout-processing tag from the tag-mapped view at slot 0.
        this.headLayout.setTag(null);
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
}
