// Stand-in for libVLC's Media: a uri with its decoder choice and event listener.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class Media {
    private final Uri uri;
    private boolean hwDecoder = true;
    private EventListener listener;

    public Media(LibVLC libVLC, Uri uri) { this.uri = uri; }

    public Uri getUri() { return uri; }

    /**
     * The force flag is ignored and no decoder is set up; libVLC's Media turns this choice into
     * decoder options.
     */
    public void setHWDecoderEnabled(boolean enabled, boolean force) { hwDecoder = enabled; }

    public boolean isHWDecoderEnabled() { return hwDecoder; }

    public void setEventListener(EventListener listener) { this.listener = listener; }

    public void release() {
    }

    /** Parsing needs no work here: ParsedChanged follows on the main looper. */
    public boolean parseAsync() {
        new Handler(Looper.getMainLooper()).post(() -> onEvent(Event.ParsedChanged));
        return true;
    }

    void onEvent(int type) {
        if (listener != null) listener.onEvent(new Event(type));
    }

    public static class Event extends VLCEvent {
        public static final int MetaChanged = 0;
        public static final int SubItemAdded = 1;
        public static final int DurationChanged = 2;
        public static final int ParsedChanged = 3;
        public static final int StateChanged = 5;

        public Event(int type) { super(type); }
    }

    public interface EventListener {
        void onEvent(Event event);
    }
}
