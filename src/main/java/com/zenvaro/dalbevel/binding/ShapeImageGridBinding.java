/*
 * Holds the views of a grid card: cover, thumbnail and badge images, plus title, name, subtitle,
 * duration, count, price and tag texts. It declares no variables or setters, so the views are
 * reached only through the public final fields that a concrete subclass fills at construction.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ShapeImageGridBinding extends ViewDataBinding {
    
    
    // views
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView titleText;
    public final ShapeableImageView coverImage;
    public final AppCompatTextView durationText;
    public final AppCompatTextView countText;
    public final ShapeableImageView thumbImage;
    public final AppCompatTextView nameText;
    public final AppCompatTextView subtitleText;
    public final ShapeableImageView badgeImage;
    public final AppCompatTextView priceText;
    public final AppCompatTextView tagText;
    
    
    /**
     * countText takes the courseCount argument, and every other field takes the argument of the
     * same name. The list mixes many AppCompatTextView and ShapeableImageView arguments, so a
     * reordered call still compiles; keep this order matching the subclass.
     */
    protected ShapeImageGridBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout rootLayout, AppCompatTextView titleText
            , ShapeableImageView coverImage, AppCompatTextView durationText
            , AppCompatTextView courseCount, ShapeableImageView thumbImage
            , AppCompatTextView nameText, Barrier barrier23
            , AppCompatTextView subtitleText, Guideline guideline0
            , ShapeableImageView badgeImage, AppCompatTextView priceText
            , AppCompatTextView tagText
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.durationText = durationText;
        this.countText = courseCount;
        this.thumbImage = thumbImage;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.badgeImage = badgeImage;
        this.priceText = priceText;
        this.tagText = tagText;
    }
    
}
