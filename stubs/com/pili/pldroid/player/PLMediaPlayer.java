// Stand-in for PLDroidPlayer's PLMediaPlayer (no decoder here): a media clock. prepareAsync posts
// prepared (with a 1280x720 size); while started the position advances with the looper clock at
// the play speed, and at the end completion fires. Media is taken to last DURATION_MS; a missing
// local file reports an IO error instead.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;

public class PLMediaPlayer {
    public static final long DURATION_MS = 600_000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLOnPreparedListener onPrepared;
    private PLOnInfoListener onInfo;
    private PLOnErrorListener onError;
    private PLOnVideoSizeChangedListener onVideoSize;
    private PLOnCompletionListener onCompletion;
    private String source;
    private boolean prepared;
    private boolean playing;
    private long basePosition;
    private long startedAt;
    private float speed = 1f;
    private final Runnable complete = () -> {
        basePosition = DURATION_MS;
        playing = false;
        if (onCompletion != null) onCompletion.onCompletion();
    };

    /**
     * The context and options are ignored, so no AVOptions setting changes anything here, whereas
     * the library configures its player from them.
     */
    public PLMediaPlayer(Context context, AVOptions options) {
    }

    public void setOnPreparedListener(PLOnPreparedListener l) { onPrepared = l; }

    public void setOnInfoListener(PLOnInfoListener l) { onInfo = l; }

    public void setOnErrorListener(PLOnErrorListener l) { onError = l; }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener l) { onVideoSize = l; }

    public void setOnCompletionListener(PLOnCompletionListener l) { onCompletion = l; }

    public void setDataSource(String path) { source = path; }

    /**
     * The surface is ignored and nothing is drawn, unlike the library, which renders the video
     * frames onto it.
     */
    public void setSurface(Surface surface) {
    }

    public void prepareAsync() {
        handler.post(() -> {
            String path = source == null ? "" : source;
            boolean local = !path.contains("://") || path.startsWith("file://");
            if (path.isEmpty() || local && !new File(path.replaceFirst("^file://", "")).exists()) {
                if (onError != null) onError.onError(PLOnErrorListener.ERROR_CODE_IO_ERROR);
                return;
            }
            prepared = true;
            // Every playable source reports a fixed 1280x720 size and a DURATION_MS length here,
            // not the real dimensions and duration of the media as the library does.
            if (onVideoSize != null) onVideoSize.onVideoSizeChanged(1280, 720);
            if (onPrepared != null) onPrepared.onPrepared(0);
        });
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (onInfo != null) onInfo.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        schedule();
    }

    public void pause() {
        if (!playing) return;
        basePosition = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
    }

    public boolean isPlaying() { return playing; }

    public void seekTo(long msec) {
        basePosition = Math.max(0, Math.min(msec, DURATION_MS));
        startedAt = SystemClock.uptimeMillis();
        if (playing) schedule();
    }

    public void setPlaySpeed(float value) {
        basePosition = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        speed = value;
        if (playing) schedule();
    }

    public long getCurrentPosition() {
        if (!playing) return basePosition;
        return Math.min(DURATION_MS, basePosition + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
    }

    public long getDuration() { return prepared ? DURATION_MS : 0; }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
    }

    private void schedule() {
        handler.removeCallbacks(complete);
        handler.postDelayed(complete, (long) ((DURATION_MS - getCurrentPosition()) / speed));
    }
}
