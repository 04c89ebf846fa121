/*
 * Holds view references and bound-variable slots for a layout of player controls. The constructor
 * copies the passed views into public final fields, which callers use to attach listeners, toggle
 * visibility and drive widgets. The class also declares abstract setters for a click listener and
 * for several ObservableInt and ObservableBoolean values. Because those values are observable
 * holders, a subclass that registers them can refresh views when set() is called on a holder,
 * without the setter being called again.
 */
package com.zenvaro.dalbevel.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlayerControlBinding extends ViewDataBinding {

    /**
     * Views arrive by position. Many parameters share a type, such as StateImageView, LinearLayout
     * and ShapeableImageView, so two swapped arguments still compile and the wrong view silently
     * lands in a field.
     */
    protected PlayerControlBinding(Object bindingComponent, View root, int localFieldCount,
                                   androidx.appcompat.widget.AppCompatImageView CoverImage,
                                   android.view.View Divider,
                                   androidx.appcompat.widget.AppCompatImageView BackButton,
                                   androidx.constraintlayout.widget.ConstraintLayout ContentLayout,
                                   com.zenvaro.widget.StateImageView PlayButton,
                                   androidx.constraintlayout.widget.ConstraintLayout ControlBar,
                                   com.zenvaro.widget.StateImageView FullscreenButton,
                                   com.zenvaro.widget.StateImageView NextButton,
                                   com.zenvaro.widget.StateImageView PrevButton,
                                   androidx.appcompat.widget.AppCompatImageView LockButton,
                                   android.widget.FrameLayout VideoContainer,
                                   android.widget.RelativeLayout TopPanel,
                                   androidx.appcompat.widget.AppCompatEditText SearchInput,
                                   android.view.View ShadowView,
                                   androidx.constraintlayout.motion.widget.MotionLayout MotionLayout,
                                   com.google.android.material.imageview.ShapeableImageView SpeedIcon,
                                   android.widget.LinearLayout SpeedPanel,
                                   com.google.android.material.imageview.ShapeableImageView RotateIcon,
                                   android.widget.LinearLayout RotatePanel,
                                   com.google.android.material.imageview.ShapeableImageView QualityIcon,
                                   android.widget.LinearLayout QualityPanel,
                                   com.google.android.material.imageview.ShapeableImageView ModeIcon,
                                   android.widget.LinearLayout ModePanel,
                                   com.zenvaro.widget.StateImageView ModeButton,
                                   androidx.constraintlayout.widget.ConstraintLayout BottomBar,
                                   com.zenvaro.widget.StateImageView VolumeButton,
                                   com.zenvaro.widget.StateImageView CloseButton,
                                   androidx.constraintlayout.widget.ConstraintLayout SidePanel,
                                   com.zenvaro.widget.StateImageView ScreenshotButton,
                                   com.zenvaro.widget.StateImageView BrightnessButton,
                                   com.zenvaro.widget.StateImageView ReplayButton,
                                   androidx.appcompat.widget.AppCompatImageView PauseButton,
                                   android.view.View TouchArea,
                                   com.dalbevel.widget.SketchView SketchView,
                                   com.zenvaro.widget.StateTextView TimeText,
                                   com.zenvaro.widget.StateImageView ShareButton,
                                   androidx.appcompat.widget.AppCompatTextView NoticeText,
                                   com.zenvaro.widget.StateImageView MenuButton,
                                   android.view.View GestureArea) {
        // localFieldCount sizes the base class's table of observed fields, so it must cover every
        // observable slot the subclass registers.
        super(bindingComponent, root, localFieldCount);
        // Each field takes the parameter of the same name, so field and parameter names line up
        // here, unlike in some sibling bindings.
        this.divider = Divider;
        this.backButton = BackButton;
        this.playButton = PlayButton;
        this.controlBar = ControlBar;
        this.fullscreenButton = FullscreenButton;
        this.nextButton = NextButton;
        this.prevButton = PrevButton;
        this.lockButton = LockButton;
        this.videoContainer = VideoContainer;
        this.topPanel = TopPanel;
        this.searchInput = SearchInput;
        this.shadowView = ShadowView;
        this.motionLayout = MotionLayout;
        // Each option group is split into an icon field and a panel field, so changing a panel and
        // tinting its icon are separate calls on separate views.
        this.speedIcon = SpeedIcon;
        this.speedPanel = SpeedPanel;
        this.rotateIcon = RotateIcon;
        this.rotatePanel = RotatePanel;
        this.qualityIcon = QualityIcon;
        this.qualityPanel = QualityPanel;
        this.modeIcon = ModeIcon;
        this.modePanel = ModePanel;
        this.modeButton = ModeButton;
        this.bottomBar = BottomBar;
        this.volumeButton = VolumeButton;
        this.closeButton = CloseButton;
        this.sidePanel = SidePanel;
        this.screenshotButton = ScreenshotButton;
        this.brightnessButton = BrightnessButton;
        this.replayButton = ReplayButton;
        this.pauseButton = PauseButton;
        this.touchArea = TouchArea;
        this.sketchView = SketchView;
        this.timeText = TimeText;
        this.shareButton = ShareButton;
        this.menuButton = MenuButton;
        this.gestureArea = GestureArea;
    }

    /**
     * Observable holders rather than plain ints. Once a subclass registers one, changing it with
     * set() can trigger a rebind without going through the setter.
     */
    protected androidx.databinding.ObservableInt volumeLevel;
    protected androidx.databinding.ObservableInt maxProgress;
    /**
     * A plain listener, not an observable, so replacing it takes another call to setClickListener.
     */
    protected View.OnClickListener clickListener;
    protected androidx.databinding.ObservableInt bufferProgress;
    protected androidx.databinding.ObservableInt speedIndex;
    /**
     * ObservableBoolean rather than Boolean, so the flag can be flipped in place on the shared
     * holder.
     */
    protected androidx.databinding.ObservableBoolean showControls;

    /**
     * The body comes from the concrete subclass, including whatever dirty-flag bookkeeping it does
     * before requesting a rebind.
     */
    public abstract void setVolumeLevel(androidx.databinding.ObservableInt volumeLevel);

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setMaxProgress(androidx.databinding.ObservableInt maxProgress);

    public abstract void setBufferProgress(androidx.databinding.ObservableInt bufferProgress);

    public abstract void setSpeedIndex(androidx.databinding.ObservableInt speedIndex);

    public abstract void setShowControls(androidx.databinding.ObservableBoolean showControls);

    /**
     * Unlike the other setters, setCurrentProgress has no field declared in this class; any
     * storage for it lives in the implementing subclass.
     */
    public abstract void setCurrentProgress(androidx.databinding.ObservableInt currentProgress);

    /**
     * Public final references, set once in the constructor; callers use them directly instead of
     * looking views up by id.
     */
    public final androidx.appcompat.widget.AppCompatImageView backButton;
    public final android.view.View divider;
    public final com.zenvaro.widget.StateImageView playButton;
    public final androidx.constraintlayout.widget.ConstraintLayout controlBar;
    public final com.zenvaro.widget.StateImageView prevButton;
    public final com.zenvaro.widget.StateImageView nextButton;
    public final com.zenvaro.widget.StateImageView fullscreenButton;
    public final androidx.appcompat.widget.AppCompatImageView lockButton;
    public final android.widget.FrameLayout videoContainer;
    public final android.widget.RelativeLayout topPanel;
    public final androidx.appcompat.widget.AppCompatEditText searchInput;
    public final android.view.View shadowView;
    /**
     * Kept as the MotionLayout type itself, so callers can use its transition methods without
     * casting.
     */
    public final androidx.constraintlayout.motion.widget.MotionLayout motionLayout;
    public final android.widget.LinearLayout speedPanel;
    public final android.widget.LinearLayout rotatePanel;
    public final android.widget.LinearLayout qualityPanel;
    public final android.widget.LinearLayout modePanel;
    public final com.zenvaro.widget.StateImageView modeButton;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomBar;
    public final com.zenvaro.widget.StateImageView volumeButton;
    public final com.zenvaro.widget.StateImageView brightnessButton;
    public final androidx.constraintlayout.widget.ConstraintLayout sidePanel;
    public final com.zenvaro.widget.StateImageView closeButton;
    public final com.zenvaro.widget.StateImageView replayButton;
    public final com.zenvaro.widget.StateImageView shareButton;
    public final androidx.appcompat.widget.AppCompatImageView pauseButton;
    /**
     * Stored with its own widget type, so callers can use its own methods without casting.
     */
    public final com.dalbevel.widget.SketchView sketchView;
    public final com.zenvaro.widget.StateTextView timeText;
    public final com.zenvaro.widget.StateImageView menuButton;
    public final com.zenvaro.widget.StateImageView screenshotButton;
    public final com.google.android.material.imageview.ShapeableImageView modeIcon;
    public final com.google.android.material.imageview.ShapeableImageView speedIcon;
    public final com.google.android.material.imageview.ShapeableImageView rotateIcon;
    public final com.google.android.material.imageview.ShapeableImageView qualityIcon;
    /**
     * touchArea and gestureArea are plain View fields. This class installs no listeners on them,
     * so any touch handling is attached by callers.
     */
    public final android.view.View touchArea;
    public final android.view.View gestureArea;

}
