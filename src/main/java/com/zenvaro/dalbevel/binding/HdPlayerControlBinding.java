/*
 * Declares the typed view fields of the HD player control layout and the three variables its
 * subclass binds: a click listener, a nullable fullScreen flag and an ObservableBoolean for
 * control visibility. The constructor only stores the views it is handed, and the subclass decides
 * which inflated view goes in which field. The getters return whatever the last setter stored,
 * which is null until a setter runs. The setters are abstract, so the subclass stores the value
 * and also marks its dirty bits and requests a rebind.
 */
package com.zenvaro.dalbevel.binding;

import android.view.TextureView;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.dalbevel.ui.hdplayer.hdcontrol.view.HdPlayerControlFoot;
import com.dalbevel.ui.hdplayer.hdcontrol.view.HdPlayerControlHead;
import com.dalbevel.ui.hdplayer.hdcontrol.view.HdPlayerSpeedLayout;
import com.dalbevel.ui.hdplayer.hdcontrol.view.NewReplyMessageLayout;
import com.dalbevel.ui.hdplayer.hdcontrol.view.ScrollSeekLayout;
import com.dalbevel.ui.hdplayer.hdcontrol.view.VideoNextStepLayout;
import com.dalbevel.ui.hdplayer.hdcontrol.view.VideoStateLayout;
import com.dalbevel.ui.hdplayer.hdcontrol.view.VideoTcpLoadingLayout;
import com.dalbevel.ui.player.widget.VideoGestureLayout;
import com.dalbevel.ui.player.widget.VideoVolumeLayout;

/**
 * The controls laid over the HD player.
 */
public abstract class HdPlayerControlBinding extends ViewDataBinding {
  public final TextureView textureView;

  public final VideoGestureLayout gestureLayout;

  public final HdPlayerControlHead headControl;

  public final HdPlayerControlFoot footControl;

  public final VideoVolumeLayout volumeLayout;

  public final VideoStateLayout stateLayout;

  public final HdPlayerSpeedLayout speedLayout;

  public final ScrollSeekLayout seekLayout;

  public final NewReplyMessageLayout replyLayout;

  public final VideoTcpLoadingLayout tcpLoadingLayout;

  public final VideoNextStepLayout nextStepLayout;

  public final AppCompatImageView stateImage;

  public final AppCompatTextView timeText;

  /**
   * Binding of the included state_image layout, not a view. The subclass forwards invalidation,
   * the lifecycle owner and each pass to it.
   */
  public final StateImageBinding controlBinding;

  /**
   * Written only by setClickListener in the subclass, and read back by getClickListener.
   */
  @Nullable
  protected View.OnClickListener mClickListener;

  /**
   * Boxed so that null can mean unset. The subclass unboxes null to false when it lays out the
   * foot.
   */
  @Nullable
  protected Boolean mFullScreen;

  /**
   * Stored by the subclass setter without a field registration, so changes to its value alone do
   * not start a pass.
   */
  @Nullable
  protected ObservableBoolean mControlVisible;

  /**
   * _localFieldCount sizes the observable slots in ViewDataBinding; the subclass passes 0.
   */
  protected HdPlayerControlBinding(Object _bindingComponent, View _root, int _localFieldCount, TextureView textureView, VideoGestureLayout gestureLayout, HdPlayerControlHead headControl, HdPlayerControlFoot footControl, VideoVolumeLayout volumeLayout, VideoStateLayout stateLayout, HdPlayerSpeedLayout speedLayout, ScrollSeekLayout seekLayout, NewReplyMessageLayout replyLayout, VideoTcpLoadingLayout tcpLoadingLayout, VideoNextStepLayout nextStepLayout, AppCompatImageView stateImage, AppCompatTextView timeText, StateImageBinding controlBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textureView = textureView;
    this.gestureLayout = gestureLayout;
    this.headControl = headControl;
    this.footControl = footControl;
    this.volumeLayout = volumeLayout;
    this.stateLayout = stateLayout;
    this.speedLayout = speedLayout;
    this.seekLayout = seekLayout;
    this.replyLayout = replyLayout;
    this.tcpLoadingLayout = tcpLoadingLayout;
    this.nextStepLayout = nextStepLayout;
    this.stateImage = stateImage;
    this.timeText = timeText;
    this.controlBinding = controlBinding;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setFullScreen(@Nullable Boolean fullScreen);

  @Nullable
  public Boolean getFullScreen() {
    return mFullScreen;
  }

  public abstract void setControlVisible(@Nullable ObservableBoolean controlVisible);

  @Nullable
  public ObservableBoolean getControlVisible() {
    return mControlVisible;
  }
}
