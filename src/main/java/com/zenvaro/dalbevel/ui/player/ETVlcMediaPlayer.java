/*
 * Plays a lesson's media through LibVLC behind the BasePlayer interface. initPlayer must run
 * first, because it creates the LibVLC instance and the MediaPlayer that setDataSource,
 * attachViews and the other calls here use. initPlayer also routes VLC player events to the base
 * callbacks for first frame, end, error and time change. setDataSource wraps a path in a Media
 * object, and prepareAsync starts parsing it only once both a data source and a surface are
 * present. When parsing completes, the media is set on the player, mediaParsed is raised and
 * startPlayback is asked to run. VLC's video output reports frame sizes and hardware-decoder
 * errors back through the IVLCVout.Callback methods.
 */
package com.zenvaro.dalbevel.ui.player;

import android.net.Uri;
import android.view.TextureView;

import com.valvitec.etfilestream.EtMediaDecoder;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

public class ETVlcMediaPlayer extends BasePlayer implements IVLCVout.Callback {

    private LibVLC libVlc;
    private MediaPlayer mediaPlayer;
    private String sourceUrl;
    private Media media;

    @Override
    public void attachViews() {
        // Attaching only when no views are attached yet also keeps this object from being added as
        // a callback twice on repeated calls.
        if (!mediaPlayer.getVLCVout().areViewsAttached()) {
            IVLCVout vlcVout = mediaPlayer.getVLCVout();
            vlcVout.setVideoView(videoView);
            vlcVout.attachViews();
            mediaPlayer.getVLCVout().addCallback(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setVideoView(TextureView videoView) {
        this.videoView = videoView;
        // Keeps the display awake for as long as this TextureView is on screen.
        videoView.setKeepScreenOn(true);
    }

    @Override
    boolean isReady() {
        return mediaPlayer != null && !released;
    }

    @Override
    boolean isPlayable() {
        // Unlike isReady, this also requires the media to be parsed, so seekTo and setPlaybackRate
        // do nothing until the ParsedChanged event has arrived.
        return mediaPlayer != null && !released
                && mediaParsed;
    }

    @Override
    void play() {
        mediaPlayer.play();
    }

    @Override
    void pause() {
        mediaPlayer.pause();
    }

    @Override
    void prepareAsync() {
        // Both a data source and a surface must be present, and prepareStarted makes later calls
        // no-ops, so a media item is parsed at most once per load.
        if (hasDataSource && hasSurface && !prepareStarted) {
            prepareStarted = true;
            LogUtil.debug("VEDIO_PLAYER", "mediaPlayer.prepareAsync");
            media.parseAsync();
        }
    }

    @Override
    public long getCurrentTime() {
        // Reports 0 before initPlayer has created a player and after release.
        return isReady() ? mediaPlayer.getTime() : 0;
    }

    @Override
    public long getDuration() {
        return isReady() ? mediaPlayer.getLength() : 0;
    }

    @Override
    public void seekTo(long msec) {
        if (isPlayable()) {
            mediaPlayer.setTime(msec);
        }
    }

    @Override
    public void reload() {
        playRequested = false;
        // If an earlier load already set prepareStarted, the prepareAsync call inside
        // setDataSource is skipped; clearing the flag afterwards lets the call below start parsing
        // the new media.
        setDataSource(sourceUrl);
        prepareStarted = false;
        prepareAsync();
    }

    @Override
    public void setPlaybackRate(float rate) {
        super.setPlaybackRate(rate);
        // The VLC rate is changed only for parsed media; before that, only the base class receives
        // the value.
        if (isPlayable()) {
            mediaPlayer.setRate(rate);
        }
    }

    @Override
    public void release() {
        if (!released) {
            super.release();

            // A null libVlc means nothing was created. The player is stopped and unhooked from its
            // views before the player, the media and finally the library are released, so the
            // library is freed last.
            if (libVlc != null) {
                mediaPlayer.stop();
                IVLCVout vlcVout = mediaPlayer.getVLCVout();
                vlcVout.removeCallback(this);
                vlcVout.detachViews();
                mediaPlayer.release();
                if (media != null) {
                    media.release();
                }
                libVlc.release();
                libVlc = null;
            }
        }
    }

    @Override
    void initPlayer() {
        // Calling initPlayer again tears down the previous player and library before new ones are
        // built.
        if (libVlc != null) {
            mediaPlayer.stop();
            IVLCVout vlcVout = mediaPlayer.getVLCVout();
            vlcVout.removeCallback(this);
            vlcVout.detachViews();
            mediaPlayer.release();
            libVlc.release();
            libVlc = null;
        }

        ArrayList<String> options = new ArrayList<>();
        // Enables VLC's audio time-stretching so audio follows playback rates other than normal
        // speed.
        options.add("--audio-time-stretch");
        libVlc = new LibVLC(context, options);

        mediaPlayer = new MediaPlayer(libVlc);
        // Carries the rate already chosen over to the freshly created player.
        mediaPlayer.setRate(playbackRate);

        // setup listeners
        mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(VLCEvent event) {
                handleEvent((MediaPlayer.Event) event);
            }

            public void handleEvent(MediaPlayer.Event event) {
                switch (event.type) {
                    // 首次出现视频输出时只通知一次
                    case MediaPlayer.Event.Vout:
                        if (!firstFrameShown) {
                            firstFrameShown = true;
                            onFirstFrame();
                        }
                        break;
                    case MediaPlayer.Event.EndReached:
                        onEndReached();
                        break;
                    case MediaPlayer.Event.EncounteredError:
                        // Every VLC playback error reaches onError with code 0 and the same fixed
                        // message.
                        onError(0, "播放出错了");
                        break;
                    case MediaPlayer.Event.TimeChanged:
                        onTimeChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void prepareDecoder(int code) {
        super.prepareDecoder(code);
        // The decoder is prepared for the section at the lesson's current playing index,
        // identified by its GUID together with the lesson id.
        String sectionGuid = lesson.section.get(lesson.getPlayingSectionIndex()).getGuid();
        EtMediaDecoder.prepare_to_decode_v(ETVlcMediaPlayer.this,
                lesson.getId(), sectionGuid);
        LogUtil.debug("VEDIO_PLAYER",
                "beforePrepare: http://files.example/ftp/" + lesson.getCourseRealGuid() + "/"
                        + lesson.getId() + "/" + sectionGuid + "-3.etvx");
    }

    public void setDataSource(String path) {
        LogUtil.debug("VEDIO_PLAYER", "底层回调----setDataSource: ");
        if (!released) {
            sourceUrl = path;
            // The previous Media is kept until the new one has replaced it on the player, so the
            // player is never left holding a released object.
            Media oldMedia = media;
            media = new Media(libVlc, Uri.parse(path));
            media.setEventListener(new Media.EventListener() {
                @Override
                public void onEvent(VLCEvent event) {
                    handleMediaEvent((Media.Event) event);
                }

                public void handleMediaEvent(Media.Event event) {
                    switch (event.type) {
                        case Media.Event.ParsedChanged:
                            // ParsedChanged can arrive after release, so the released check keeps
                            // a late event from touching a released player.
                            if (media.isParsed() && !released) {
                                mediaPlayer.setMedia(media);
                                mediaParsed = true;
                                // media解析完成后再开始播放
                                startPlayback(playRequested || playWhenReady);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // Hardware decoding follows the stored preference, which onHardwareAccelerationError
            // switches off.
            media.setHWDecoderEnabled(
                    PlayerLauncher.isHwDecoderEnabled(context), false);
            mediaPlayer.setMedia(media);
            if (oldMedia != null) {
                oldMedia.release();
            }
            hasDataSource = true;
            // Parsing starts here only if a surface is already present; otherwise it waits for a
            // later prepareAsync call.
            prepareAsync();
        }
    }

    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // Only the coded width and height are kept; the visible size and sample aspect ratio are
        // ignored when the layout is updated.
        videoWidth = width;
        videoHeight = height;
        updateLayout();
    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vout) {
        // Shows an error message, saves the hardware-decoder preference as off so later loads
        // decode in software, and reports the event to analytics.
        ToastUtil.show(context, R.string.play_error3);
        PlayerLauncher.setHwDecoderEnabled(context, false);
        MobclickAgent.reportError(context, "vlc_hardware_decoder_error");
    }
}
