/*
 * Exposes a delayed-loading progress bar and its matching text view as fields; it binds no
 * variables.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.widget.delay.ContentLoadingProgressBar;
import com.dalbevel.widget.delay.ContentLoadingTextView;

public abstract class LoadingProgressBinding extends ViewDataBinding {

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ContentLoadingTextView loadingText;

  /**
   * Assigns both views after forwarding the local field count to ViewDataBinding.
   */
  protected LoadingProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentLoadingProgressBar progressBar, ContentLoadingTextView loadingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.loadingText = loadingText;
  }
}
