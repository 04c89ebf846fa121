/*
 * Holds the video player screen's views as public final fields, each set once in the constructor
 * from its positional argument. It also holds the protected clickListener, which subclasses handle
 * through the abstract setClickListener. The fields fall into two runs: the first ends at
 * modeText, and the second starts at bannerStub. Nothing here links a field in one run to a
 * similarly named field in the other, such as playIcon and playIv or progressBar and progressSb.
 * Each takes only its own argument, so whether they are the same view depends wholly on the
 * subclass.
 */
package com.zenvaro.dalbevel.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvaro.widget.StateImageView;
import com.zenvaro.widget.StateTextView;
import com.dalbevel.ui.player.widget.BatteryView;
import com.dalbevel.ui.player.widget.EnableSeekBar;
import com.dalbevel.ui.player.widget.VideoGestureLayout;
import com.dalbevel.ui.player.widget.VideoVolumeLayout;
import com.dalbevel.widget.delay.ContentLoadingProgressBar;
import com.dalbevel.widget.delay.ContentLoadingTextView;

public abstract class VideoPlayerBinding3 extends ViewDataBinding {
  /**
   * Every field here is public final, so any holder of the binding can read it but none can
   * reassign it. Each one takes the constructor argument at its own position.
   */
  public final StateImageView backIcon;

  public final AppCompatTextView titleText;

  public final StateImageView lockIcon;

  public final BatteryView batteryView;

  /**
   * topBar is one of four LinearLayout fields in this run, alongside errorLayout, speedPanel and
   * guideLayout. Ten more LinearLayout fields follow in the second run.
   */
  public final LinearLayout topBar;

  /**
   * Typed as plain View, as are maskView, bottomMask and loadingView, so only base View methods
   * are reachable on them without a cast.
   */
  public final View shadowView;

  /**
   * controlLayout, bottomLayout, topControl and loadingLayout are the four ConstraintLayout
   * fields, and they differ only by position in the argument list.
   */
  public final ConstraintLayout controlLayout;

  /**
   * One of four RecyclerView fields, with sectionList, catalogRv and speedRv. Nothing in this
   * class sets an adapter or layout manager on any of them.
   */
  public final RecyclerView speedList;

  /**
   * speedText, rateText, speedSelectText and rateSelectText all have type StateTextView, so only
   * their places in the argument list keep them apart.
   */
  public final StateTextView speedText;

  public final StateTextView rateText;

  /**
   * catalogFrame and networkFrame here, plus catalogFl and speedFl later, are the FrameLayout
   * fields.
   */
  public final FrameLayout catalogFrame;

  public final ConstraintLayout bottomLayout;

  public final AppCompatTextView currentTimeText;

  /**
   * playIcon is one of seven StateImageView fields in this run. The second run adds six more,
   * among them playIv, which receives a separate argument.
   */
  public final StateImageView playIcon;

  public final VideoGestureLayout gestureLayout;

  /**
   * This run stores fourteen AppCompatTextView fields. The hintText parameter of the same type
   * sits between sectionText and topControl, so an off-by-one there shifts text views.
   */
  public final AppCompatTextView totalTimeText;

  public final AppCompatTextView seekTipText;

  public final AppCompatTextView bufferText;

  public final LottieAnimationView loadingAnimation;

  public final LinearLayout errorLayout;

  public final AppCompatTextView errorText;

  public final AppCompatTextView retryText;

  public final View maskView;

  public final AppCompatTextView volumeText;

  public final AppCompatTextView brightnessText;

  public final StateImageView nextIcon;

  public final StateImageView prevIcon;

  public final StateImageView replayIcon;

  public final StateTextView speedSelectText;

  public final AppCompatTextView sectionText;

  public final ConstraintLayout topControl;

  public final StateImageView fullscreenIcon;

  /**
   * Four fields share the EnableSeekBar type: progressBar and volumeSeekBar in this run, and
   * progressSb and volumeSb in the second.
   */
  public final EnableSeekBar progressBar;

  public final LinearLayout speedPanel;

  public final TextView durationText;

  public final TextView positionText;

  public final FrameLayout networkFrame;

  public final LinearLayout guideLayout;

  public final RecyclerView sectionList;

  public final ConstraintLayout loadingLayout;

  /**
   * The ContentLoadingProgressBar and ContentLoadingTextView types appear twice each. Here
   * loadingBar comes before loadingText, but in the second run bufferingTv comes before
   * bufferingView, so the two runs use opposite orders.
   */
  public final ContentLoadingProgressBar loadingBar;

  public final ContentLoadingTextView loadingText;

  /**
   * The only TextureView field. Nothing in this class attaches a SurfaceTexture listener to it.
   */
  public final TextureView textureView;

  public final AppCompatTextView nextText;

  public final AppCompatTextView lockText;

  public final AppCompatTextView tipText;

  /**
   * catalogStub, guideStub and bannerStub are ViewStubProxy wrappers whose layouts exist only
   * after inflation. Callers check isInflated or getBinding before touching the inflated view.
   */
  public final ViewStubProxy catalogStub;

  public final ViewStubProxy guideStub;

  /**
   * VideoVolumeLayout appears twice: as volumeLayout here and as gestureIndicator in the second
   * run, each from its own argument.
   */
  public final VideoVolumeLayout volumeLayout;

  public final EnableSeekBar volumeSeekBar;

  public final StateTextView rateSelectText;

  public final AppCompatTextView modeText;

  // Views VideoControl reads under its own names.
  public final ViewStubProxy bannerStub;

  /**
   * Like bannerStub, this field and every one after it come from the constructor's trailing block
   * of parameters, which lists them in this same order.
   */
  public final LinearLayout bottomControlLl;

  public final View bottomMask;

  public final ContentLoadingTextView bufferingTv;

  public final ContentLoadingProgressBar bufferingView;

  /**
   * Seventeen of the second run's fields are plain TextView, so the compiler cannot tell most of
   * this block apart.
   */
  public final TextView catalogCountTv;

  public final TextView catalogDurationTv;

  public final FrameLayout catalogFl;

  /**
   * catalogIv, lockIv, nextIv, playIv, preIv and volumeIv are the six StateImageView fields of
   * this run.
   */
  public final StateImageView catalogIv;

  public final LinearLayout catalogLl;

  public final RecyclerView catalogRv;

  public final LinearLayout centerLayout;

  public final TextView currentTimeTv;

  public final TextView durationTv;

  public final VideoVolumeLayout gestureIndicator;

  public final LinearLayout leftMenuLl;

  public final View loadingView;

  public final StateImageView lockIv;

  public final LinearLayout mustLearnLl;

  public final StateImageView nextIv;

  public final LinearLayout nextSectionLl;

  public final TextView nextSectionNameTv;

  public final TextView nextSectionTimeTv;

  public final StateImageView playIv;

  public final StateImageView preIv;

  public final EnableSeekBar progressSb;

  public final TextView retryTv;

  public final LinearLayout rightMenuLl;

  public final TextView sectionNameTv;

  public final LinearLayout seekIndicatorLl;

  public final TextView seekTimeTv;

  public final TextView seekTotalTv;

  public final FrameLayout speedFl;

  public final LinearLayout speedLl;

  public final RecyclerView speedRv;

  public final TextView speedTv;

  public final TextView switchModeTv;

  public final TextView timeTv;

  public final TextView tipTv;

  public final TextView titleTv;

  public final LinearLayout topControlLl;

  public final TextView totalTimeTv;

  public final TextView usernameTv;

  public final StateImageView volumeIv;

  public final EnableSeekBar volumeSb;

  /**
   * Null unless a subclass assigns it. This class never reads it or passes it to any view.
   */
  protected View.OnClickListener clickListener;

  /**
   * All views are positional and many share a type (over a dozen AppCompatTextView, several
   * StateImageView, two EnableSeekBar), so the caller must keep exactly this order; a swap
   * compiles but binds the wrong view. The barrier and hintText arguments are not stored.
   */
  protected VideoPlayerBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      StateImageView backIcon, AppCompatTextView titleText, StateImageView lockIcon,
      BatteryView batteryView, LinearLayout topBar, View shadowView,
      ConstraintLayout controlLayout, RecyclerView speedList, StateTextView speedText,
      StateTextView rateText, FrameLayout catalogFrame, ConstraintLayout bottomLayout,
      Barrier barrier, AppCompatTextView currentTimeText, StateImageView playIcon,
      VideoGestureLayout gestureLayout, AppCompatTextView totalTimeText,
      AppCompatTextView seekTipText, AppCompatTextView bufferText,
      LottieAnimationView loadingAnimation, LinearLayout errorLayout, AppCompatTextView errorText,
      AppCompatTextView retryText, View maskView, AppCompatTextView volumeText,
      AppCompatTextView brightnessText, StateImageView nextIcon, StateImageView prevIcon,
      StateImageView replayIcon, StateTextView speedSelectText, AppCompatTextView sectionText,
      AppCompatTextView hintText, ConstraintLayout topControl, StateImageView fullscreenIcon,
      EnableSeekBar progressBar, LinearLayout speedPanel, TextView durationText,
      TextView positionText, FrameLayout networkFrame, LinearLayout guideLayout,
      RecyclerView sectionList, ConstraintLayout loadingLayout,
      ContentLoadingProgressBar loadingBar, ContentLoadingTextView loadingText,
      TextureView textureView, AppCompatTextView nextText, AppCompatTextView lockText,
      AppCompatTextView tipText, ViewStubProxy catalogStub, ViewStubProxy guideStub,
      VideoVolumeLayout volumeLayout, EnableSeekBar volumeSeekBar,
      StateTextView rateSelectText, AppCompatTextView modeText,
      ViewStubProxy bannerStub,
      LinearLayout bottomControlLl,
      View bottomMask,
      ContentLoadingTextView bufferingTv,
      ContentLoadingProgressBar bufferingView,
      TextView catalogCountTv,
      TextView catalogDurationTv,
      FrameLayout catalogFl,
      StateImageView catalogIv,
      LinearLayout catalogLl,
      RecyclerView catalogRv,
      LinearLayout centerLayout,
      TextView currentTimeTv,
      TextView durationTv,
      VideoVolumeLayout gestureIndicator,
      LinearLayout leftMenuLl,
      View loadingView,
      StateImageView lockIv,
      LinearLayout mustLearnLl,
      StateImageView nextIv,
      LinearLayout nextSectionLl,
      TextView nextSectionNameTv,
      TextView nextSectionTimeTv,
      StateImageView playIv,
      StateImageView preIv,
      EnableSeekBar progressSb,
      TextView retryTv,
      LinearLayout rightMenuLl,
      TextView sectionNameTv,
      LinearLayout seekIndicatorLl,
      TextView seekTimeTv,
      TextView seekTotalTv,
      FrameLayout speedFl,
      LinearLayout speedLl,
      RecyclerView speedRv,
      TextView speedTv,
      TextView switchModeTv,
      TextView timeTv,
      TextView tipTv,
      TextView titleTv,
      LinearLayout topControlLl,
      TextView totalTimeTv,
      TextView usernameTv,
      StateImageView volumeIv,
      EnableSeekBar volumeSb) {
    // Java runs the base constructor before any assignment below, so any code reached from it sees
    // every view field still null.
    super(_bindingComponent, _root, _localFieldCount);
    // Every final field must be assigned exactly once here or the class fails to compile. Adding a
    // view therefore means adding a field, a parameter at the matching spot and a line in this
    // list.
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.lockIcon = lockIcon;
    this.batteryView = batteryView;
    this.topBar = topBar;
    this.shadowView = shadowView;
    this.controlLayout = controlLayout;
    this.speedList = speedList;
    this.speedText = speedText;
    this.rateText = rateText;
    this.catalogFrame = catalogFrame;
    this.bottomLayout = bottomLayout;
    this.currentTimeText = currentTimeText;
    this.playIcon = playIcon;
    this.gestureLayout = gestureLayout;
    this.totalTimeText = totalTimeText;
    this.seekTipText = seekTipText;
    this.bufferText = bufferText;
    this.loadingAnimation = loadingAnimation;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.retryText = retryText;
    this.maskView = maskView;
    this.volumeText = volumeText;
    this.brightnessText = brightnessText;
    this.nextIcon = nextIcon;
    this.prevIcon = prevIcon;
    this.replayIcon = replayIcon;
    this.speedSelectText = speedSelectText;
    this.sectionText = sectionText;
    this.topControl = topControl;
    this.fullscreenIcon = fullscreenIcon;
    this.progressBar = progressBar;
    this.speedPanel = speedPanel;
    this.durationText = durationText;
    this.positionText = positionText;
    this.networkFrame = networkFrame;
    this.guideLayout = guideLayout;
    this.sectionList = sectionList;
    this.loadingLayout = loadingLayout;
    this.loadingBar = loadingBar;
    this.loadingText = loadingText;
    this.textureView = textureView;
    this.nextText = nextText;
    this.lockText = lockText;
    this.tipText = tipText;
    this.catalogStub = catalogStub;
    this.guideStub = guideStub;
    this.volumeLayout = volumeLayout;
    this.volumeSeekBar = volumeSeekBar;
    this.rateSelectText = rateSelectText;
    this.modeText = modeText;
    // Second-run assignments start here, each from the parameter of the same name.
    this.bannerStub = bannerStub;
    this.bottomControlLl = bottomControlLl;
    this.bottomMask = bottomMask;
    this.bufferingTv = bufferingTv;
    this.bufferingView = bufferingView;
    this.catalogCountTv = catalogCountTv;
    this.catalogDurationTv = catalogDurationTv;
    this.catalogFl = catalogFl;
    this.catalogIv = catalogIv;
    this.catalogLl = catalogLl;
    this.catalogRv = catalogRv;
    this.centerLayout = centerLayout;
    this.currentTimeTv = currentTimeTv;
    this.durationTv = durationTv;
    this.gestureIndicator = gestureIndicator;
    this.leftMenuLl = leftMenuLl;
    this.loadingView = loadingView;
    this.lockIv = lockIv;
    this.mustLearnLl = mustLearnLl;
    this.nextIv = nextIv;
    this.nextSectionLl = nextSectionLl;
    this.nextSectionNameTv = nextSectionNameTv;
    this.nextSectionTimeTv = nextSectionTimeTv;
    this.playIv = playIv;
    this.preIv = preIv;
    this.progressSb = progressSb;
    this.retryTv = retryTv;
    this.rightMenuLl = rightMenuLl;
    this.sectionNameTv = sectionNameTv;
    this.seekIndicatorLl = seekIndicatorLl;
    this.seekTimeTv = seekTimeTv;
    this.seekTotalTv = seekTotalTv;
    this.speedFl = speedFl;
    this.speedLl = speedLl;
    this.speedRv = speedRv;
    this.speedTv = speedTv;
    this.switchModeTv = switchModeTv;
    this.timeTv = timeTv;
    this.tipTv = tipTv;
    this.titleTv = titleTv;
    this.topControlLl = topControlLl;
    this.totalTimeTv = totalTimeTv;
    this.usernameTv = usernameTv;
    this.volumeIv = volumeIv;
    this.volumeSb = volumeSb;
  }

  /**
   * The only setter this base declares. It wires no listener to any view itself, so connecting
   * clicks is left to the subclass.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
