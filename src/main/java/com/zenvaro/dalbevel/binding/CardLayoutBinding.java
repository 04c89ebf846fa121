/*
 * Abstract binding for a card layout with an icon, a title, two dividers and an action area made
 * of an icon and a text. It declares no bound variables, so it only exposes view references.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CardLayoutBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView titleText;
    public final View divider;
    public final View bottomLine;
    public final ConstraintLayout actionLayout;
    public final AppCompatImageView actionIcon;
    public final AppCompatTextView actionText;

    /**
     * Eleven views are passed in and eight are stored. titleText comes from the fourth parameter
     * rather than from titleTitleText, and actionText comes from the tenth, so a new view has to
     * be added at the matching position here and at every call.
     */
    protected CardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , AppCompatImageView iconImage
        , AppCompatTextView titleTitleText
        , AppCompatTextView titleText
        , View divider
        , View bottomLine
        , ConstraintLayout actionLayout
        , AppCompatImageView actionIcon
        , AppCompatTextView titleTitleTextTitleSubtitle
        , AppCompatTextView actionText
        , AppCompatTextView titleTitleTextTitleSubtitleSubtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.divider = divider;
        this.bottomLine = bottomLine;
        this.actionLayout = actionLayout;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
    }


}
