/*
 * Abstract binding for a player screen that keeps a title view, a VideoControl, three sub-layouts
 * and three ViewStubProxy stubs as public final fields. It also declares one click-listener
 * variable, whose setter a concrete subclass implements. Callers reach the controls and layouts
 * through the fields and set the listener through setClickListener.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.player.control.VideoControl;
import com.dalbevel.ui.player.view.CatalogLayout;
import com.dalbevel.ui.player.view.ExampleLayout;
import com.dalbevel.ui.player.view.InteractionLayout;

public abstract class VideoPlayerBinding extends ViewDataBinding {

    protected VideoPlayerBinding(Object bindingComponent, View root, int localFieldCount,
                                 androidx.appcompat.widget.AppCompatTextView titleText,
                                 com.dalbevel.ui.player.view.CatalogLayout CatalogLayout,
                                 com.dalbevel.ui.player.view.ExampleLayout ExampleLayout,
                                 com.dalbevel.ui.player.view.InteractionLayout InteractionLayout,
                                 com.dalbevel.ui.player.control.VideoControl VideoControl,
                                 androidx.databinding.ViewStubProxy catalogStub,
                                 androidx.databinding.ViewStubProxy exampleStub,
                                 androidx.databinding.ViewStubProxy interactionStub) {
        super(bindingComponent, root, localFieldCount);
        // Each field takes the parameter of the same name. The layout and control arguments have
        // distinct types, so the compiler catches swaps among them, but it cannot catch swaps
        // among the three ViewStubProxy arguments.
        this.titleText = titleText;
        this.catalogLayout = CatalogLayout;
        this.exampleLayout = ExampleLayout;
        this.interactionLayout = InteractionLayout;
        this.videoControl = VideoControl;
        this.catalogStub = catalogStub;
        this.exampleStub = exampleStub;
        this.interactionStub = interactionStub;
    }

    /**
     * Starts null, and only the subclass's setClickListener supplies a value.
     */
    protected View.OnClickListener clickListener;

    public abstract void setClickListener(View.OnClickListener clickListener);

    public final InteractionLayout interactionLayout;
    public final ExampleLayout exampleLayout;
    public final CatalogLayout catalogLayout;
    public final VideoControl videoControl;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    /**
     * The stubs' content exists only after inflation, so read views through getRoot() or
     * getBinding() once isInflated() is true.
     */
    public final androidx.databinding.ViewStubProxy catalogStub;
    public final androidx.databinding.ViewStubProxy exampleStub;
    public final androidx.databinding.ViewStubProxy interactionStub;

}
