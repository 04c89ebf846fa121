/*
 * Abstract Data Binding holder for a download state screen. It keeps the RecyclerView, a
 * StateFrameLayout and a nested SelectIconBinding for the header, while three text view arguments
 * are received but not stored.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevel.widget.StateFrameLayout;

public abstract class DownloadStateBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final StateFrameLayout stateLayout;

  /**
   * Binding of an included layout; the header's icon view is reached through it rather than
   * directly.
   */
  @NonNull
  public final SelectIconBinding headerBinding;

  protected DownloadStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView headerText, AppCompatTextView footerText, RecyclerView listView,
      StateFrameLayout stateLayout, AppCompatTextView textView4, SelectIconBinding headerBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.stateLayout = stateLayout;
    this.headerBinding = headerBinding;
  }
}
