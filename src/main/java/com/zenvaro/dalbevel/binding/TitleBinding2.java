/*
 * Binds a title row that shows the title text and, when title equals subtitle, shows it in the
 * accent color with an icon visible. It passes no views up to TextPairBinding and keeps the root,
 * text view and icon view privately from slots 0 to 2 of mapBindings, with no id table. Each
 * setter marks its own dirty bit and requests a rebind. executeBindings recomputes color and icon
 * visibility whenever bit 0x1, 0x2 or 0x4 is set, and rewrites the text only for 0x1 or 0x4.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;

public class TitleBinding2 extends TextPairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mRootView;
    @NonNull
    private final AppCompatTextView mTextView;
    @NonNull
    private final AppCompatImageView mIconView;

    public TitleBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TitleBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mRootView = (ConstraintLayout) bindings[0];
        // Each of the three mapped views has its tag reset after mapping, and the root is then
        // tagged with this binding by setRootTag.
        this.mRootView.setTag(null);
        this.mTextView = (AppCompatTextView) bindings[1];
        this.mTextView.setTag(null);
        this.mIconView = (AppCompatImageView) bindings[2];
        this.mIconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; it falls inside both masks used in executeBindings
                // (0x7 and 0x5), so a refresh rewrites text, color and visibility.
                mDirtyFlags = 0x4L;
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
        // Title is id 92 and subtitle is id 18; any other id returns false, and a value that is
        // not a String throws ClassCastException at the cast.
        if (92 == variableId) {
            setTitle((String) variable);
        }
        else if (18 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        // Sets only bit 0x2: a subtitle change recomputes color and icon visibility but never
        // rewrites the text, because 0x2 & 0x5 is zero.
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        // Sets bit 0x1, which falls in both masks, so a title change updates text, color and icon
        // visibility.
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int mTextViewColorAndroidColorAccentAndroidColorGray3JavaLangObjectNullColorGray3 = 0;
        int mIconViewVisibilityAndroidViewVISIBLEAndroidViewGONE = 0;

        synchronized(this) {
            // Taking and clearing the flags under the lock keeps any bit set during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String Subtitle = this.subtitle;
        String Title = this.title;

        if ((dirtyFlags & 0x7L) != 0) {
            // Null-safe equality: both null gives true, title null with subtitle "Intro" gives
            // false, and "Intro" with "Intro" gives true.
            boolean TitleSubtitle = Title == null ? Subtitle == null : Title.equals(Subtitle);
            if((dirtyFlags & 0x7L) != 0) {
                if(TitleSubtitle) {
                        // These branch bits go only into the local copy and leave mDirtyFlags
                        // untouched.
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // When the strings are equal the color is colorAccent; otherwise it is the color
            // behind the numeric resource id. Both are resolved through mTextView on each pass.
            mTextViewColorAndroidColorAccentAndroidColorGray3JavaLangObjectNullColorGray3 = TitleSubtitle ? ViewDataBinding.getColorFromResource(this.mTextView, R.color.colorAccent) : ViewDataBinding.getColorFromResource(this.mTextView, 2131100086);
            // GONE also removes the icon from layout, unlike INVISIBLE; with title "A" and
            // subtitle "B" the icon is hidden, and with "A" and "A" it is visible.
            mIconViewVisibilityAndroidViewVISIBLEAndroidViewGONE = TitleSubtitle ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.mTextView.setTextColor(mTextViewColorAndroidColorAccentAndroidColorGray3JavaLangObjectNullColorGray3);
            this.mIconView.setVisibility(mIconViewVisibilityAndroidViewVISIBLEAndroidViewGONE);
        }
        // If only setSubtitle ran, the flags are 0x2, so 0x2 & 0x5 is zero and the text stays as
        // it was, while the block above still updated color and visibility.
        if ((dirtyFlags & 0x5L) != 0) {
            // The library adapter skips setText when the new text equals what the view already
            // shows, so reapplying an unchanged title does not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTextView, Title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Title
        flag 1 (0x2L): Subtitle
        flag 2 (0x4L): null
        flags 3-6 (0x8L-0x40L): branches of Title == Subtitle
    flag mapping end*/
}
