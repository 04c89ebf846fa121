/*
 * Concrete binding that drives a web view screen from one ObservableBoolean named loading.
 * setLoading, called directly or through setVariable, registers the observable and marks it dirty.
 * Later changes reach onFieldChange and updateDirtyFlag. requestRebind then leads to
 * executeBindings, which reads the value once and updates the overlay, share button tint, second
 * web view background and back button image together. The dirty bits in mDirtyFlags, guarded by
 * synchronized(this), are the state these calls share.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.BR;

public class ShadeOverlayBindingImpl extends WebViewBinding4 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two views are found by resource id rather than by binding tag: the first id fills slot 5
        // and the second fills slot 6 of the seven-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297520, 5);
        sViewsWithIds.put(2131297519, 6);
    }

    public ShadeOverlayBindingImpl(@Nullable DataBindingComponent boundComponent, @NonNull View root) {
        this(boundComponent, root, mapBindings(boundComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ShadeOverlayBindingImpl(DataBindingComponent boundComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observable slot later used by
        // updateRegistration(0, ...); slots 0 to 4 come from binding tags and slots 5 and 6 from
        // the id table.
        super(boundComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.dalbevel.widget.CustomWebView) bindings[6]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.dalbevel.widget.CustomWebView) bindings[2]
            , (android.view.View) bindings[1]
            );
        // Removes the binding tags from the five tagged views; the two views in slots 5 and 6 were
        // matched by id instead.
        this.rootLayout.setTag(null);
        this.backButton.setTag(null);
        this.shareButton.setTag(null);
        this.secondWebView.setTag(null);
        this.overlay.setTag(null);
        setRootTag(root);
        // Starts with only the 0x2 bit set, replacing the all-ones initial value, so the first
        // executeBindings applies every view property.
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
        // 27 is the loading variable id, the same id setLoading passes to notifyPropertyChanged;
        // any other id returns false to signal that it was not handled.
        if (27 == variableId) {
            setLoading((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable androidx.databinding.ObservableBoolean Loading) {
        // Moves the change listener from any previous observable to this one, or drops it when
        // Loading is null, so flips of an old observable no longer mark this binding dirty.
        updateRegistration(0, Loading);
        this.loading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return updateDirtyFlag((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean updateDirtyFlag(androidx.databinding.ObservableBoolean loading, int fieldId) {
        // Only a whole-object change sets bit 0x1, and that is how ObservableBoolean.set reports;
        // other field ids are ignored and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen under the lock, so a change that arrives mid-pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean loading = this.loading;
        android.graphics.drawable.Drawable backButtonBackground = null;
        int overlayVisibility = 0;
        int secondWebViewColor = 0;
        int shareButtonTint = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                boolean loadingGet = false;
                // A null observable counts as not loading, so the overlay ends up VISIBLE and each
                // value takes its non-loading choice.
                if (loading != null) {
                    // read loading.get()
                    loadingGet = loading.get();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(loadingGet) {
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
                // Each ternary picks one of two resources by loadingGet; for example, true gives
                // the first color resource for the share tint, and false gives the second.
                shareButtonTint = ((loadingGet) ? (androidx.databinding.ViewDataBinding.getColorFromResource(this.shareButton, 2131100123)) : (androidx.databinding.ViewDataBinding.getColorFromResource(this.shareButton, 2131100076)));
                // the overlay is hidden while loading
                overlayVisibility = ((loadingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // While loading, the background is a fixed color literal instead of a resource
                // color.
                secondWebViewColor = ((loadingGet) ? (-872415232) : (androidx.databinding.ViewDataBinding.getColorFromResource(this.secondWebView, 2131100123)));
                // Despite its name, this drawable is applied as the back button's image through
                // setImageDrawable, not as its background.
                backButtonBackground = ((loadingGet) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backButton.getContext(), 2131231502)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backButton.getContext(), 2131231501)));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.backButton, backButtonBackground);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.secondWebView, androidx.databinding.adapters.Converters.convertColorToDrawable(secondWebViewColor));
            this.overlay.setVisibility(overlayVisibility);
            // setImageTintList exists only from API 21, so on older devices the share button keeps
            // its existing tint.
            if(androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {
                this.shareButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(shareButtonTint));
            }
        }
    }

    /**
     * All bits start set, but the constructor's invalidateAll replaces this with 0x2 before any
     * pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): null
      flag mapping end*/
}
