// Stand-in for ijkplayer's IjkMediaPlayer (no FFmpeg here): a media clock. prepareAsync posts
// prepared (with a 1280x720 size and the rendering-start info); while started the position
// advances with the looper clock at the set speed, and at the end completion fires. Media is
// taken to last DURATION_MS; a missing local file reports an IO error instead.
package tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final long DURATION_MS = 600_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private OnVideoSizeChangedListener onVideoSize;
    private String dataSource;
    private Surface surface;
    private boolean prepared;
    private boolean playing;
    private long basePosition;
    private long startedAt;
    private float speed = 1f;
    private final Runnable complete = () -> {
        basePosition = DURATION_MS;
        playing = false;
        if (onCompletion != null) onCompletion.onCompletion(this);
    };

    /**
     * Does nothing here, whereas ijkplayer sets the native log level.
     */
    public static void native_setLogLevel(int level) {
    }

    /**
     * Only stored for getOption; ijkplayer hands options to FFmpeg before prepare.
     */
    public void setOption(int category, String name, long value) { options.put(category + ":" + name, value); }

    public void setOption(int category, String name, String value) { options.put(category + ":" + name, value); }

    public Object getOption(int category, String name) { return options.get(category + ":" + name); }

    public void setAudioStreamType(int streamType) {
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSize = l; }

    public void setDataSource(String path) { dataSource = path; }

    public String getDataSource() { return dataSource; }

    public void setSurface(Surface surface) { this.surface = surface; }

    public void prepareAsync() {
        handler.post(() -> {
            String path = dataSource == null ? "" : dataSource;
            boolean local = !path.contains("://") || path.startsWith("file://");
            if (path.isEmpty() || local && !new File(path.replaceFirst("^file://", "")).exists()) {
                if (onError != null) onError.onError(this, MEDIA_ERROR_IO, 0);
                return;
            }
            prepared = true;
            if (onVideoSize != null) onVideoSize.onVideoSizeChanged(this, 1280, 720, 1, 1);
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        scheduleCompletion();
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
        if (playing) scheduleCompletion();
    }

    public void setSpeed(float speed) {
        basePosition = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        if (playing) scheduleCompletion();
    }

    public long getCurrentPosition() {
        if (!playing) return basePosition;
        return Math.min(DURATION_MS, basePosition + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
    }

    public long getDuration() { return prepared ? DURATION_MS : 0; }

    /**
     * A fixed 512 KiB while playing, not a measured network rate as in ijkplayer.
     */
    public long getTcpSpeed() { return playing ? 512 * 1024 : 0; }

    /**
     * Leaves the bitmap untouched and just reports prepared, unlike ijkplayer, which copies the
     * current frame into it.
     */
    public boolean getCurrentFrame(Bitmap bitmap) { return prepared; }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(complete);
        handler.postDelayed(complete, (long) ((DURATION_MS - getCurrentPosition()) / speed));
    }
}
