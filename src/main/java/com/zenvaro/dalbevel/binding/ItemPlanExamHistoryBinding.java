/*
 * Abstract binding for one exam history row. It stores five views from its positional constructor
 * and declares setHistory for subclasses, alongside the protected history field. No getter for
 * history is offered.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.courseplan.PlanExamHistory;

public abstract class ItemPlanExamHistoryBinding extends ViewDataBinding {
    public final AppCompatTextView scoreView;

    public final AppCompatTextView timeView;

    public final AppCompatTextView titleView;

    public final ConstraintLayout contentLayout;

    public final AppCompatTextView statusView;

    protected PlanExamHistory history;

    /**
     * Four of the five views are AppCompatTextView: score, time and title first, then status after
     * contentLayout. The caller must keep that order, because a swap compiles but puts text in the
     * wrong view.
     */
    protected ItemPlanExamHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView scoreView, AppCompatTextView timeView
        , AppCompatTextView titleView, ConstraintLayout contentLayout
        , AppCompatTextView statusView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scoreView = scoreView;
        this.timeView = timeView;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.statusView = statusView;
    }

    public abstract void setHistory(PlanExamHistory history);
}
