/*
 * Binds one downloadable course row. setDownloadTask stores the course, sets dirty bit 0x1 and
 * requests a rebind. executeBindings later reads the course once to fill in the course name, the
 * check icon and the lesson count text, and to set the visibility of the subtitle and arrow. Dirty
 * state lives in mDirtyFlags under the instance lock, with 0x2 meaning a full invalidation.
 * executeBindings copies and clears the flags before computing, so a change that arrives mid-bind
 * schedules another pass instead of being lost.
 */
package com.zenvaro.dalbevel.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.ViewUtilsKt;
import com.dalbevel.download.model.DownloadLesson;
import com.dalbevel.ui.download.DownloadCourse;

import java.util.List;

public class DownloadItemBindingImpl extends DownloadItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views with an id but no expression get fixed slots 6 to 8 in the array mapBindings
        // fills; slot 0 is the root and slots 1 to 5 are the tagged views.
        sViewsWithIds.put(R.id.listLayout, 6);
        sViewsWithIds.put(R.id.stateLayout, 7);
        sViewsWithIds.put(R.id.marginLine, 8);
    }

    /**
     * Starts with all bits set, so the object counts as dirty before the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public DownloadItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a nine-slot array, which the private constructor
        // casts into the base class's view fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DownloadItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Space) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.Space) bindings[6]
            , (android.widget.Space) bindings[7]
            );
        // Clears the tags that mapBindings used to find these views.
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.subTitleText.setTag(null);
        this.arrowImage.setTag(null);
        this.motionLayout.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // Forces a first pass even if setDownloadTask is never called. In that case the course is
        // null, so the row shows a null title, the unchecked icon and a lesson count of 0, and the
        // subtitle and arrow are GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced. 0x2 still passes the 0x3
                // test in executeBindings, so all values are recomputed either way.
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
        // Only variable id 15 is accepted; any other id returns false and stores nothing. A value
        // that is not a DownloadCourse fails the cast.
        if (15 == variableId) {
            setDownloadTask((DownloadCourse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDownloadTask(@Nullable DownloadCourse DownloadTask) {
        // The field is written before the flag is raised, so the pass that requestRebind schedules
        // reads the new course.
        this.mDownloadTask = DownloadTask;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        // requestRebind schedules executeBindings instead of running it at once, so several setter
        // calls fold into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observables are registered, so there is no change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock; any flag set after this point triggers a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DownloadCourse downloadTask = this.mDownloadTask;
        String downloadTaskCourseName = null;
        Drawable checkedDrawable = null;
        String lessonCountText = null;
        int statusVisibility = 0;

        // Either a new course (0x1) or a full invalidation (0x2) recomputes every value below.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean downloadTaskChecked = false;
            String downloadTaskTitle = null;
            List<DownloadLesson> downloadTaskLessons = null;

            // With a null course the defaults stand: unselected, a null level name and course
            // name, and a null lesson list.
            if (downloadTask != null) {
                downloadTaskChecked = downloadTask.isSelected();
                downloadTaskTitle = downloadTask.getLevelName();
                downloadTaskLessons = downloadTask.getChildren();
                downloadTaskCourseName = downloadTask.getCourseName();
            }

            // The bits set here only record which branch was taken, on the local copy.
            if((dirtyFlags & 0x3L) != 0) {
                if(downloadTaskChecked) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // checked and unchecked icons
            Context context = this.iconImage.getContext();
            // Resolved against the icon view's context so that any theme attributes in the
            // drawable follow that view.
            checkedDrawable = AppCompatResources.getDrawable(context, downloadTaskChecked ? 2131231406 : 2131231407);

            // isEmpty treats null and zero-length text alike, so a missing course also hides the
            // subtitle and arrow.
            boolean titleEmpty = TextUtils.isEmpty(downloadTaskTitle);
            if((dirtyFlags & 0x3L) != 0) {
                if(titleEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            int lessonCount = downloadTaskLessons != null ? downloadTaskLessons.size() : 0;
            // Example: a level name of "Level 2" gives VISIBLE, while a null level name gives GONE
            // for both the subtitle and the arrow.
            statusVisibility = titleEmpty ? View.GONE : View.VISIBLE;
            // The lesson count is passed as the format argument of a string resource. A course
            // with 12 lessons formats with 12, and a null list formats with 0.
            lessonCountText = this.actionText.getResources().getString(2131821116, lessonCount);
        }
        // The title shows the course name; the level name only decides visibility and is never
        // displayed here.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, downloadTaskCourseName);
            ViewUtilsKt.setTintedDrawable(this.iconImage, checkedDrawable, 0);
            this.subTitleText.setVisibility(statusVisibility);
            this.arrowImage.setVisibility(statusVisibility);
            TextViewBindingAdapter.setText(this.actionText, lessonCountText);
        }
    }
}
