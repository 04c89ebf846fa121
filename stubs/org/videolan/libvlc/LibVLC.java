// Stand-in for libVLC's LibVLC instance (no native VLC here; only VlcMediaPlayer uses it).
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    private final List<String> options;

    public LibVLC(Context context, List<String> options) { this.options = options == null ? new ArrayList<>() : options; }

    public List<String> getOptions() { return options; }

    public void release() {
    }
}
