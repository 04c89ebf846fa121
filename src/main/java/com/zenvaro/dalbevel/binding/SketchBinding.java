/*
 * Abstract binding for a sketch screen. It holds a header with back icon and title, a control bar
 * with time, speed and quality texts, and a set of ShapeableImageView pictures. It also holds a
 * pen area with a SketchView, clear and undo controls, and a bottom bar. It declares six
 * variables: ObservableInt holders for selectedIndex, levelValue, scoreValue, sortMode and
 * filterMode, plus a click listener. Five of them keep their value in a protected field read by a
 * concrete getter, while filterMode leaves both setter and getter to subclasses.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenvaro.widget.StateImageView;
import com.dalbevel.widget.SketchView;

public abstract class SketchBinding extends ViewDataBinding {
    public final AppCompatImageView backIcon;
    public final AppCompatTextView titleText;
    public final LinearLayout toolsContainer;
    public final AppCompatTextView timeText;
    public final AppCompatImageView playIcon;
    public final LinearLayout controlBar;
    public final AppCompatTextView speedText;
    public final AppCompatTextView qualityText;
    public final ShapeableImageView thumbnail;
    public final ShapeableImageView cover;
    public final ShapeableImageView pictureA;
    public final ShapeableImageView pictureB;
    public final ShapeableImageView pictureC;
    public final ShapeableImageView pictureD;
    public final ShapeableImageView pictureE;
    public final ShapeableImageView pictureF;
    public final AppCompatImageView closeIcon;
    public final ShapeableImageView pictureG;
    public final LinearLayout penContainer;
    public final ShapeableImageView penIcon;
    public final SketchView sketchView;
    public final AppCompatTextView clearText;
    public final StateImageView undoIcon;
    public final LinearLayout bottomBar;
    public final AppCompatTextView contentTv;

    /**
     * Holds the ObservableInt object itself, not an int; getSelectedIndex can return null, so a
     * caller reading the number must check it before calling get().
     */
    @Nullable
    protected ObservableInt mSelectedIndex;
    public abstract void setSelectedIndex(@Nullable ObservableInt selectedIndex);
    @Nullable
    public ObservableInt getSelectedIndex() {
        return mSelectedIndex;
    }


    /**
     * Same pattern as selectedIndex: read back by getLevelValue and null until a subclass assigns
     * it.
     */
    @Nullable
    protected ObservableInt mLevelValue;
    public abstract void setLevelValue(@Nullable ObservableInt levelValue);
    @Nullable
    public ObservableInt getLevelValue() {
        return mLevelValue;
    }


    /**
     * Nullable holder read back by getScoreValue; null until a subclass assigns it.
     */
    @Nullable
    protected ObservableInt mScoreValue;
    public abstract void setScoreValue(@Nullable ObservableInt scoreValue);
    @Nullable
    public ObservableInt getScoreValue() {
        return mScoreValue;
    }


    /**
     * Backing field for the click listener returned by getClickHandler.
     */
    @Nullable
    protected View.OnClickListener mClickHandler;
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
    @Nullable
    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }


    /**
     * Nullable holder read back by getSortMode; null until a subclass assigns it.
     */
    @Nullable
    protected ObservableInt mSortMode;
    public abstract void setSortMode(@Nullable ObservableInt sortMode);
    @Nullable
    public ObservableInt getSortMode() {
        return mSortMode;
    }


    /**
     * Unlike the other variables, filterMode has no field in this class, so a subclass must supply
     * the storage as well as both methods, and getFilterMode may return null as its annotation
     * allows.
     */
    public abstract void setFilterMode(@Nullable ObservableInt filterMode);
    @Nullable
    public abstract ObservableInt getFilterMode();


    /**
     * Thirty-two views are passed in and twenty-five are stored under the names of their
     * parameters. contentLayout, playerContainer, titleTitleText, itemLesson, redoText,
     * timeTimeText and headsIcon are not kept.
     */
    protected SketchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout contentLayout
        , AppCompatImageView backIcon
        , AppCompatTextView titleText
        , LinearLayout toolsContainer
        , AppCompatTextView timeText
        , AppCompatImageView playIcon
        , LinearLayout controlBar
        , AppCompatTextView speedText
        , RelativeLayout playerContainer
        , AppCompatTextView titleTitleText
        , AppCompatTextView qualityText
        , ShapeableImageView thumbnail
        , ShapeableImageView cover
        , ShapeableImageView pictureA
        , ShapeableImageView pictureB
        , ShapeableImageView pictureC
        , ShapeableImageView pictureD
        , ConstraintLayout itemLesson
        , ShapeableImageView pictureE
        , ShapeableImageView pictureF
        , AppCompatImageView closeIcon
        , ShapeableImageView pictureG
        , LinearLayout penContainer
        , ShapeableImageView penIcon
        , SketchView sketchView
        , AppCompatTextView clearText
        , StateImageView undoIcon
        , AppCompatTextView redoText
        , AppCompatTextView timeTimeText
        , AppCompatImageView headsIcon
        , LinearLayout bottomBar
        , AppCompatTextView contentTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.toolsContainer = toolsContainer;
        this.timeText = timeText;
        this.playIcon = playIcon;
        this.controlBar = controlBar;
        this.speedText = speedText;
        this.qualityText = qualityText;
        this.thumbnail = thumbnail;
        this.cover = cover;
        this.pictureA = pictureA;
        this.pictureB = pictureB;
        this.pictureC = pictureC;
        this.pictureD = pictureD;
        this.pictureE = pictureE;
        this.pictureF = pictureF;
        this.closeIcon = closeIcon;
        this.pictureG = pictureG;
        this.penContainer = penContainer;
        this.penIcon = penIcon;
        this.sketchView = sketchView;
        this.clearText = clearText;
        this.undoIcon = undoIcon;
        this.bottomBar = bottomBar;
        this.contentTv = contentTv;
    }


}
