/*
 * Binds a player item's image to a Speed value that can arrive directly or wrapped in an
 * ObservableField, each with its own setter and getter. The getters return the protected fields as
 * they are, which stay null until a setter implementation assigns them.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.player.widget.Speed;

public abstract class PlayerItemBinding extends ViewDataBinding {

  protected Speed mPlayerState;

  protected ObservableField<Speed> mPlayerStateField;

  public final AppCompatImageView imageView2;

  protected PlayerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView2 = imageView2;
  }

  public ObservableField<Speed> getPlayerStateField() {
    return mPlayerStateField;
  }

  public Speed getPlayerState() {
    return mPlayerState;
  }

  public abstract void setPlayerStateField(ObservableField<Speed> playerStateField);

  public abstract void setPlayerState(Speed playerState);
}
