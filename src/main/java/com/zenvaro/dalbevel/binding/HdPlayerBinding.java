/*
 * Abstract binding for the HD player layout. It exposes the image, text, menu, interaction and
 * video-control views as final fields, and it has two bindable variables that subclasses store: an
 * ObservableBoolean for control visibility and a click handler. stateFlag is a ViewStubProxy, so
 * the view behind it exists only after the stub is inflated. The static inflate builds the
 * concrete HdPlayerBindingImpl directly from the inflated layout.
 */
package com.zenvaro.dalbevel.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.zenvaro.dalbevel.R;
import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.hdplayer.hdcontrol.HdVideoControl;
import com.dalbevel.ui.hdplayer.right_menu.HdRightMenuLayout;
import com.dalbevel.ui.hdplayer.view.HdExampleLayout;
import com.dalbevel.ui.hdplayer.view.HdInteractionLayout;

public abstract class HdPlayerBinding extends ViewDataBinding {
    protected ObservableBoolean visibilityFlag;
    protected View.OnClickListener clickHandler;
    public final StateImageView imageView;
    public final View contentView;
    public final HdExampleLayout exampleLayout;
    public final StateTextView leftTextView;
    public final HdRightMenuLayout rightMenuLayout;
    public final StateTextView rightTextView;
    public final HdInteractionLayout interactionLayout;
    public final AppCompatTextView titleText;
    public final ConstraintLayout rootLayout;
    public final HdVideoControl videoControl;
    /**
     * A ViewStubProxy wraps the stub until inflation; use its getRoot or getBinding only after
     * isInflated reports true.
     */
    public final ViewStubProxy stateFlag;

    protected HdPlayerBinding(Object bindingComponent, View root, int localFieldCount
        , StateImageView imageView, View contentView, HdExampleLayout exampleLayout, StateTextView leftTextView, HdRightMenuLayout rightMenuLayout
        , StateTextView rightTextView, HdInteractionLayout interactionLayout, AppCompatTextView titleText, ConstraintLayout rootLayout, HdVideoControl videoControl
        , ViewStubProxy stateFlag
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.contentView = contentView;
        this.exampleLayout = exampleLayout;
        this.leftTextView = leftTextView;
        this.rightMenuLayout = rightMenuLayout;
        this.rightTextView = rightTextView;
        this.interactionLayout = interactionLayout;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.videoControl = videoControl;
        this.stateFlag = stateFlag;
    }

    public abstract void setControlsVisible(ObservableBoolean ControlsVisible);

    public abstract void setClickHandler(View.OnClickListener ClickHandler);

    /** Inflates layout/hd_player with its binding; the layout is not in DataBinderMapperImpl. */
    public static HdPlayerBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a container itself, and the root element's layout_ attributes are not applied against
        // any parent here.
        return new HdPlayerBindingImpl(DataBindingUtil.getDefaultComponent(),
            inflater.inflate(R.layout.hd_player, null, false));
    }
}
