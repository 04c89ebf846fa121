/*
 * Abstract base binding that keeps a CatalogLayout and a VideoControl as public final fields and
 * declares no variables. Its constructor forwards component, root and local field count to
 * ViewDataBinding, then stores the two views.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.player.control.VideoControl;
import com.dalbevel.ui.player.view.CatalogLayout;

public abstract class VideoControlBinding extends ViewDataBinding {
    @NonNull
    public final CatalogLayout catalogLayout;
    @NonNull
    public final VideoControl videoControl;
    protected VideoControlBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CatalogLayout catalogLayout
        , VideoControl videoControl
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.catalogLayout = catalogLayout;
        this.videoControl = videoControl;
    }
}
