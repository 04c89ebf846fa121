/*
 * Binds one exam-history row from a PlanExamHistory: a title built from its number, a score text,
 * a state label, and whether that label shows. setHistory stores the record and sets bit 0x1.
 * executeBindings derives every text from the state string ("complete", "noPaper", "notComplete"
 * or anything else) and writes views when the record changed or everything was invalidated.
 */
package com.zenvaro.dalbevel.binding;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenvaro.dalbevel.R;
import com.dalbevel.model.courseplan.PlanExamHistory;

public class PlanExamHistoryItemBindingImpl extends  ItemPlanExamHistoryBinding  {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // time_title gets slot 4 only so it can be passed to the superclass; no value is bound to
        // it.
        sViewsWithIds.put(R.id.time_title, 4);
    }

    /**
     * Bit 0x1 marks a changed history and 0x2 a full invalidation. Higher bits exist only in the
     * local copy during binding.
     */
    private long mDirtyFlags = -1;

    public PlanExamHistoryItemBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PlanExamHistoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.scoreView.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        this.statusView.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Only variable id 65 is accepted; any other id returns false.
        boolean variableSet = true;
        if (65 == variableId) {
            setHistory((PlanExamHistory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHistory(@androidx.annotation.Nullable PlanExamHistory History) {
        this.history = History;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are read and cleared under the lock, so a setHistory that arrives mid-bind
        // triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlanExamHistory history = this.history;
        long historyDirty = dirtyFlags & 0x3L;
        String historyState;
        boolean historyStateNoPaper;
        boolean historyStateNoPaper1;
        String numberTitle;
        int statusVisibility;
        int numberTitleColor;
        if (historyDirty != 0) {
            int historyGetNumber;
            if (history != null) {
                historyGetNumber = history.getNumber();
                historyState = history.getState();
            } else {
                // A null record is treated as number 0 with a null state, which matches none of
                // the known states.
                historyGetNumber = 0;
                historyState = null;
            }
            // The number sits between a fixed prefix and suffix: number 3 yields "第3次随堂测", which
            // is shown in scoreView.
            String numberPrefix = "第" + historyGetNumber;
            boolean historyStateComplete = TextUtils.equals(historyState, "complete");
            historyStateNoPaper = TextUtils.equals(historyState, "noPaper");
            // dirty bits mark which dependent expressions must be re-evaluated
            if (historyDirty != 0) {
                if (historyStateComplete) {
                    dirtyFlags |= 0x80L | 0x800L;
                } else {
                    dirtyFlags |= 0x40L | 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (historyStateNoPaper) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // The null check makes this give the same result as the TextUtils test above, false
            // for a null state.
            if (historyState != null) {
                historyStateNoPaper1 = historyState.equals("noPaper");
            } else {
                historyStateNoPaper1 = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (historyStateNoPaper1) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            numberTitle = numberPrefix + "次随堂测";
            // A "complete" state hides the status label (GONE) and gives the title the first of
            // two colors. Any other state shows the label and uses the second color.
            statusVisibility = historyStateComplete ? View.GONE : View.VISIBLE;
            numberTitleColor = historyStateComplete ? ViewDataBinding.getColorFromResource(scoreView, 2131100086)
                    : ViewDataBinding.getColorFromResource(scoreView, 2131100088);
        } else {
            numberTitleColor = 0;
            numberTitle = null;
            historyState = null;
            historyStateNoPaper1 = false;
            statusVisibility = 0;
            historyStateNoPaper = false;
        }
        // Bit 0x4 was set only when the state is not "noPaper", so the completion label is
        // computed only when it can be shown.
        long notCompleteDirty = dirtyFlags & 0x4L;
        String completionText;
        if (notCompleteDirty != 0) {
            boolean historyStateNotComplete = TextUtils.equals(historyState, "notComplete");
            if (notCompleteDirty != 0) {
                dirtyFlags |= historyStateNotComplete ? 0x200L : 0x100L;
            }
            // "notComplete" picks one label; every other state, including null and "complete",
            // picks the other.
            completionText = historyStateNotComplete ? "未完成" : "已完成";
        } else {
            completionText = null;
        }
        // Bit 0x10 means the state is not "noPaper". The score becomes its decimal string, or "0"
        // for a null record.
        String historyScore = (dirtyFlags & 0x10L) != 0 ? "" + (history != null ? history.getScore() : 0) : null;
        long bindDirty = dirtyFlags & 0x3L;
        String scoreText;
        String stateText;
        if (bindDirty != 0) {
            // Worked cases: "noPaper" gives "--" and the noPaper label. "complete" with score 85
            // gives "85" and a hidden label. A null record gives "0" and the label used for states
            // other than notComplete.
            scoreText = historyStateNoPaper1 ? "--" : historyScore;
            stateText = historyStateNoPaper ? "未领取" : completionText;
        } else {
            stateText = null;
            scoreText = null;
        }
        if (bindDirty != 0) {
            // scoreView receives the number title, and timeView receives the score text.
            TextViewBindingAdapter.setText(this.scoreView, numberTitle);
            this.scoreView.setTextColor(numberTitleColor);
            TextViewBindingAdapter.setText(this.timeView, scoreText);
            TextViewBindingAdapter.setText(this.statusView, stateText);
            this.statusView.setVisibility(statusVisibility);
        }
    }
}
