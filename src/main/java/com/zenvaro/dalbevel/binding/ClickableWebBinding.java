/*
 * Base binding for a web page screen. It holds a back icon, a container, a state container and a
 * CustomWebView, plus a click listener variable. The views are final and set once by the
 * constructor. getClickListener returns mClickListener, so implementations must store into that
 * field in setClickListener.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.CustomWebView;
import com.zenvaro.widget.StateConstraintLayout;
import com.zenvaro.widget.StateImageView;

/**
 * A web page with a back icon, in a state container.
 */
public abstract class ClickableWebBinding extends ViewDataBinding {
  public final StateImageView backIcon;

  public final ConstraintLayout container;

  public final StateConstraintLayout stateContainer;

  public final CustomWebView webView;

  @Nullable
  protected View.OnClickListener mClickListener;

  /**
   * _localFieldCount sizes the observable slots of the implementing class; the four views arrive
   * already cast.
   */
  protected ClickableWebBinding(Object _bindingComponent, View _root, int _localFieldCount, StateImageView backIcon, ConstraintLayout container, StateConstraintLayout stateContainer, CustomWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.container = container;
    this.stateContainer = stateContainer;
    this.webView = webView;
  }

  /**
   * Implementations are expected to store the listener and schedule a rebind that attaches it.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }
}
