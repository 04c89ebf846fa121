/*
 * Binds a download-management screen's views to a DownloadViewModel and one shared click listener,
 * driven by a bit mask of pending changes. Setters and LiveData change callbacks OR bits into
 * mDirtyFlags under the object's lock and request a rebind. executeBindings later takes and clears
 * the mask in one step and refreshes only the views whose inputs changed. Three LiveData slots are
 * watched: slot 0 editing (bit 0x1), slot 1 selected course groups (0x2) and slot 2 space info
 * (0x4). Bit 0x8 marks the listener, 0x10 the view model and 0x20 a full invalidation.
 */
package com.zenvaro.dalbevel.binding;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.ViewUtilsKt;
import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.download.DownloadCourse;
import com.dalbevel.ui.download.DownloadViewModel;

import java.util.List;

public class DownloadManageBinding3 extends DownloadBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with an id but no binding expression; each value is that view's index in the array
        // built by mapBindings, so indices 5 to 9 are tied to these ids and must agree with the
        // casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.manage_list, 5);
        sViewsWithIds.put(R.id.tip_text, 6);
        sViewsWithIds.put(R.id.bottom_container, 7);
        sViewsWithIds.put(R.id.select_check, 8);
        sViewsWithIds.put(R.id.blocking_view, 9);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with the 0x20
     * bit alone, which every refresh branch in executeBindings tests, so the first pass fills all
     * views.
     */
    private long mDirtyFlags = -1L;

    public DownloadManageBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 10 entries; indices 5 to 9 come from
        // sViewsWithIds, and indices 0 to 4 hold the views whose tags the private constructor
        // clears.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private DownloadManageBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData slots this binding observes, matching slots 0 to 2 used
        // by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
                , (StateTextView) bindings[3]
                , (StateHeadLayout) bindings[0]
                , (View) bindings[7]
                , (MotionLayout) bindings[5]
                , (RecyclerView) bindings[9]
                , (AppCompatImageView) bindings[1]
                , (StateTextView) bindings[2]
                , (AppCompatTextView) bindings[4]
                , (StateConstraintLayout) bindings[8]
                , (View) bindings[6]
        );
        this.actionText.setTag(null);
        this.headLayout.setTag(null);
        this.iconView.setTag(null);
        this.statusText.setTag(null);
        this.titleText.setTag(null);
        // Tags the root as owned by this binding; invalidateAll then schedules the first full
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the mask under the lock means a change flagged during this pass sets
        // a fresh bit and causes its own rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        DownloadViewModel viewModel = this.viewModel;
        String viewModelSelectedCourseGroupsSizeResourcesGetStringActionTe = null;
        int viewModelSelectedCourseGroupsSizeLargeColorActionTex = 0;
        Drawable viewModelEditingBooleanIconViewGetContextGetDr = null;
        boolean viewModelEditingBoolean = false;
        boolean viewModelSelectedCourseGroupsSizeX0 = false;
        List<DownloadCourse> viewModelSelectedCourseGroups = null;
        Boolean viewModelEditing = null;
        int viewModelSelectedCourseGroupsSize = 0;
        LiveData<Boolean> viewModelEditing1 = null;
        LiveData<List<DownloadCourse>> viewModelSelectedCourseGroups1 = null;
        SpannableStringBuilder viewModelSpace = null;
        LiveData<SpannableStringBuilder> viewModelSpace1 = null;

        // 0x37 joins the three LiveData bits with the view-model and invalidate bits; a change of
        // only the click listener (0x8) skips every view-model read.
        if ((dirtyFlags & 0x37L) != 0) {
            // Editing is reread when its LiveData fired (0x1), the view model was replaced (0x10)
            // or everything was invalidated (0x20).
            long editingFlags = dirtyFlags & 0x31L;
            if (editingFlags != 0) {
                if (viewModel != null) {
                    // read viewModel.editing
                    viewModelEditing1 = viewModel.getEditing();
                }
                // Runs even when viewModel is null, so slot 0 follows whatever editing LiveData
                // the current model has, or none.
                updateLiveDataRegistration(0, viewModelEditing1);

                if (viewModelEditing1 != null) {
                    // read viewModel.editing.getValue()
                    viewModelEditing = viewModelEditing1.getValue();
                }

                // a missing value counts as false
                viewModelEditingBoolean = viewModelEditing != null ? viewModelEditing : false;
                if (editingFlags != 0) {
                    if (viewModelEditingBoolean) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }

                // One of two drawable resources is chosen by the editing state; a null model,
                // LiveData or value leaves editing false and picks the second one.
                viewModelEditingBooleanIconViewGetContextGetDr = AppCompatResources.getDrawable(iconView.getContext(),
                        viewModelEditingBoolean ? 2131231406 : 2131231407);
            }

            // Selected groups are reread on 0x2, 0x10 or 0x20, the same mask the action-text
            // update below tests.
            long selectedFlags = dirtyFlags & 0x32L;
            if (selectedFlags != 0) {
                if (viewModel != null) {
                    // read viewModel.selected
                    viewModelSelectedCourseGroups1 = viewModel.getSelectedCourseGroups();
                }
                updateLiveDataRegistration(1, viewModelSelectedCourseGroups1);

                if (viewModelSelectedCourseGroups1 != null) {
                    // read viewModel.selected.getValue()
                    viewModelSelectedCourseGroups = viewModelSelectedCourseGroups1.getValue();
                }

                if (viewModelSelectedCourseGroups != null) {
                    // read viewModel.selected.getValue().size()
                    viewModelSelectedCourseGroupsSize = viewModelSelectedCourseGroups.size();
                }

                // Example: three selected groups give size 3, so the format string gets 3 and size
                // > 0 selects the first color resource; a null model, LiveData or list leaves size
                // at 0, formats 0 and selects the second color.
                viewModelSelectedCourseGroupsSizeResourcesGetStringActionTe = actionText.getResources().getString(2131821111, Integer.valueOf(viewModelSelectedCourseGroupsSize));
                // read viewModel.selected.getValue().size() > 0
                viewModelSelectedCourseGroupsSizeX0 = (viewModelSelectedCourseGroupsSize) > (0);
                if (selectedFlags != 0) {
                    if (viewModelSelectedCourseGroupsSizeX0) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }

                viewModelSelectedCourseGroupsSizeLargeColorActionTex = ViewDataBinding.getColorFromResource(actionText, viewModelSelectedCourseGroupsSizeX0 ? 2131100046 : 2131100047);
            }

            // Space info is passed through unchanged; a null model or value sets the title text to
            // null.
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.spaceInfo
                    viewModelSpace1 = viewModel.getSpaceInfo();
                }
                updateLiveDataRegistration(2, viewModelSpace1);

                if (viewModelSpace1 != null) {
                    // read viewModel.spaceInfo.getValue()
                    viewModelSpace = viewModelSpace1.getValue();
                }
            }
        }

        // 0x28 is the listener bit plus the invalidate bit, so replacing the view model does not
        // reassign listeners; all four views report to the same listener.
        if ((dirtyFlags & 0x28L) != 0) {
            this.actionText.setOnClickListener(clickListener);
            this.headLayout.setRightOnClick(clickListener);
            this.iconView.setOnClickListener(clickListener);
            this.statusText.setOnClickListener(clickListener);
        }
        // Each apply step tests the same mask as the step that computed its value, so a view never
        // receives the zero or null defaults set at the top of the method while its input is
        // unchanged.
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.actionText, viewModelSelectedCourseGroupsSizeResourcesGetStringActionTe);
            this.actionText.setTextColor(viewModelSelectedCourseGroupsSizeLargeColorActionTex);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ViewUtilsKt.setTintedDrawable(this.iconView, viewModelEditingBooleanIconViewGetContextGetDr, 0);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelSpace);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change bit waits for executeBindings.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs: the 0x20 bit alone is enough because every refresh branch
        // tests it.
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 editing, 1 selected
        // course groups, 2 space info; true tells the framework a rebind is needed.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelSelected((MutableLiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelDownloadList((MutableLiveData<List<DownloadCourse>>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelTitle((MutableLiveData<SpannableStringBuilder>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelSelected(MutableLiveData<Boolean> viewModelSelected, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and leaves the mask
        // untouched.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    private boolean onChangeViewModelDownloadList(MutableLiveData<List<DownloadCourse>> viewModelDownloadList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x2 refreshes the action text and its color.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    private boolean onChangeViewModelTitle(MutableLiveData<SpannableStringBuilder> viewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x4 refreshes only the title text.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // The field is stored before the bit is set, so the next pass sees the new listener; bit
        // 0x8 reassigns it to the four views.
        this.clickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Uses the same id that setVariable routes to this setter.
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.dalbevel.ui.download.DownloadViewModel ViewModel) {
        // Bit 0x10 makes the next pass reread all three LiveData from the new model and move the
        // slot registrations to them.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 57 routes to setClickListener and 105 to setViewModel; any other id returns false
        // without changing state.
        boolean variableSet = true;
        if (57 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (105 == variableId) {
            setViewModel((com.dalbevel.ui.download.DownloadViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
