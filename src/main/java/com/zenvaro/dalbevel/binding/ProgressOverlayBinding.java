/*
 * Abstract binding that only holds three progress views, a light, a round and a volume view, with
 * no bound variables; callers drive the views directly through these fields.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zenvaro.widget.RoundProgressView;
import com.dalbevel.ui.player.widget.LightProgressView;
import com.dalbevel.ui.player.widget.VolumeProgressView;

public abstract class ProgressOverlayBinding extends ViewDataBinding {
  public final LightProgressView lightProgress;

  public final RoundProgressView roundProgress;

  public final VolumeProgressView volumeProgress;

  /**
   * All three views are kept, matched by position to the subclass's call.
   */
  protected ProgressOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LightProgressView lightProgress, RoundProgressView roundProgress,
      VolumeProgressView volumeProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lightProgress = lightProgress;
    this.roundProgress = roundProgress;
    this.volumeProgress = volumeProgress;
  }
}
