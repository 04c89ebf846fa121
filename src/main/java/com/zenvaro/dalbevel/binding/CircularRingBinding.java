/*
 * Abstract binding that holds seven views of a layout built around a CircularRing as public final
 * fields, filled once by the constructor from views a concrete subclass has already mapped out of
 * the inflated hierarchy. It declares no variables and no bindings of its own, so callers set
 * text, progress and visibility on these views directly.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CircularRingBinding extends ViewDataBinding {

    /**
     * Views arrive by position. Several parameters share a type, such as AppCompatTextView and
     * LinearLayout, so two swapped arguments still compile and put the wrong view into a field.
     */
    protected CircularRingBinding(Object bindingComponent, View root, int localFieldCount,
                                  androidx.appcompat.widget.AppCompatTextView AnalysisText,
                                  androidx.appcompat.widget.AppCompatTextView EmptyText,
                                  androidx.appcompat.widget.AppCompatTextView InsufficientText,
                                  androidx.appcompat.widget.AppCompatTextView ProgressText,
                                  android.widget.LinearLayout EmptyPanel,
                                  android.widget.RelativeLayout InsufficientPanel,
                                  com.zenvaro.widget.CircularRing ProgressRing,
                                  android.widget.LinearLayout RightPanel,
                                  androidx.appcompat.widget.AppCompatTextView GoText,
                                  android.widget.LinearLayout LeftPanel,
                                  androidx.recyclerview.widget.RecyclerView ListView,
                                  androidx.constraintlayout.widget.Barrier barrier3,
                                  com.zenvaro.widget.StateImageView EmptyIcon,
                                  androidx.appcompat.widget.AppCompatTextView PracticeText) {
        super(bindingComponent, root, localFieldCount);
        // titleText takes the view passed as AnalysisText, and subtitleText on the next line takes
        // the one passed as ProgressText. Callers see only the field names, so go by these
        // assignments rather than the parameter names.
        this.titleText = AnalysisText;
        this.subtitleText = ProgressText;
        this.progressRing = ProgressRing;
        this.rightPanel = RightPanel;
        this.leftPanel = LeftPanel;
        this.listView = ListView;
        this.emptyIcon = EmptyIcon;
    }

    /**
     * Final fields, so each view reference is fixed for the lifetime of the binding; a field is
     * null only if the subclass passed null.
     */
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    public final com.zenvaro.widget.CircularRing progressRing;
    public final android.widget.LinearLayout leftPanel;
    public final android.widget.LinearLayout rightPanel;
    public final androidx.recyclerview.widget.RecyclerView listView;
    public final com.zenvaro.widget.StateImageView emptyIcon;

}
