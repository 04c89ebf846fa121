/*
 * Base binding for a layout whose only exposed view is a PaperLayout, held in paperLayout. A
 * concrete subclass supplies the view lookup and the binding passes.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.player.view.PaperLayout;

/**
 * The paper (test) view of the player.
 */
public abstract class PaperBinding extends ViewDataBinding {
  public final PaperLayout paperLayout;

  protected PaperBinding(Object _bindingComponent, View _root, int _localFieldCount, PaperLayout paperLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paperLayout = paperLayout;
  }
}
