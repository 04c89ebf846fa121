/*
 * Abstract binding for a course info screen built from an AppBarLayout, a ViewPager2 with a
 * MagicIndicator and a tab container, name and status texts, a content frame, a bottom bar and a
 * HeadLayout. It carries two nullable variables: a CourseLevelViewModel named info and a click
 * listener. Each has an abstract setter for subclasses and a getter that returns the protected
 * backing field.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvaro.widget.HeadLayout;
import com.dalbevel.ui.coursefree.info.CourseLevelViewModel;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class CourseFreeInfoBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final ViewPager2 viewPager;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final LinearLayout tabContainer;
    public final AppCompatTextView nameText;
    public final AppCompatTextView statusText;
    public final View divider;
    public final FrameLayout contentFrame;
    public final LinearLayout bottomBar;
    public final MagicIndicator tabIndicator;
    public final HeadLayout headLayout;
    public final ConstraintLayout rootLayout;

    /**
     * Backing field for the info variable, read back by getInfo; it stays null until a subclass
     * assigns it.
     */
    @Nullable
    protected CourseLevelViewModel mInfo;
    public abstract void setInfo(@Nullable CourseLevelViewModel info);

    @Nullable
    public CourseLevelViewModel getInfo() {
        return mInfo;
    }


    /**
     * Backing field for the click listener, returned by getClickHandler; null means no listener
     * has been stored.
     */
    @Nullable
    protected View.OnClickListener mClickHandler;
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    @Nullable
    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }


    /**
     * Fifteen views are passed in and thirteen are stored under the same names as their
     * parameters; labelText and courseCard are not kept in fields.
     */
    protected CourseFreeInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , ViewPager2 viewPager
        , AppCompatTextView labelText
        , AppCompatTextView titleText
        , AppCompatTextView subtitleText
        , ConstraintLayout courseCard
        , LinearLayout tabContainer
        , AppCompatTextView nameText
        , AppCompatTextView statusText
        , View divider
        , FrameLayout contentFrame
        , LinearLayout bottomBar
        , MagicIndicator tabIndicator
        , HeadLayout headLayout
        , ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.viewPager = viewPager;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tabContainer = tabContainer;
        this.nameText = nameText;
        this.statusText = statusText;
        this.divider = divider;
        this.contentFrame = contentFrame;
        this.bottomBar = bottomBar;
        this.tabIndicator = tabIndicator;
        this.headLayout = headLayout;
        this.rootLayout = rootLayout;
    }


}
