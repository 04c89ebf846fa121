// Stand-in for libVLC's MediaPlayer (no native VLC here): a media clock. play() reports Opening,
// Vout, LengthChanged and Playing; time advances with the looper clock at the rate, and at the end
// EndReached fires. Media is taken to last DURATION_MS; a missing local file reports
// EncounteredError instead.
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class MediaPlayer {
    public static final long DURATION_MS = 600_000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Media media;
    private EventListener listener;
    private String aspectRatio;
    private float scale;
    private float rate = 1f;
    private boolean playing;
    private boolean opened;
    private long baseTime;
    private long startedAt;
    private boolean viewsAttached;
    private final Runnable end = () -> {
        baseTime = DURATION_MS;
        playing = false;
        fire(Event.EndReached, 0);
    };
    private final IVLCVout vout = new IVLCVout() {
        // The surface and window size are ignored, so no video is drawn, unlike libVLC, which
        // renders into the given surface; attaching views only flips the flag that
        // areViewsAttached reports.
        @Override public void setVideoSurface(SurfaceTexture surfaceTexture) { }
        @Override public void setWindowSize(int width, int height) { }
        @Override public void attachViews() { viewsAttached = true; }
        @Override public void detachViews() { viewsAttached = false; }
        @Override public boolean areViewsAttached() { return viewsAttached; }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) { this.listener = listener; }

    public Media getMedia() { return media; }

    public void setMedia(Media media) {
        this.media = media;
        opened = false;
        baseTime = 0;
    }

    public IVLCVout getVLCVout() { return vout; }

    public String getAspectRatio() { return aspectRatio; }

    /**
     * Aspect ratio and scale are only stored here and change no output.
     */
    public void setAspectRatio(String aspect) { aspectRatio = aspect; }

    public float getScale() { return scale; }

    public void setScale(float scale) { this.scale = scale; }

    public float getRate() { return rate; }

    public void setRate(float rate) {
        baseTime = getTime();
        startedAt = SystemClock.uptimeMillis();
        this.rate = rate;
        if (playing) schedule();
    }

    public boolean isPlaying() { return playing; }

    public void play() {
        if (playing || media == null) return;
        if (!opened) {
            String path = String.valueOf(media.getUri());
            boolean local = !path.contains("://") || path.startsWith("file://");
            fire(Event.Opening, 0);
            if (local && !new File(path.replaceFirst("^file://", "")).exists()) {
                fire(Event.EncounteredError, 0);
                return;
            }
            opened = true;
            media.onEvent(Media.Event.ParsedChanged);
            fire(Event.Vout, 1);
            fire(Event.LengthChanged, DURATION_MS);
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        fire(Event.Playing, 0);
        schedule();
    }

    public void pause() {
        if (!playing) return;
        baseTime = getTime();
        playing = false;
        handler.removeCallbacks(end);
        fire(Event.Paused, 0);
    }

    public void stop() {
        playing = false;
        handler.removeCallbacks(end);
        fire(Event.Stopped, 0);
    }

    public long getTime() {
        // Time is computed from the clock on each call, and no TimeChanged or PositionChanged
        // event is ever fired, whereas libVLC's player sends them while playing; a listener
        // waiting on them hears nothing.
        if (!playing) return baseTime;
        return Math.min(DURATION_MS, baseTime + (long) ((SystemClock.uptimeMillis() - startedAt) * rate));
    }

    public void setTime(long time) {
        baseTime = Math.max(0, Math.min(time, DURATION_MS));
        startedAt = SystemClock.uptimeMillis();
        if (playing) schedule();
    }

    public long getLength() { return opened ? DURATION_MS : 0; }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        listener = null;
    }

    private void schedule() {
        handler.removeCallbacks(end);
        handler.postDelayed(end, (long) ((DURATION_MS - getTime()) / rate));
    }

    private void fire(int type, long arg) {
        if (listener != null) listener.onEvent(new Event(type, arg));
    }

    public static class Event extends VLCEvent {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int LengthChanged = 0x111;
        public static final int Vout = 0x114;
        private final long arg;

        public Event(int type, long arg) {
            super(type);
            this.arg = arg;
        }

        public long getTimeChanged() { return arg; }

        public long getLengthChanged() { return arg; }

        public int getVoutCount() { return (int) arg; }

        public float getBuffering() { return arg; }
    }

    public interface EventListener {
        void onEvent(Event event);
    }
}
