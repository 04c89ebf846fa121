/*
 * Holds a title, a subtitle, a loading indicator and an action text, with variables for an
 * ObservableBoolean loading flag, two strings, a Section and an ObservableField of Section. A
 * concrete subclass supplies the views and implements all five setters. No getters exist, so the
 * variables are reachable only from subclasses.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.model.video.Section;
import com.dalbevel.widget.indicator.SLoadingIndicatorView;

public abstract class SectionLoadingBinding extends ViewDataBinding {
    
    
    // views
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final SLoadingIndicatorView loadingView;
    public final AppCompatTextView actionText;
    
    // variables
    protected ObservableBoolean loading;
    protected String title;
    protected String subtitle;
    protected Section section;
    protected ObservableField<Section> sectionField;
    
    
    protected SectionLoadingBinding(Object bindingComponent, View root, int localFieldCount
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
        // actionText is filled from the checkText argument rather than from one of the same name.
        this.actionText = checkText;
    }
    
    
    public abstract void setTitle(String title);

    public abstract void setLoading(ObservableBoolean loading);

    public abstract void setSection(Section section);

    public abstract void setSectionField(ObservableField<Section> sectionField);

    public abstract void setSubtitle(String subtitle);
    
}
