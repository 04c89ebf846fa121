/*
 * Builds a video player's bottom control bar entirely in code: previous, play and next buttons, a
 * progress seek bar, played and total time labels, two text buttons, a fullscreen toggle and,
 * where DeviceUtils.isSpecialPad() holds, a volume slider with a label. In portrait every child
 * lines up on the row of the pre button through ConstraintLayout ids, and setLandscape re-targets
 * those constraints to move the time labels and seek bar. Taps and slider moves leave through the
 * one HdControlListener given to setHdControlFootListener, and are dropped until it is set. The
 * owner pushes state back in through the public setters and fadeControls.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.zenvaro.widget.StateImageView
import com.zenvaro.widget.StateTextView
import com.zenvaro.dalbevel.R
import com.dalbevel.ui.player.widget.EnableSeekBar
import com.dalbevel.ui.hdplayer.hdcontrol.ControlView
import com.dalbevel.ui.player.widget.SimpleAnimatorListener
import com.dalbevel.utils.DeviceUtils

/**
 * Needs an AttributeSet-style constructor so it can be inflated from XML, but no attributes are
 * read; all children are created by initViews.
 */
class HdPlayerControlFoot(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Progress slider; its max is 100 until setDurationAndSeekable replaces it with the duration,
     * so progress shares the units that TimeUtils.toDuration formats.
     */
    lateinit var seekBarView: EnableSeekBar
    lateinit var totalTimeTextView: AppCompatTextView
    lateinit var playedTimeTextView: AppCompatTextView
    /**
     * True from the start of a fade until FadeAnimationListener sees it end; while true,
     * fadeControls ignores non-immediate requests.
     */
    var isInAnim = false

    /**
     * The latest fade, kept so a new immediate fade can cancel it first.
     */
    private var fadeAnimator: ObjectAnimator? = null

    // Number of user progress changes since the current drag started
    private var seekCount: Int = 0

    /**
     * Receives every tap and slider event; each call goes through a safe call, so events before
     * setHdControlFootListener are dropped.
     */
    private var listener: HdControlListener? = null

    /**
     * Last value given to setLandscape, false until then; the fullscreen button sends its
     * negation.
     */
    private var landscape: Boolean = false
    private var textColor = Color.WHITE
    /**
     * Masking opaque white with 0x60ffffff keeps the RGB white and sets alpha to 0x60 (96 of 255,
     * about 38% opacity), the dimmed tint for disabled buttons.
     */
    private var disabledColor = Color.WHITE and 0x60ffffff
    private lateinit var playBtnView: StateImageView
    private lateinit var preBtnView: StateImageView
    private lateinit var nextBtnView: StateImageView

    init {
        initViews(context)
    }


    /**
     * Views point at each other by id, and ConstraintLayout resolves those ids at layout time, so
     * a constraint may name a view added later in this sequence.
     */
    private fun initViews(context: Context) {
        // The 30dp top padding is the only space above the button row.
        setPadding(0, ScreenUtils.dip(context, 30f), 0, 0)

        addTransportButtons(context)
        addLandscapeButton(context)
        addCatalogButton(context)
        addSpeedButton(context)
        addVolumeControl(context)
        addTimeViews(context)
        addSeekBar(context)


    }

    /**
     * Text button placed left of the fullscreen button; it stays visible until setLandscape(false)
     * hides it.
     */
    private fun addCatalogButton(context: Context) {
        val catalogTextView = StateTextView(context).apply {
            id = R.id.catalog
            text = "目录"
            setTextColor(textColor)
            textSize = 16f
        }
        val catalogParams = LayoutParams(-2, -2).apply {
            rightToLeft = R.id.landscape
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
            rightMargin = ScreenUtils.dip(context, 24f)
        }

        addView(catalogTextView, catalogParams)
        // Clicking this label calls the listener's onRetry.
        catalogTextView.setOnClickListener {
            listener?.onRetry()
        }
    }

    /**
     * Creates pre, play and next as 32dp squares; pre is the anchor whose top and bottom every
     * other row view copies.
     */
    private fun addTransportButtons(context: Context) {

        preBtnView = StateImageView(context).apply {
            setImageAttributes(
                R.drawable.player_prev,
                textColor,
                disabledColor,
                1f
            )
            this.id = R.id.pre
        }
        val prevParams = LayoutParams(ScreenUtils.dip(context, 32f), ScreenUtils.dip(context, 32f)).apply {
            startToStart = LayoutParams.PARENT_ID
            // 0 is ConstraintLayout's PARENT_ID, so pre sits 10dp above the parent's bottom, which
            // fixes the height of the whole row.
            bottomToBottom = 0
            rightToLeft = R.id.play
            leftMargin = ScreenUtils.dip(context, 16f)
            bottomMargin = ScreenUtils.dip(context, 10f)
        }
        addView(preBtnView, prevParams)
        // pre calls onShow, play calls onHide and next calls onSeekEnd on the listener.
        preBtnView.setOnClickListener {
            listener?.onShow()
        }


        playBtnView = StateImageView(context).apply {
            setImageAttributes(
                R.drawable.player_pause,
                textColor,
                disabledColor,
                1f
            )
            this.id = R.id.play
        }
        val playParams = LayoutParams(ScreenUtils.dip(context, 32f), ScreenUtils.dip(context, 32f)).apply {
            leftToRight = R.id.pre
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
            rightToLeft = R.id.next
            leftMargin = ScreenUtils.dip(context, 16f)
        }
        addView(playBtnView, playParams)
        // The icon is not changed here; only setPlayState swaps it.
        playBtnView.setOnClickListener {
            listener?.onHide()
        }


        nextBtnView = StateImageView(context).apply {
            setImageAttributes(
                R.drawable.player_next,
                textColor,
                disabledColor,
                1f
            )
            this.id = R.id.next
        }
        val nextParams = LayoutParams(ScreenUtils.dip(context, 32f), ScreenUtils.dip(context, 32f)).apply {
            leftToRight = R.id.play
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
            leftMargin = ScreenUtils.dip(context, 16f)
        }
        addView(nextBtnView, nextParams)
        nextBtnView.setOnClickListener {
            listener?.onSeekEnd()
        }
    }

    /**
     * Fullscreen toggle pinned 16dp from the parent's right edge; the right-hand chain of catalog,
     * speed, volume and time views hangs off its left side.
     */
    private fun addLandscapeButton(context: Context) {
        val landscapeImageView = StateImageView(context).apply {
            setImageAttributes(
                R.drawable.btn_video_fullscreen_open,
                textColor,
                disabledColor,
                1f
            )
            this.id = R.id.landscape
        }
        val landscapeParams = LayoutParams(ScreenUtils.dip(context, 32f), ScreenUtils.dip(context, 32f)).apply {
            // 0 means PARENT_ID here as well.
            rightToRight = 0
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
            rightMargin = ScreenUtils.dip(context, 16f)
        }
        addView(landscapeImageView, landscapeParams)
        // Sends the opposite of the stored orientation, so the listener learns the requested mode;
        // the icon only changes once the owner calls setLandscape.
        landscapeImageView.setOnClickListener {
            listener?.onLockChanged(!landscape)
        }
    }

    /**
     * Text button left of the catalog label; setSpeed rewrites its text. Clicking it calls the
     * listener's onBack.
     */
    private fun addSpeedButton(context: Context) {
        val speedTextView = StateTextView(context).apply {
            id = R.id.speed
            text = "倍速"
            setTextColor(textColor)
            textSize = 16f
        }
        val speedParams = LayoutParams(-2, -2).apply {
            rightToLeft = R.id.catalog
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
            rightMargin = ScreenUtils.dip(context, 24f)
        }
        addView(speedTextView, speedParams)
        speedTextView.setOnClickListener {
            listener?.onBack()
        }
    }


    /**
     * Builds nothing when the device check fails, so R.id.volume_seek_bar and R.id.volume do not
     * exist on other devices, and setVolume uses the same check before looking them up.
     */
    private fun addVolumeControl(context: Context) {
        if(!DeviceUtils.isSpecialPad()){
            return
        }
        val volumeSeekBarView = EnableSeekBar(context).apply {
            this.id = R.id.volume_seek_bar
            max = 100
             canSeek = true
            setPadding(ScreenUtils.dip(context, 12f), 0, ScreenUtils.dip(context, 12f), 0)
            progress = 0
            // The replacement progress drawable takes the old one's bounds so the track keeps its
            // drawn size after the swap.
            var drawable = resources.getDrawable(R.drawable.player_shape)
            drawable.bounds = progressDrawable.bounds
            progressDrawable = drawable
            setBarMaxHeight(ScreenUtils.dip(context, 2f))
            setSplitTrack(false)
            thumbOffset = ScreenUtils.dip(context, 3f)
            thumbTintList = ColorStateList.valueOf(Color.parseColor("#ffffff"))
        }
        // Fixed 100dp wide slider with 0–100 steps; setVolume feeds it values in that range.
        val volumeSeekBarParams = LayoutParams(ScreenUtils.dip(context, 100f), ScreenUtils.dip(context, 32f)).apply {
            rightToLeft = R.id.speed
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
            rightMargin = ScreenUtils.dip(context, 24f)
        }
        addView(volumeSeekBarView, volumeSeekBarParams)

        setVolumeSeekBarListener(volumeSeekBarView)

        val volumeTextView = AppCompatTextView(context).apply {
            text = "音量"
            setTextColor(textColor)
            textSize = 16f
            this.id = R.id.volume
        }
        val volumeTextViewParams = LayoutParams(-2, -2).apply {
            rightToLeft = R.id.volume_seek_bar
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
            rightMargin = ScreenUtils.dip(context, 5f)
        }
        addView(volumeTextView, volumeTextViewParams)

    }

    /**
     * Adds played time, a separator and total time from right to left, so the separator's id
     * anchors the played label and the total label anchors both.
     */
    private fun addTimeViews(context: Context) {
        totalTimeTextView = AppCompatTextView(context).apply {
            this.id = R.id.total_time
            text = "00:00"
            setTextColor(textColor)
            textSize = 14f
        }
        val totalTimeParams = LayoutParams(-2, -2).apply {
            // Anchored to the volume label even when addVolumeControl built no such view;
            // applyPortraitLayout later picks volume or speed by the same device check.
            rightToLeft = R.id.volume
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
            rightMargin = ScreenUtils.dip(context, 24f)
        }
        addView(totalTimeTextView, totalTimeParams)


        val splitTextView = AppCompatTextView(context).apply {
            this.id = R.id.split
            text = " / "
            setTextColor(textColor)
            textSize = 14f
        }
        val splitTextViewParams = LayoutParams(-2, -2).apply {
            rightToLeft = R.id.total_time
            topToTop = R.id.total_time
            bottomToBottom = R.id.total_time
        }
        addView(splitTextView, splitTextViewParams)


        playedTimeTextView = AppCompatTextView(context).apply {
            this.id = R.id.played_time
            text = "00:00"
            setTextColor(textColor)
            textSize = 14f
        }
        val playedTimeParams = LayoutParams(-2, -2).apply {
            rightToLeft = R.id.split
            topToTop = R.id.total_time
            bottomToBottom = R.id.total_time
        }
        addView(playedTimeTextView, playedTimeParams)
    }

    /**
     * Width 0 with left and right constraints makes the bar stretch between the next button and
     * the played time label.
     */
    private fun addSeekBar(context: Context) {
        seekBarView = EnableSeekBar(context).apply {
            this.id = R.id.seek_bar
            max = 100
            setBarMaxHeight(ScreenUtils.dip(context, 2f))
            setPadding(ScreenUtils.dip(context, 16f), 0, ScreenUtils.dip(context, 16f), 0)
            progress = 0
            // ContextCompat may return null, so the bounds copy is a safe call before the drawable
            // replaces the default.
            var drawable = ContextCompat.getDrawable(context, R.drawable.player_shape)
            drawable?.bounds = progressDrawable.bounds
            progressDrawable = drawable
            setSplitTrack(false)
            thumbOffset = ScreenUtils.dip(context, 3f)
            thumbTintList = ColorStateList.valueOf(Color.parseColor("#ffffff"))
        }
        val seekBarParams = LayoutParams(0, ScreenUtils.dip(context, 32f)).apply {
            leftToRight = R.id.next
            rightToLeft = R.id.played_time
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
        }
        addView(seekBarView, seekBarParams)
        setSeekBarListener()
    }


    /**
     * Resets seekCount when a drag starts and counts user changes after it, so the listener can
     * tell the first change from later ones in the same drag.
     */
    private fun setSeekBarListener() {
        seekBarView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user changes are sent; progress set by setPlayProgress or
                // setPlayedTimeLocked does not echo back. For a drag with three changes the flag
                // goes false, true, true; changes with no preceding onStartTrackingTouch keep
                // counting up from the last value.
                if (fromUser) {
                    seekCount++
                    listener?.onSpeedChanged(
                        progress,
                        seekCount > 1
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekCount = 0

            }

            // Lifting the finger calls the listener's onSeekStart with no position; the listener
            // must read it from seekBarView.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                listener?.onSeekStart()
            }
        })
    }

    /**
     * Maps the 0–100 volume slider to 0f–1f for the listener; only user moves are reported.
     */
    private fun setVolumeSeekBarListener(seekBar: EnableSeekBar) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // A progress of 50 arrives as 50 / 100f = 0.5f.
                    listener?.onProgressChanged(progress.toFloat() /100f)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    /**
     * Stores the mode for the fullscreen toggle and rewrites the constraints of the split,
     * catalog, time and seek views; call it after construction, since only then is the catalog
     * label hidden for portrait.
     */
    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape

        if (landscape) {
            applyLandscapeLayout()
        } else {
            applyPortraitLayout()
        }

    }

    /**
     * Puts played time, separator and total time back on the pre button's row, left of the
     * right-hand buttons, with the seek bar stretched between next and played time.
     */
    private fun applyPortraitLayout() {
        val colon = findViewById<AppCompatTextView>(R.id.split)!!
        val catalog = findViewById<StateTextView>(R.id.catalog)!!
        val landscapeBtn = findViewById<StateImageView>(R.id.landscape)!!


        colon.visibility = VISIBLE
        catalog.visibility = View.GONE
        // Shows the open-fullscreen icon, matching the icon set in addLandscapeButton.
        landscapeBtn.setImageAttributes(
            R.drawable.btn_video_fullscreen_open,
            textColor,
            disabledColor,
            1f
        )


        val totalParams = totalTimeTextView.layoutParams as LayoutParams
        totalParams.apply {
            // Without the volume control no view has R.id.volume, so the total label chains to the
            // speed button instead.
            rightToLeft = if (DeviceUtils.isSpecialPad()) R.id.volume else R.id.speed
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
            rightMargin = ScreenUtils.dip(context, 24f)
            // -1 is ConstraintLayout's UNSET; clearing the landscape-only constraints is needed,
            // or the old right-edge and above-pre constraints would still pull the view.
            rightToRight = -1
            bottomToTop = -1
            bottomMargin = 0
        }
        // Assigning the params back requests a new layout; changing the fields alone is not enough
        // to move the view.
        totalTimeTextView.layoutParams = totalParams


        val playedParams = playedTimeTextView.layoutParams as LayoutParams
        playedParams.apply {
            leftToLeft = -1
            rightToLeft = R.id.split
            topToTop = R.id.total_time
            bottomToBottom = R.id.total_time
            leftMargin = ScreenUtils.dip(context, 8f)
        }

        playedTimeTextView.layoutParams = playedParams

        val seekParam = seekBarView.layoutParams as LayoutParams
        seekParam.apply {
            leftToRight = R.id.next
            rightToLeft = R.id.played_time
            topToTop = R.id.pre
            bottomToBottom = R.id.pre
        }
        seekBarView.layoutParams = seekParam

    }

    /**
     * Moves the time labels onto their own row above the button row: total time at the right edge,
     * played time at the left edge and the seek bar stretched between them; the separator is
     * hidden and the catalog label shown.
     */
    private fun applyLandscapeLayout() {
        val colon = findViewById<AppCompatTextView>(R.id.split)!!
        val catalog = findViewById<StateTextView>(R.id.catalog)!!
        val landscapeBtn = findViewById<StateImageView>(R.id.landscape)!!


        colon.visibility = View.GONE
        catalog.visibility = VISIBLE
        landscapeBtn.setImageAttributes(
            R.drawable.btn_video_fullscreen_close,
            textColor,
            disabledColor,
            1f
        )

        // The row-chain constraints are cleared with -1 (UNSET) so that only the right-edge and
        // above-pre constraints position the total label, 16dp over pre.
        val totalParams = totalTimeTextView.layoutParams as LayoutParams
        totalParams.apply {
            rightToLeft = -1
            topToTop = -1
            bottomToBottom = -1
            rightMargin = ScreenUtils.dip(context, 16f)
            rightToRight = 0
            bottomToTop = R.id.pre
            bottomMargin = ScreenUtils.dip(context, 16f)
        }
        totalTimeTextView.layoutParams = totalParams


        val playedParams = playedTimeTextView.layoutParams as LayoutParams
        playedParams.apply {
            // leftToLeft = 0 pins the played label to the parent's left edge in place of the
            // separator.
            rightToLeft = -1
            leftToLeft = 0
            topToTop = R.id.total_time
            bottomToBottom = R.id.total_time
            leftMargin = ScreenUtils.dip(context, 16f)
        }
        playedTimeTextView.layoutParams = playedParams


        // leftToRight and rightToLeft are both reassigned here, replacing the portrait anchors
        // next and played time.
        val seekParam = seekBarView.layoutParams as LayoutParams
        seekParam.apply {
            topToTop = R.id.total_time
            bottomToBottom = R.id.total_time
            leftToRight = R.id.played_time
            rightToLeft = R.id.total_time
        }
        seekBarView.layoutParams = seekParam
    }

    /**
     * Shows the given position in the label and bar and turns seeking off until
     * setDurationAndSeekable turns it back on.
     */
    fun setPlayedTimeLocked(progress: Int) {
        playedTimeTextView.text = TimeUtils.toDuration(progress)
        seekBarView.progress = progress
        seekBarView.canSeek = false
    }

    /**
     * Disabling stops taps and dims the icon to disabledColor; enabling restores both.
     */
    fun setPrevNextEnabled(prev: Boolean, next: Boolean) {
        preBtnView.isClickable = prev
        preBtnView.setNormalColor(if (prev) textColor else disabledColor)
        nextBtnView.isClickable = next
        nextBtnView.setNormalColor(if (next) textColor else disabledColor)
    }

    /**
     * Should precede setPlayProgress for the same media, since the bar clamps progress to its max,
     * which starts at 100.
     */
    fun setDurationAndSeekable(duration: Int, seekable: Boolean) {
        seekBarView.canSeek = seekable
        seekBarView.max = duration
        findViewById<AppCompatTextView>(R.id.total_time)!!.text = TimeUtils.toDuration(duration)
    }


    /**
     * A non-immediate request is dropped while a fade runs. An immediate one cancels the running
     * animator and starts a new one.
     */
    fun fadeControls(show: Boolean, immediate: Boolean) {
        // A non-immediate show or hide during a fade is dropped outright, not queued.
        if (isInAnim && !immediate) return
        // Cancelling ends the old animator, whose listener may set GONE and clear isInAnim; the
        // visibility and flag set below come after it, so the new fade overrides them.
        fadeAnimator?.cancel()
        visibility = View.VISIBLE
        // The fade always starts from fully hidden or fully shown, so a cut-short fade jumps to
        // its starting alpha.
        val startAlpha = if (show) 0f else 1f
        val endAlpha = if (show) 1f else 0f
        val animator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, endAlpha)
        fadeAnimator = animator
        animator.duration = 400
        animator.start()
        isInAnim = true
        // The listener is attached after start(), which is safe because the 400 ms animation
        // cannot end before this call returns.
        animator.addListener(FadeAnimationListener(show, this))

    }

    /**
     * While paused (HdVideoControl passes true on pause, error and end, false once playing), the
     * button shows the play icon, and the pause icon otherwise.
     */
    fun setPlayState(paused: Boolean) {
        if (!paused) {
            playBtnView.setImageResource(R.drawable.player_pause)
        } else {
            playBtnView.setImageResource(R.drawable.player_playing)
        }
    }

    /** The control's own foot events: lock, back, a finished speed change and a seek. */
    interface OnHdControlFootListener {
        val lockListener: ControlView.OnHdControlLockListener
        fun onBackEvent()
        fun onSpeedChangeFinished(speed: Float)
        fun onSeek(position: Int, isFromUser: Boolean)
    }

    /**
     * Replaces any earlier listener; every click and slider callback reads this field at event
     * time.
     */
    fun setHdControlFootListener(onHdControlFootListener: HdControlListener) {
        this.listener = onHdControlFootListener
    }

    /**
     * Unlike setPlayedTimeLocked, this leaves canSeek as it is.
     */
    fun setPlayProgress(progress: Int) {
        playedTimeTextView.text = TimeUtils.toDuration(progress)
        seekBarView.progress = progress
    }

    fun setSpeed(speed: Float) {
        val speedText = findViewById<AppCompatTextView>(R.id.speed)!!
        // A speed of 1f restores the default label; otherwise Kotlin's Float formatting gives 1.5f
        // as "1.5X" and 2f as "2.0X".
        speedText.text = if (speed == 1f) "倍速" else "${speed}X"
    }

    /**
     * Does nothing when the volume views were not built; otherwise shows them and sets a value in
     * the slider's 0–100 range.
     */
    fun setVolume(volume: Int) {
        if(!DeviceUtils.isSpecialPad()){
            return
        }
        val volumeSeekBar = findViewById<EnableSeekBar>(R.id.volume_seek_bar)!!
        volumeSeekBar.visibility = View.VISIBLE

        val volumeTextView = findViewById<AppCompatTextView>(R.id.volume)!!
        volumeTextView.visibility = View.VISIBLE
        // Set after the views are shown; being programmatic, it does not reach the listener.
        volumeSeekBar.progress = volume
    }


    /**
     * Ends a fade: a fade-out leaves the bar GONE, and both fade kinds clear isInAnim so the next
     * non-immediate request can run.
     */
    private class FadeAnimationListener(
        private val fadeIn: Boolean,
        private val controller: HdPlayerControlFoot
    ) : SimpleAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            // After a fade-out the view is GONE, so it takes no space or touches; a fade-in leaves
            // the VISIBLE set by fadeControls.
            if (!fadeIn) {
                controller.visibility = View.GONE
            }
            controller.isInAnim = false
        }
    }
}
