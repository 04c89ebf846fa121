/*
 * Binds a selectable list row to an ObservableBoolean selection state and a click listener.
 * setSelectedState registers the boolean as local field 0, so toggling it marks bit 1, and
 * setClickListener marks bit 2, while invalidateAll sets bit 4. executeBindings then restyles the
 * divider, the name text and the count visibility from the selection state. It also reattaches the
 * listener to the action text, each step only when its bits are set.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.widget.StateTextView;

public class ToggleViewBinding extends SelectableListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the RecyclerView is found by id, at slot 5; slots 0 to 4 come from binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    public ToggleViewBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        // Six slots, with the root at 0.
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    private ToggleViewBinding(DataBindingComponent component, View view, Object[] bindings) {
        // One local observable field, the selection state at id 0.
        super(component, view, 1, (View) bindings[4],
                (AppCompatTextView) bindings[3],
                (StateTextView) bindings[2],
                (RecyclerView) bindings[5],
                (AppCompatTextView) bindings[1]);
        // All bits are set until invalidateAll below narrows them to the full-rebind bit 4.
        this.mDirtyFlags = -1L;
        this.dividerView.setTag(null);
        this.nameText.setTag(null);
        this.actionText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeEnabledFlag((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeEnabledFlag(ObservableBoolean observable, int fieldId) {
        // A whole-value change (field id 0) on the observed ObservableBoolean marks bit 1 and
        // returns true, so a rebind is requested.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;

                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taken and cleared under the lock, so changes during this pass schedule another one.
            this.mDirtyFlags = 0;
        }

        int dividerColor = 0;
        int nameTextColor = 0;
        int countVisibility = 0;
        ObservableBoolean localSelected = this.observableSelected;
        OnClickListener localClickListener = this.clickListener;
        // Mask 5 is the selection bit plus the full-rebind bit, and 6 is the listener bit plus the
        // full-rebind bit.
        long selectedFlags = dirtyFlags & 5L;
        if (selectedFlags != 0L) {
            boolean flag = false;
            // A null selection state is treated as unselected.
            if (localSelected != null) {
                flag = localSelected.get();
            }

            if (selectedFlags != 0L) {
                if (flag) {
                    dirtyFlags = dirtyFlags | 16L | 64L | 256L;
                } else {
                    dirtyFlags = dirtyFlags | 8L | 32L | 128L;
                }
            }

            // Selected shows the count and uses the fixed divider color literal and the first name
            // color resource. Unselected hides the count with GONE, so it takes no space, and uses
            // the other two color resources. For example, set(true) on the state marks bit 1, mask
            // 5 matches and all three views update.
            countVisibility = flag ? View.VISIBLE : View.GONE;
            dividerColor = flag ? 0x24FFFFFF : getColorFromResource(this.dividerView, 2131099779);
            nameTextColor = getColorFromResource(this.nameText, flag ? 2131099807 : 2131100088);
        }
        if ((dirtyFlags & 5L) != 0L) {
            ViewBindingAdapter.setBackground(this.dividerView, Converters.convertColorToDrawable(dividerColor));
            this.nameText.setTextColor(nameTextColor);
            this.countText.setVisibility(countVisibility);
        }
        if ((dirtyFlags & 6L) != 0L) {
            // The listener, possibly null, goes only to the action text.
            this.actionText.setOnClickListener(localClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Variable 35 is the selection state and 57 the click listener; other ids return false.
        if (35 == variableId) {
            this.setSelectedState((ObservableBoolean) value);
        } else {
            if (57 != variableId) {
                return false;
            }

            this.setClickListener((OnClickListener) value);
        }

        return true;
    }

    @Override
    public void setSelectedState(@Nullable ObservableBoolean selectedState) {
        // Moves the field 0 observer from the previous ObservableBoolean to this one, or drops it
        // for null, before storing the value and marking bit 1.
        updateRegistration(0, selectedState);
        this.observableSelected = selectedState;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        // Tells observers of this binding that variable 57 changed, then schedules a rebind that
        // reattaches the listener through bit 2.
        this.notifyPropertyChanged(57);
        super.requestRebind();
    }

    static {
        sIncludes = null;
        sViewsWithIds.put(2131297430, 5);
    }
}
