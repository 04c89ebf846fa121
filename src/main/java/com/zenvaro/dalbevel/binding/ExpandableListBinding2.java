/*
 * Abstract binding for an expandable list screen. It holds header texts with an arrow, count and
 * price texts, an ExpandableLayout body and a StateHeadLayout. It also holds three dividers, empty
 * and retry texts, a RecyclerView, footer and hint texts, and a SwipeRefreshLayout. It carries two
 * variables, a boxed Boolean expanded flag and a click listener, set through abstract setters and
 * read through getters that return the protected fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvaro.widget.ExpandableLayout;
import com.zenvaro.widget.StateHeadLayout;

public abstract class ExpandableListBinding2 extends ViewDataBinding {
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView leftText;
    public final AppCompatTextView rightText;
    /**
     * arrowIcon is an AppCompatTextView; the image view arrowImage passed to the constructor is
     * not kept.
     */
    public final AppCompatTextView arrowIcon;
    public final AppCompatTextView countText;
    public final AppCompatTextView priceText;
    public final ExpandableLayout expandableContent;
    public final AppCompatTextView moreText;
    public final StateHeadLayout stateHeadLayout;
    public final View topDivider;
    public final View bottomDivider;
    public final View sideDivider;
    public final AppCompatTextView emptyText;
    public final AppCompatTextView retryText;
    public final RecyclerView recyclerView;
    public final AppCompatTextView footerText;
    public final AppCompatTextView hintText;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Boxed so the variable has three states: null before any value is set, then true or false.
     */
    @Nullable
    protected Boolean mExpanded;
    public abstract void setExpanded(@Nullable Boolean expanded);


    @Nullable
    protected View.OnClickListener mClickHandler;
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);


    /**
     * Twenty-nine views are passed in and nineteen are stored. The ten not kept are
     * titleTitleTextbaseline, arrowImage, rightHint, rightMoreButton, expandHead,
     * arrowIconViewPip, arrowIconArrowIconBelow, the start and end guidelines, and emptyLayout.
     */
    protected ExpandableListBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleText
        , AppCompatTextView subtitleText
        , AppCompatTextView titleTitleTextbaseline
        , AppCompatImageView arrowImage
        , AppCompatTextView leftText
        , AppCompatTextView rightHint
        , AppCompatImageView rightMoreButton
        , AppCompatTextView rightText
        , ConstraintLayout expandHead
        , AppCompatImageView arrowIconViewPip
        , AppCompatTextView arrowIcon
        , AppCompatTextView arrowIconArrowIconBelow
        , AppCompatTextView countText
        , AppCompatTextView priceText
        , ExpandableLayout expandableContent
        , AppCompatTextView moreText
        , Guideline start
        , Guideline end
        , StateHeadLayout stateHeadLayout
        , View topDivider
        , View bottomDivider
        , View sideDivider
        , RelativeLayout emptyLayout
        , AppCompatTextView emptyText
        , AppCompatTextView retryText
        , RecyclerView recyclerView
        , AppCompatTextView footerText
        , AppCompatTextView hintText
        , SwipeRefreshLayout refreshLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.arrowIcon = arrowIcon;
        this.countText = countText;
        this.priceText = priceText;
        this.expandableContent = expandableContent;
        this.moreText = moreText;
        this.stateHeadLayout = stateHeadLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.sideDivider = sideDivider;
        this.emptyText = emptyText;
        this.retryText = retryText;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
        this.hintText = hintText;
        this.refreshLayout = refreshLayout;
    }

  /**
   * Returns the stored listener, or null if none is held.
   */
  @Nullable
  public View.OnClickListener getClickHandler() {
    return mClickHandler;
  }

  /**
   * Returns the boxed value as is. Writing if (binding.isExpanded()) unboxes it and throws
   * NullPointerException while it is still null; Boolean.TRUE.equals(binding.isExpanded()) treats
   * null as false.
   */
  @Nullable
  public Boolean isExpanded() {
    return mExpanded;
  }
}
