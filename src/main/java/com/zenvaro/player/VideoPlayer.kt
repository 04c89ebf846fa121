/*
 * Wraps one of several playback engines behind IVideoPlayer, picking the engine from the
 * MediaPlayerType given at construction and building a new one on every open. Opening releases the
 * previous engine, attaches the stored SurfaceTexture and data source, and starts async
 * preparation. The engine's PlayListener then drives the integer state and forwards events to the
 * registered Callback. Play and pause go through setPlayOrPause, which combines a user pause flag
 * with a lifecycle pause flag so that either one keeps playback stopped. On errors the engine is
 * released and the same Video is reopened up to MAX_RETRY_NUM times unless a frame had already
 * rendered, and a main-looper Handler sends position ticks once rendering begins.
 */
package com.zenvaro.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.util.Log
import android.view.TextureView
import com.jd100.Ezmfp
import kotlin.math.max
import kotlin.math.min

class VideoPlayer(
    context: Context,
    private val mediaPlayerType: IVideoPlayer.MediaPlayerType
) :
    IVideoPlayer {
    private var context: Context
    private val screenWidth: Int
    private val screenHeight: Int
    /**
     * playerLog is handed to engines when they are created, while videoLog gates this class's own
     * output; init seeds videoLog from ByteFormatter.isLogEnabled.
     */
    private var playerLog = false
    private var videoLog = false
    private var mediaPlayer: PlayerEngine? = null
    private var surfaceTexture: SurfaceTexture? = null
    // 播放状态：-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成
    private var state = 0
    override var playState: Int
        get() = state
        private set(value) {
            state = value
        }
    /**
     * isOnPause is set by the lifecycle onPause/onResume and isUserPause by pause/play; playback
     * starts or resumes only while both are false.
     */
    private var isOnPause = false
    private var isUserPause = false
    /**
     * Last requested speed, kept across retries and reapplied on the first rendered frame.
     */
    private var speed = 1F
    private var swDecode = true
    /**
     * Delay in milliseconds between position callbacks.
     */
    private var intervalTime = 500L
    private var textureView: TextureView? = null
    private var onVideoPlayListener: IVideoPlayer.Callback? = null
    /**
     * Last size reported by the engine, reused by setVideoWithHeight and as the frame size for
     * screenShot.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Layout bounds from setVideoWithHeight; while null, the screen size is used instead.
     */
    private var maxVideoWidth:Int? = null
    private var maxVideoHeight:Int? = null
    private var video: Video? = null
    private var retryNum = 0
    /**
     * True once the current engine has rendered a frame; errors after that point are reported
     * rather than retried.
     */
    private var isPlayStart = false
    /**
     * Each tick reports the position and schedules the next one, so ticks repeat every
     * intervalTime until stopTimeHandler runs in release.
     */
    private val timeHandler: Handler = Handler(context.mainLooper) { msg ->
        if (msg.what == MESSAGE_LOOPER) {
            onPlayTimeChanged()
            startTimeHandler()
        }
        false
    }

    init {
        this.context = context
        // Screen size is read from the context that was passed in; after that, only the
        // application context is kept.
        val size = ByteFormatter.getScreenSize(context)
        screenWidth = size.x
        screenHeight = size.y
        this.context = context.applicationContext
        videoLog = ByteFormatter.isLogEnabled(this.context)
    }

    /**
     * True only in states 2, 3 and 4 with an engine present; for example, after completion (5),
     * play, pause and ticks are ignored until rePlay moves the state to 4.
     */
    private fun canHandlePlay(): Boolean {
        return isInPlaybackState() && state != 5
    }

    /**
     * playerLog and swDecode are read here, so changes to them apply from the next open; the else
     * branch covers ANDROID_PLAYER.
     */
    private fun createMediaPlayer(): PlayerEngine {
        return when (mediaPlayerType) {
            IVideoPlayer.MediaPlayerType.EXO_PLAYER -> ExoPlayerEngine(context)
            IVideoPlayer.MediaPlayerType.PL_PLAYER -> PiliMediaPlayer(context, playerLog, swDecode)
            IVideoPlayer.MediaPlayerType.IJK_PLAYER -> IjkPlayerEngine(playerLog, swDecode)
            IVideoPlayer.MediaPlayerType.VLC_PLAYER -> VlcMediaPlayer(context, playerLog, swDecode)
            else -> SystemPlayer()
        }
    }

    /**
     * noUseCache is 0 on a first open and 1 on a retry.
     */
    private fun getUrl(video: Video, noUseCache: Int): String {
        return Ezmfp.getSourceUrl(
            video.sectionId,
            video.username,
            video.sectionKey,
            video.localPath,
            video.videoUrls,
            noUseCache
        )
    }

    private fun handlePlayError(err: Int, errMsg: String?) {
        // Tear down the failed engine first so the retry's open, or the idle state reported below,
        // starts from state 0. release() clears isPlayStart, so whether anything had rendered is
        // read before it.
        val playStarted = isPlayStart
        release()
        // Both flags stay true for non-section videos, so only playStarted and the retry count
        // decide.
        var deleteSuccess = true
        var isCacheSpaceEnough = true
        val isSectionVideo = video?.isSectionVideo() == true
        // A false result from freeSpace on the temp dir rules out a retry and selects the
        // write-failure message; a false result for the cache dir against PLAY_MIN_SPACE only
        // changes the message.
        if (isSectionVideo) {
            //如果temp bt空间不足，不尝试重试
            deleteSuccess = ByteFormatter.freeSpace(Ezmfp.getTempDir(), 0L)
            //缓存空间不足时提示清理缓存
            isCacheSpaceEnough = ByteFormatter.freeSpace(Ezmfp.getCacheDir(), PLAY_MIN_SPACE)
        }
        // With MAX_RETRY_NUM = 2, the first error sets retryNum to 1 and retries, and the second
        // sets it to 2 and retries. The third finds 2 < 2 false and reports the error. onPrepared
        // resets the count.
        if (deleteSuccess && !playStarted && retryNum < MAX_RETRY_NUM) {
            retryNum++
            log("播放出错第 $retryNum 次重试")
            retry()
        } else {
            retryNum = 0
            playState = -1
            var msg = errMsg
            // The write-failure message takes priority over the low-storage message; otherwise the
            // engine's own message is passed on.
            if (!deleteSuccess) {
                msg = "播放出错(文件写入失败，请重启设备后重试)"
            } else if (!isCacheSpaceEnough) {
                msg = "播放出错(内部存储空间不足，请清理缓存后重试)"
            }
            onVideoPlayListener?.onPlayError(err, msg)
        }
    }

    private fun log(msg: Any) {
        if (videoLog) {
            Log.d(
                TAG, msg.toString()
            )
        }
    }

    /**
     * Silent outside states 2–4, so ticks that keep running after completion report nothing.
     */
    private fun onPlayTimeChanged() {
        if (canHandlePlay()) {
            onVideoPlayListener?.onPlayTimeChange(currentPosition, duration)
        }
    }

    /**
     * Always starts from a released engine and state 0, which prepareAsync requires.
     */
    private fun open(video: Video, isRetry: Boolean) {
        release()
        this.video = video
        mediaPlayer = createMediaPlayer()
        mediaPlayer?.createPlayer()
        log("mediaPlayer.createPlayer")
        // If the surface is not ready yet, onSurfaceTextureAvailable attaches it later.
        if (surfaceTexture != null) {
            mediaPlayer?.setSurfaceTexture(surfaceTexture!!)
        }

        mediaPlayer?.setPlayListener(object : PlayerEngine.PlayListener {
            override fun onPrepared() {
                log("mediaPlayer.onPrepared ")
                retryNum = 0
                playState = 2
                // The seek comes after state 2 is set, because seekToTime is ignored outside
                // playback states.
                if (video.playPoint > 0) {
                    seekToTime(video.playPoint)
                }
                onVideoPlayListener?.onDurationReady(duration)
                // If either pause flag is set, setPlayOrPause(false) does nothing here, and the
                // player waits in state 2 for play or onResume.
                setPlayOrPause(!isUserPause && !isOnPause)
            }

            override fun onCompletion() {
                // Listeners get onPause before onCompletion when playback ends while playing;
                // state 5 then blocks play and pause until rePlay.
                if (playState == 3) {
                    onVideoPlayListener?.onPause()
                }
                playState = 5
                onVideoPlayListener?.onCompletion()
            }

            override fun onBufferingEnd() {
                onVideoPlayListener?.onBufferEnd()
            }

            override fun onBufferingStart() {
                onVideoPlayListener?.onBufferStart()
            }

            override fun onRenderStart() {
                // Runs once per open because release clears isPlayStart. It starts the ticks and
                // applies the stored speed, since setSpeed reaches the engine only in playback
                // states.
                if (!isPlayStart) {
                    isPlayStart = true
                    onVideoPlayListener?.onPlayStart()
                    onPlayTimeChanged()
                    startTimeHandler()
                    setSpeed(speed)
                }
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                fixTextureViewLayout(width, height)
                onVideoPlayListener?.onVideoSizeChanged(width, height)
            }

            override fun onError(err: Int, errMsg: String) {
                log("play error $err and $errMsg")
                handlePlayError(err, errMsg)
            }
        })

        // A retry keeps the user's pause choice and the current speed; a new open resets the
        // pause, and a speed of 0 or less keeps the previous one.
        if (!isRetry) {
            isUserPause = false
            if (video.speed > 0) {
                speed = video.speed
            }
        }
        log(video)
        // Section videos get their URL from Ezmfp.getSourceUrl; other videos use videoUrls
        // unchanged.
        if (video.isSectionVideo()) {
            setDataSource(getUrl(video, if (isRetry) 1 else 0))
        } else {
            setDataSource(video.videoUrls)
        }
    }

    /**
     * Only moves the state from 0 to 1, so each open prepares at most once.
     */
    private fun prepareAsync() {
        if (playState == 0) {
            log("mediaPlayer.prepareAsync")
            playState = 1
            mediaPlayer?.prepareAsync()
        }
    }

    private fun setDataSource(path: String) {
        log("mediaPlayer.setDataSource:$path")
        // A failing setDataSource is only printed, and preparation is still requested.
        try {
            mediaPlayer?.setDataSource(path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        prepareAsync()
    }

    /**
     * The state changes only on a real transition: play when not already in 3, pause only from 3.
     * Repeated calls therefore fire no duplicate onPlay or onPause. Returns whether the player is
     * now playing.
     */
    private fun setPlayOrPause(play: Boolean): Boolean {
        if (canHandlePlay()) {
            if (play && state != 3) {
                playState = 3
                log("mediaPlayer.play")
                mediaPlayer?.play()
                onVideoPlayListener?.onPlay()
            } else if (!play && state == 3) {
                playState = 4
                log("mediaPlayer.pause")
                mediaPlayer?.pause()
                onVideoPlayListener?.onPause()
            }
        }
        return state == 3
    }

    private fun startTimeHandler() {
        // Removing pending messages first keeps at most one tick queued, so a second call restarts
        // the delay instead of doubling the rate.
        timeHandler.removeMessages(MESSAGE_LOOPER)
        timeHandler.sendEmptyMessageDelayed(MESSAGE_LOOPER, intervalTime)
    }

    private fun stopTimeHandler() {
        timeHandler.removeMessages(MESSAGE_LOOPER)
    }

    /**
     * The longer side of the bounds is passed first and the shorter second, so a 1080×1920 bound
     * gives 1920, 1080 in either orientation. The fitted size goes to both the TextureView layout
     * params and the engine.
     */
    fun fixTextureViewLayout(videoWidth: Int, videoHeight: Int) {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        val screenWidth = maxVideoWidth ?: screenWidth
        val screenHeight = maxVideoHeight ?: screenHeight
        val videoSize =
            VideoSizeCalculator.getFitSize(
                1, max(screenWidth, screenHeight), min(
                    screenWidth, screenHeight
                ), videoWidth, videoHeight
            )
        val params = textureView?.layoutParams
        params?.width = videoSize.width
        params?.height = videoSize.height
        textureView?.layoutParams = params
        textureView?.requestLayout()
        mediaPlayer?.setVideoSize(videoSize.width, videoSize.height)
    }

    /**
     * True for states 2 to 5 while an engine exists.
     */
    fun isInPlaybackState(): Boolean {
        return (mediaPlayer != null && state != -1 && state != 0 && state != 1)
    }

    override val isPlaying: Boolean
        get() = state == 3

    override val tcpSpeed: Long
        get() {
            // -1 when there is no engine.
            return mediaPlayer?.getTcpSpeed() ?: -1
        }

    override val currentPosition: Int
        get() {
            // 0 outside playback states, for example while preparing.
            return if (isInPlaybackState() && mediaPlayer != null) {
                mediaPlayer!!.getCurrentPosition()
            } else 0
        }

    override val duration: Int
        get() {
            return if (isInPlaybackState() && mediaPlayer != null) {
                mediaPlayer!!.getDuration()
            } else 0
        }

    fun mediaPlayerType(): IVideoPlayer.MediaPlayerType {
        return mediaPlayerType
    }

    override fun onPause() {
        isOnPause = true
        setPlayOrPause(false)
    }

    /**
     * With autoPlay set, playback resumes unless the user had paused. Returns isUserPause so the
     * caller can tell a user pause from a lifecycle one.
     */
    override fun onResume(autoPlay: Boolean): Boolean {
        isOnPause = false
        if (autoPlay) {
            setPlayOrPause(!isUserPause)
        }
        return isUserPause
    }

    override fun openVideo(video: Video) {
        // Reset so each new video gets its full set of retries.
        retryNum = 0
        if (video.isSectionVideo()) {
            ByteFormatter.prepareDirs(Ezmfp.getCacheDir(),Ezmfp.getTempDir())
        }
        open(video, false)
    }

    override fun pause() {
        isUserPause = true
        setPlayOrPause(false)
    }

    override fun play() {
        isUserPause = false
        setPlayOrPause(!isOnPause)
    }

    fun rePlay() {
        // Setting state 4 lets canHandlePlay pass after completion (5), so both the seek to 0 and
        // play() take effect.
        if (isInPlaybackState()) {
            isUserPause = false
            playState = 4
            seekToTime(0)
            play()
        }
    }

    override fun release() {
        // Without an engine, this only resets the state to 0. With one, a playing listener gets
        // onPause, the engine is released, the first-render flag is cleared and ticks stop.
        if (mediaPlayer != null) {
            if (state == 3) {
                onVideoPlayListener?.onPause()
            }
            playState = 0
            log("mediaPlayer.release")
            mediaPlayer!!.release()
            isPlayStart = false
            stopTimeHandler()
        }
        playState = 0
        mediaPlayer = null
    }

    fun retry() {
        if (video != null) {
            // For section videos, Ezmfp.restartServer must return 1; anything else reports error
            // -2 and skips the reopen.
            if (video!!.isSectionVideo() && Ezmfp.restartServer(context) != 1) {
                log("start serverError")
                onVideoPlayListener?.onPlayError(-2, "播放服务启动失败")
                return
            }
            open(video!!, true)
        }
    }

    override fun screenShot(): Bitmap? {
        var bitmap: Bitmap? = null
        if (isInPlaybackState()) {
            // The engine capture at the last video size is tried first, with the TextureView
            // bitmap as the fallback; the result is null outside playback states.
            bitmap = mediaPlayer?.captureFrame(videoWidth, videoHeight)
            if (bitmap == null && textureView != null) {
                bitmap = textureView!!.bitmap
            }
        }
        return bitmap
    }

    override fun seekToTime(position: Int) {
        if (isInPlaybackState()) {
            mediaPlayer?.seekToTime(position)
        }
    }

    fun setIntervalTime(intervalTime: Long) {
        // Takes effect when the next tick is scheduled.
        this.intervalTime = intervalTime
    }


    /**
     * 设置日志
     *
     * @param videoLog   打印videoPlayer日志
     * @param playerLog 打印player日志,部分播放器支持
     */
    fun setLogEnable(videoLog: Boolean, playerLog: Boolean) {
        this.videoLog = videoLog
        // Engines read playerLog only when they are created, so the change applies from the next
        // open.
        this.playerLog = playerLog
    }

    override fun setOnVideoPlayListener(onVideoPlayListener: IVideoPlayer.Callback) {
        this.onVideoPlayListener = onVideoPlayListener
    }

    override fun setSpeed(speed: Float) {
        this.speed = speed
        if (isInPlaybackState()) {
            mediaPlayer?.setSpeed(speed)
        }
    }

    fun setSwDecode(swDecode: Boolean) {
        // Read only by createMediaPlayer, so the change applies from the next open.
        this.swDecode = swDecode
    }

    override fun setTextureView(textureView: TextureView) {
        this.textureView = textureView
        this.textureView!!.keepScreenOn = true
        this.textureView!!.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // Stored so that engines created later get the surface in open; any current engine
                // gets it now.
                this@VideoPlayer.surfaceTexture = surfaceTexture
                mediaPlayer?.setSurfaceTexture(surfaceTexture)
            }

            override fun onSurfaceTextureSizeChanged(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            // Returning false tells TextureView not to release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        })
    }

    override fun setVideoWithHeight(width: Int, height: Int) {
        this.maxVideoWidth = width
        this.maxVideoHeight = height
        // A height of 0 or less stores the bounds without relayout; before the first size
        // callback, videoWidth and videoHeight are still 0.
        if(height>0){
            fixTextureViewLayout(videoWidth, videoHeight)
        }
    }

    override fun supportSpeed(): Boolean {
        // With no engine, a new one of the configured type is built only to answer the question,
        // and it is not stored.
        return mediaPlayer?.supportSpeed()?:createMediaPlayer().supportSpeed()
    }

    companion object {
        private const val TAG = "VIDEO_PLAYER"
        private const val MESSAGE_LOOPER = 1
        /**
         * 50 MiB, that is 52,428,800 bytes.
         */
        private const val PLAY_MIN_SPACE = 50 * 1024 * 1024L

        //最大重试次数
        private const val MAX_RETRY_NUM = 2
    }
}
