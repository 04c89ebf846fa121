// Stand-in for ExoPlayer's SimpleExoPlayer (no decoders here): a media clock. prepare() posts
// BUFFERING then READY (with a 1280x720 size and the first frame); while playWhenReady the
// position advances with the looper clock at the set speed, and at the end ENDED is reported.
// Media is taken to last DURATION_MS; a missing local file reports a PlaybackException instead.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.video.VideoSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    /**
     * Every item lasts ten minutes here, while ExoPlayer reads the real duration from the media.
     */
    public static final long DURATION_MS = 600_000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.Listener> listeners = new ArrayList<>();
    private MediaItem item;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long basePosition;
    private long startedAt;
    private float speed = 1f;
    private final Runnable end = () -> {
        basePosition = DURATION_MS;
        setState(STATE_ENDED);
    };

    private SimpleExoPlayer() {
    }

    public void addListener(Player.Listener listener) { listeners.add(listener); }

    public void removeListener(Player.Listener listener) { listeners.remove(listener); }

    public void setMediaItem(MediaItem mediaItem) { item = mediaItem; }

    /**
     * The surface is ignored, and no frames are drawn.
     */
    public void setVideoSurface(Surface surface) {
    }

    public void prepare() {
        // Only an empty uri or a missing local file reports an error here, and remote uris reach
        // READY without any network access.
        handler.post(() -> {
            String path = item == null || item.uri == null ? "" : String.valueOf(item.uri);
            boolean local = !path.contains("://") || path.startsWith("file://");
            if (path.isEmpty() || local && !new File(path.replaceFirst("^file://", "")).exists()) {
                PlaybackException e = new PlaybackException("cannot open " + path, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
                for (Player.Listener l : new ArrayList<>(listeners)) l.onPlayerError(e);
                return;
            }
            setState(STATE_BUFFERING);
            for (Player.Listener l : new ArrayList<>(listeners)) l.onVideoSizeChanged(new VideoSize(1280, 720));
            setState(STATE_READY);
            for (Player.Listener l : new ArrayList<>(listeners)) l.onRenderedFirstFrame();
            if (playWhenReady) run();
        });
    }

    public boolean getPlayWhenReady() { return playWhenReady; }

    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) return;
        basePosition = getCurrentPosition();
        playWhenReady = play;
        if (play && state == STATE_READY) run(); else handler.removeCallbacks(end);
    }

    public int getPlaybackState() { return state; }

    public long getCurrentPosition() {
        if (!playWhenReady || state != STATE_READY) return basePosition;
        return Math.min(DURATION_MS, basePosition + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
    }

    /**
     * This gives 0 when idle, where ExoPlayer gives C.TIME_UNSET for an unknown duration.
     */
    public long getDuration() { return state == STATE_IDLE ? 0 : DURATION_MS; }

    public void seekTo(long positionMs) {
        basePosition = Math.max(0, Math.min(positionMs, DURATION_MS));
        if (playWhenReady && state == STATE_READY) run();
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        basePosition = getCurrentPosition();
        speed = parameters.speed;
        if (playWhenReady && state == STATE_READY) run();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }

    private void run() {
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(end);
        handler.postDelayed(end, (long) ((DURATION_MS - basePosition) / speed));
    }

    private void setState(int newState) {
        state = newState;
        for (Player.Listener l : new ArrayList<>(listeners)) l.onPlaybackStateChanged(newState);
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() { return new SimpleExoPlayer(); }
    }
}
