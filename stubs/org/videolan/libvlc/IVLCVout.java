// Stand-in for libVLC's IVLCVout (the video output the player draws into).
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;

public interface IVLCVout {
    void setVideoSurface(SurfaceTexture surfaceTexture);

    void setWindowSize(int width, int height);

    void attachViews();

    void detachViews();

    boolean areViewsAttached();
}
