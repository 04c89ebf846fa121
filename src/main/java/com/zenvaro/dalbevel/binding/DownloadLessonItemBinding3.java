/*
 * Binds a downloaded lesson's name and formatted size into a list row. setLesson stores the
 * lesson, marks bit 0x1 dirty and requests a rebind. executeBindings later copies and clears the
 * dirty bits in one locked step, then writes both texts if bit 0x1 or 0x2 is set. invalidateAll
 * sets 0x2 to force a full refresh, and the private constructor calls it so the first pass writes
 * current values. Every read and write of mDirtyFlags is done under synchronized(this), so setters
 * and the rebind pass see a consistent value.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.FileUtils;
import com.dalbevel.download.model.DownloadLesson;

public class DownloadLessonItemBinding3 extends DownloadItemBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // 0x1: lesson changed, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps the right_panel id to slot 3 so mapBindings finds that view by id; slots 0 to 2 are
        // found through binding tags in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.right_panel, 3);
    }


    public DownloadLessonItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and returns an array of 4 views indexed by slot, which the
        // private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));

    }


    @Override
    public void setLesson(DownloadLesson Lesson) {
        this.mLesson = Lesson;
        synchronized (this) {
            // ORing keeps any bits already pending, so a lesson change cannot cancel an earlier
            // invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // 45 is the same id that setVariable routes back to setLesson.
        notifyPropertyChanged(45);
        super.requestRebind();

    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset happen under one lock, so a setter that runs afterwards sets new bits
        // and schedules another pass, and its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        DownloadLesson lesson = this.mLesson;
        int lessonSize = 0;
        // 0x3 covers both lesson-changed and invalidate-all. Example: after setLesson alone the
        // flags are 0x1, and 0x1 & 0x3 = 0x1, so both texts are rewritten.
        long dirtyFlag = 0x3L;

        java.lang.String lessonName = null;
        java.lang.String sizeString = null;
        if ((dirtyFlags & dirtyFlag) != 0) {

            // A null lesson gives a null title and size 0, and size 0 still goes through
            // formatSize, so the row shows the formatted value for 0.
            lessonName = lesson != null ? lesson.getName() : null;
            lessonSize = lesson != null ? lesson.getSize() : 0;

            sizeString = FileUtils.formatSize(lessonSize, 1, 3);
        }
        if ((dirtyFlags & dirtyFlag) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, lessonName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, sizeString);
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
            // Assigns rather than ORs. That is harmless because 0x2 alone already passes the 0x3
            // mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller this binding has no such variable.
        if (45 == variableId) {
            setLesson((DownloadLesson) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private DownloadLessonItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched. The casts fix what each slot holds: 1 is
        // the title, 3 the image, 0 the root layout and 2 the duration text.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[1]
                , (AppCompatImageView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[2]
        );
        // Clears the layout-processing tags from the three tag-mapped views, so their tags are
        // free for other use.
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        this.durationText.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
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
