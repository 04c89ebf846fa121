/*
 * Binds a download-management screen to a DownloadViewModel and a shared click listener. Four
 * LiveData values from the view model (selected count, selected lessons, delete-enabled flag and
 * space info) are observed as local fields 0 to 3. Each change to one of them, and each setter
 * call, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock, recomputes only the values whose bits are set, and pushes them into
 * the text views, arrow icon and click targets. A null view model or value falls back to zero,
 * false or null.
 */
package com.zenvaro.dalbevel.binding;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.utils.ViewUtilsKt;
import com.zenvaro.widget.StateHeadLayout;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.download.model.DownloadLesson;
import com.dalbevel.ui.download.DownloadViewModel;

import java.util.List;

public class DownloadManageBinding extends DownloadFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Pending-work bits, read and written only inside synchronized(this); besides the bits named
     * in executeBindings, 64 is the full-rebind bit set by invalidateAll.
     */
    private long mDirtyFlags;

    public DownloadManageBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // mapBindings walks the view tree into a 14-slot array, placing tagged views by their tags
        // and the rest through sViewsWithIds; there are no included layouts.
        this(component, view, mapBindings(component, view, 14, sIncludes, sViewsWithIds));
    }

    private DownloadManageBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 4 tells the base class how many local observable fields (ids 0 to 3) this binding
        // registers; each array slot is cast to the view type the base class holds.
        super(component, view, 4,
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[1],
                (StateTextView) bindings[4],
                (StateHeadLayout) bindings[0],
                (View) bindings[12],
                (AppCompatTextView) bindings[9],
                (AppCompatImageView) bindings[8],
                (MotionLayout) bindings[10],
                (ConstraintLayout) bindings[6],
                (RecyclerView) bindings[13],
                (AppCompatImageView) bindings[2],
                (StateTextView) bindings[3],
                (AppCompatTextView) bindings[5],
                (View) bindings[11]);
        // All bits are set so nothing reads as clean until invalidateAll below narrows the mask to
        // 64.
        this.mDirtyFlags = -1L;
        // Clears the tags that mapBindings used to find these six views, so the layout tags do not
        // stay on them.
        this.countText.setTag(null);
        this.actionText.setTag(null);
        this.headLayout.setTag(null);
        this.arrowIcon.setTag(null);
        this.emptyText.setTag(null);
        this.sizeText.setTag(null);
        setRootTag(view);
        // Schedules the first full bind with bit 64, which every mask in executeBindings includes.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean hasPending;
        synchronized (this) {
            hasPending = this.mDirtyFlags != 0L;
        }

        return hasPending;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local field id given to updateLiveDataRegistration in executeBindings:
        // 0 count, 1 lessons, 2 delete-enabled, 3 space info. Returning true makes the base class
        // request a rebind.
        switch (localFieldId) {
            case 0:
                return this.onChangePageCount((MutableLiveData) object, fieldId);
            case 1:
                return this.onChangeLessonList((MutableLiveData) object, fieldId);
            case 2:
                return this.onChangeEnabledFlag((MutableLiveData) object, fieldId);
            case 3:
                return this.onChangeTitleText((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePageCount(MutableLiveData<Integer> observable, int fieldId) {
        // Only field id 0, the whole-value change a LiveData reports, marks bit 1; any other id is
        // ignored and returns false.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;

                return true;
            }
        }
    }

    private boolean onChangeLessonList(MutableLiveData<List<DownloadLesson>> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2L;

                return true;
            }
        }
    }

    private boolean onChangeEnabledFlag(MutableLiveData<Boolean> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4L;

                return true;
            }
        }
    }

    private boolean onChangeTitleText(MutableLiveData<SpannableStringBuilder> observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8L;

                return true;
            }
        }
    }

    @Override
    public void setClickListener(@Nullable OnClickListener clickListener) {
        // Stores the listener and sets bit 16, which makes executeBindings reattach it to four
        // views; notifyPropertyChanged(57) tells observers of this binding that variable 57
        // changed.
        this.mClickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable DownloadViewModel viewModel) {
        // Sets bit 32, which every view-model mask in executeBindings includes, so all four
        // LiveData values are fetched and re-registered from the new view model on the next pass.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Variable 57 is the click listener and 105 the view model; any other id returns false so
        // the caller knows it is not held here.
        if (57 == variableId) {
            this.setClickListener((OnClickListener) value);
        } else {
            if (105 != variableId) {
                return false;
            }

            this.setViewModel((DownloadViewModel) value);
        }

        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change arriving during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        OnClickListener localClickListener = this.mClickListener;
        DownloadViewModel localViewModel = this.mViewModel;
        String countString = null;
        String actionString = null;
        int actionTextColor = 0;
        Drawable arrowDrawable = null;
        SpannableStringBuilder titleValue = null;
        // Bits 1..8 mark the view model's LiveData fields, 16 the listener, 32 the view model.
        if ((dirtyFlags & 0x6fL) != 0L) {
            if ((dirtyFlags & 0x61L) != 0L) {
                // Runs on bit 1, a new view model or a full rebind; registering field 0 replaces
                // any observer on the previous LiveData, and a null view model or value still
                // formats the count text, with a null argument.
                LiveData<Integer> pageCount = localViewModel != null ? localViewModel.getSelectedCount() : null;
                updateLiveDataRegistration(0, pageCount);
                Integer pageCountValue = pageCount != null ? pageCount.getValue() : null;
                countString = this.countText.getResources().getString(2131821609, pageCountValue);
            }
            long lessonListFlags = dirtyFlags & 0x62L;
            if (lessonListFlags != 0L) {
                LiveData<List<DownloadLesson>> lessonList = localViewModel != null ? localViewModel.getSelectedLessons() : null;
                updateLiveDataRegistration(1, lessonList);
                List<DownloadLesson> lessonListValue = lessonList != null ? lessonList.getValue() : null;
                // A missing list counts as zero. For example, three selected lessons give the
                // action text with 3 and, since 3 > 0, the first of the two color resources; an
                // empty list gives 0 and the second.
                int lessonCount = lessonListValue != null ? lessonListValue.size() : 0;
                actionString = this.actionText.getResources().getString(2131821111, Integer.valueOf(lessonCount));
                boolean hasLessons = lessonCount > 0;
                if (lessonListFlags != 0L) {
                    dirtyFlags |= hasLessons ? 1024L : 512L;
                }
                actionTextColor = getColorFromResource(this.actionText, hasLessons ? 2131100046 : 2131100047);
            }
            long enabledFlags = dirtyFlags & 0x64L;
            if (enabledFlags != 0L) {
                LiveData<Boolean> enabledFlag = localViewModel != null ? localViewModel.getDeleteEnabled() : null;
                updateLiveDataRegistration(2, enabledFlag);
                Boolean enabledValue = enabledFlag != null ? enabledFlag.getValue() : null;
                // A null view model, LiveData or value counts as false and selects the second
                // drawable resource.
                boolean enabled = enabledValue != null ? enabledValue : false;
                if (enabledFlags != 0L) {
                    dirtyFlags |= enabled ? 256L : 128L;
                }
                arrowDrawable = AppCompatResources.getDrawable(this.arrowIcon.getContext(), enabled ? 2131231406 : 2131231407);
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                LiveData<SpannableStringBuilder> titleText = localViewModel != null ? localViewModel.getSpaceInfo() : null;
                updateLiveDataRegistration(3, titleText);
                // Space info is passed through as is; null leaves the size text empty.
                titleValue = titleText != null ? titleText.getValue() : null;
            }
        }
        // The apply steps reuse the compute masks, so a view is only written when its value was
        // computed above; for example, dirty bits of 2 alone touch only actionText.
        if ((dirtyFlags & 0x61L) != 0L) {
            TextViewBindingAdapter.setText(this.countText, countString);
        }
        // On a new listener (16) or a full rebind (64), the same listener, possibly null, goes to
        // all four click targets; a new view model alone does not touch them.
        if ((dirtyFlags & 0x50L) != 0L) {
            this.actionText.setOnClickListener(localClickListener);
            this.headLayout.setRightOnClick(localClickListener);
            this.arrowIcon.setOnClickListener(localClickListener);
            this.emptyText.setOnClickListener(localClickListener);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            TextViewBindingAdapter.setText(this.actionText, actionString);
            this.actionText.setTextColor(actionTextColor);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            ViewUtilsKt.setTintedDrawable(this.arrowIcon, arrowDrawable, 0);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            TextViewBindingAdapter.setText(this.sizeText, titleValue);
        }
    }

    static {
        // Views that carry ids but no binding tags, keyed by id and mapped to bindings slots 6 to
        // 13; slots 0 to 5 are found by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297890, 6);
        sViewsWithIds.put(2131297095, 7);
        sViewsWithIds.put(2131297718, 8);
        sViewsWithIds.put(2131297710, 9);
        sViewsWithIds.put(2131297854, 10);
        sViewsWithIds.put(2131298777, 11);
        sViewsWithIds.put(2131297478, 12);
        sViewsWithIds.put(2131298117, 13);
    }
}
