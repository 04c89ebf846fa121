/*
 * Holds the views of a section row: a title, a subtitle, a loading indicator and an action text.
 * It also declares variables for a title, a subtitle, a Section and an ObservableField wrapping a
 * Section. A concrete subclass supplies the views and implements the four setters. This class
 * exposes no getters, so the variables are read only by subclasses.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.video.Section;
import com.dalbevel.widget.indicator.SLoadingIndicatorView;

public abstract class SectionItemBinding2 extends ViewDataBinding {
    
    
    // views
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final SLoadingIndicatorView loadingView;
    public final AppCompatTextView actionText;
    
    // variables
    protected String title;
    protected String subtitle;
    protected Section section;
    /**
     * As an ObservableField, this can notify a binding that registers it when the wrapped Section
     * is replaced, whereas the plain section field changes only through setSection.
     */
    protected ObservableField<Section> sectionField;
    
    
    protected SectionItemBinding2(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout rootLayout, AppCompatTextView titleText
            , AppCompatTextView subtitleText, SLoadingIndicatorView loadingView
            , AppCompatTextView checkText
    ) {
        super(bindingComponent, root, localFieldCount
        );
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.loadingView = loadingView;
        // actionText is filled from the checkText argument; the other fields take the argument of
        // the same name.
        this.actionText = checkText;
    }
    
    
    public abstract void setTitle(String title);

    public abstract void setSection(Section section);

    public abstract void setSectionField(ObservableField<Section> sectionField);

    public abstract void setSubtitle(String subtitle);
    
}
