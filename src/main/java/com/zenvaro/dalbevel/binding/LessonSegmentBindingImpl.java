/*
 * Binds a Lesson to a lesson row. On each pass it reads the lesson's rate, tree level, video flag,
 * tips and line flags, derives text, colours and visibilities, and writes them to the inherited
 * view fields. setLesson and invalidateAll only mark bits in mDirtyFlags and call requestRebind.
 * executeBindings later takes and clears those bits under the object lock and does all view work,
 * so views are touched once per pass. Bits 0 and 1 are the only ones set from outside; higher bits
 * are set on a local copy inside one pass to record which branch was taken and gate later
 * derivations.
 */
package com.zenvaro.dalbevel.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.R;
import com.dalbevel.model.video.Lesson;

public class LessonSegmentBindingImpl extends LessonItemBinding {

    /**
     * No included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Fixed slots for views that have an id but no expression, in the array mapBindings fills;
        // the private constructor casts each slot into a parent field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_image, 12);
        sViewsWithIds.put(R.id.right_icon, 13);
        sViewsWithIds.put(R.id.subtitle_view, 14);
    }

    // bit 0: lesson changed, bit 1: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LessonSegmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns 15 slots, one per referenced view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LessonSegmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (View) bindings[8]
              , (AppCompatImageView) bindings[9]
              , (AppCompatTextView) bindings[4]
              , (ConstraintLayout) bindings[0]
              , (AppCompatTextView) bindings[5]
              , (AppCompatTextView) bindings[10]
              , (AppCompatImageView) bindings[13]
              , (AppCompatImageView) bindings[6]
              , (AppCompatTextView) bindings[7]
              , (AppCompatTextView) bindings[11]
              , (View) bindings[3]
              , (View) bindings[14]
              , (View) bindings[2]
              , (View) bindings[1]
              , (AppCompatTextView) bindings[12]
              );
        // Clears the tags mapBindings used to find these views, now that the fields hold them.
        this.cover.setTag(null);
        this.thumbImage.setTag(null);
        this.lessonName.setTag(null);
        this.rootLayout.setTag(null);
        this.valueView.setTag(null);
        this.section.setTag(null);
        this.status.setTag(null);
        this.lessonCode.setTag(null);
        this.subject.setTag(null);
        this.divider.setTag(null);
        this.status3.setTag(null);
        this.status4.setTag(null);
        // setRootTag links this binding to root so it can be looked up from the view;
        // invalidateAll then queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the initial all-ones value with just the
                // full-rebind bit, which both the 0x3 mask and the background block test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one left by a setLesson whose pass has not
            // run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 45 is accepted, the id this class passes to notifyPropertyChanged for the
        // lesson. Any other id returns false so the caller knows the variable is not this
        // binding's. A non-Lesson object sent with id 45 fails the cast with ClassCastException.
        if (45 == variableId) {
            setLesson((Lesson) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLesson(@Nullable Lesson Lesson) {
        // The field is written before the dirty bit, so a pass that sees bit 0 reads the new
        // lesson. A null lesson is allowed and binds every view to its empty defaults.
        this.mLesson = Lesson;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this binding observes no fields (local field count 0), so no field
        // change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setLesson arriving during this pass sets
            // bit 0 again and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Lesson lesson = mLesson;
        java.lang.String lessonSegmentName;
        java.lang.String lessonOrder;
        java.lang.String nodeLevelTips;
        float lessonRate;
        boolean hasVideo;
        boolean lessonIsFinished;
        boolean levelCheck;
        int orderTextColor;
        int nameTextColor;
        int progressTextColor;
        int dotVisibility;
        int orderVisibility;
        int hasVideoVisibility;

        // Bits 0 or 1 mean every lesson-based value is derived. A null lesson yields rate 0, level
        // 0 and no video, that is an unfinished top-level row without video.
        if ((dirtyFlags & 0x3L) != 0) {
            int lessonTreeLevel;
            if (lesson != null) {
                lessonRate = lesson.getRate();
                lessonTreeLevel = lesson.getTreeLevel();
                nodeLevelTips = lesson.getHasNodeLevelTips();
                lessonSegmentName = lesson.getSegmentName();
                lessonOrder = lesson.getSegmentOrder();
                hasVideo = lesson.getHasVideo();
            } else {
                nodeLevelTips = null;
                lessonSegmentName = null;
                lessonOrder = null;
                lessonTreeLevel = 0;
                hasVideo = false;
                lessonRate = 0f;
            }
            if (hasVideo) {
                // These marker bits exist only in the local copy. Later steps test some of them
                // instead of re-testing the booleans: 0x40 for no video, 0x40000 for unfinished,
                // 0x4000000 and 0x40000000 for a non-zero tree level.
                dirtyFlags |= 0x20L | 0x20000000L;
            } else {
                dirtyFlags |= 0x10L | 0x10000000L;
            }
            // Finished means a rate of at least 100; for example 99.9 is still unfinished and gets
            // a percentage text.
            lessonIsFinished = lessonRate >= 100f;
            // Tree level 0 marks a top-level row. Its order text is gone and its dot invisible but
            // still taking space. Both connector lines are forced gone further down.
            levelCheck = lessonTreeLevel == 0;
            orderTextColor = hasVideo ? ViewDataBinding.getColorFromResource(this.lessonName, 2131100088)
                    : ViewDataBinding.getColorFromResource(this.lessonName, 2131100087);
            nameTextColor = hasVideo ? ViewDataBinding.getColorFromResource(this.valueView, 2131100086)
                    : ViewDataBinding.getColorFromResource(this.valueView, 2131100087);
            if (lessonIsFinished) {
                dirtyFlags |= 0x2000L | 0x80000L;
            } else {
                dirtyFlags |= 0x1000L | 0x40000L;
            }
            if (levelCheck) {
                dirtyFlags |= 0x800L | 0x800000L | 0x8000000L | 0x80000000L;
            } else {
                dirtyFlags |= 0x400L | 0x400000L | 0x4000000L | 0x40000000L;
            }
            if (hasVideo) {
                dirtyFlags |= 0x80L | 0x20000L | 0x2000000L;
            } else {
                dirtyFlags |= 0x40L | 0x10000L | 0x1000000L;
            }
            // Finished lessons show their progress text in colorPrimary; others use the second
            // colour resource.
            progressTextColor = lessonIsFinished ? ViewDataBinding.getColorFromResource(this.section, R.color.colorPrimary)
                    : ViewDataBinding.getColorFromResource(this.section, 2131100088);
            dotVisibility = levelCheck ? View.INVISIBLE : View.VISIBLE;
            orderVisibility = levelCheck ? View.GONE : View.VISIBLE;
            hasVideoVisibility = hasVideo ? View.VISIBLE : View.GONE;
        } else {
            // With neither bit set no view is written, so these zero defaults are never applied.
            nodeLevelTips = null;
            lessonSegmentName = null;
            lessonOrder = null;
            lessonRate = 0f;
            hasVideo = false;
            lessonIsFinished = false;
            levelCheck = false;
            orderTextColor = 0;
            nameTextColor = 0;
            progressTextColor = 0;
            dotVisibility = 0;
            orderVisibility = 0;
            hasVideoVisibility = 0;
        }

        // tips are only looked at for lessons without video
        boolean hideTips = (dirtyFlags & 0x40L) != 0 ? TextUtils.isEmpty(nodeLevelTips) : false;

        // getPreLine is read only for non-zero tree levels (bit 0x40000000). For level 0 the
        // visibility stays 0, which is View.VISIBLE, and is overridden to GONE below.
        int preLineVisibility;
        if ((dirtyFlags & 0x40000000L) != 0) {
            boolean preLine;
            if (lesson != null) {
                preLine = lesson.getPreLine();
            } else {
                preLine = false;
            }
            dirtyFlags |= preLine ? 0x8000L : 0x4000L;
            preLineVisibility = preLine ? View.VISIBLE : View.GONE;
        } else {
            preLineVisibility = 0;
        }

        java.lang.String rateFormat;
        if ((dirtyFlags & 0x40000L) != 0) {
            // Built only for unfinished lessons. The cast truncates, so a rate of 42.7 gives "已学:
            // 42%".
            java.lang.String learnedText = "已学:   " + (int) lessonRate;
            rateFormat = learnedText + "%";
        } else {
            rateFormat = null;
        }

        int finishedIconVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            // The finished icon shows only when the lesson both has video and is finished; a
            // finished lesson without video shows none.
            boolean hasVideoAndFinished = hasVideo ? lessonIsFinished : false;
            dirtyFlags |= hasVideoAndFinished ? 0x200L : 0x100L;
            finishedIconVisibility = hasVideoAndFinished ? View.VISIBLE : View.GONE;
        } else {
            finishedIconVisibility = 0;
        }

        int nextLineVisibility;
        // Same pattern as the previous line flag, for getNextLine, gated on a non-zero tree level
        // through 0x4000000.
        if ((dirtyFlags & 0x4000000L) != 0) {
            boolean nextLine;
            if (lesson != null) {
                nextLine = lesson.getNextLine();
            } else {
                nextLine = false;
            }
            dirtyFlags |= nextLine ? 0x8L : 0x4L;
            nextLineVisibility = nextLine ? View.VISIBLE : View.GONE;
        } else {
            nextLineVisibility = 0;
        }

        java.lang.String coursePercentage;
        int tipsVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            if (hasVideo) {
                // Lessons with video never show tips, whatever nodeLevelTips holds. Without video,
                // tips show only when non-empty; for example an empty string hides the subject
                // view.
                hideTips = true;
            }
            // Finished lessons get the fixed finished text. Unfinished ones get the percentage
            // built above, which is the only case where rateFormat is non-null.
            coursePercentage = lessonIsFinished ? "已学完" : rateFormat;
            // Without these overrides a top-level row would keep the default 0 (VISIBLE) for both
            // lines, since their lookups were skipped.
            if (levelCheck) {
                nextLineVisibility = View.GONE;
            }
            if (levelCheck) {
                preLineVisibility = View.GONE;
            }
            dirtyFlags |= hideTips ? 0x200000L : 0x100000L;
            tipsVisibility = hideTips ? View.GONE : View.VISIBLE;
        } else {
            coursePercentage = null;
            tipsVisibility = 0;
            nextLineVisibility = 0;
            preLineVisibility = 0;
        }

        // All view writes happen here, after every value is known. Example: video, rate 100, level
        // 2, preLine true, nextLine false makes cover, section, status and lessonCode visible and
        // thumbImage visible. section shows "已学完" in colorPrimary, subject is gone, status3 and
        // status4 are visible and divider is gone.
        if ((dirtyFlags & 0x3L) != 0) {
            this.cover.setVisibility(hasVideoVisibility);
            this.thumbImage.setVisibility(finishedIconVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lessonName, lessonOrder);
            this.lessonName.setTextColor(orderTextColor);
            this.lessonName.setVisibility(orderVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, lessonSegmentName);
            this.valueView.setTextColor(nameTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.section, coursePercentage);
            this.section.setTextColor(progressTextColor);
            this.section.setVisibility(hasVideoVisibility);
            this.status.setVisibility(hasVideoVisibility);
            this.lessonCode.setVisibility(hasVideoVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subject, nodeLevelTips);
            this.subject.setVisibility(tipsVisibility);
            this.divider.setVisibility(nextLineVisibility);
            this.status3.setVisibility(dotVisibility);
            this.status4.setVisibility(preLineVisibility);
        }
        // the dot's background is only set up on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            // Every argument is a constant apart from a dimension read from status3's resources,
            // so nothing here depends on the lesson and one application per full rebind is enough.
            background.drawable.binding.adapter.BackgroundBindingAdapter.setViewBackground(this.status3, 0, -3880756, 0, 0.0F, 0.0F, 0.0F, this.status3.getResources().getDimension(2131165881), 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
        }
    }
}
