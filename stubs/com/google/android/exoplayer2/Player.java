// Stand-in for ExoPlayer's Player: its states and listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.video.VideoSize;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Only four callbacks exist here, while ExoPlayer's Listener has many more.
     */
    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onRenderedFirstFrame() {
        }

        default void onVideoSizeChanged(VideoSize videoSize) {
        }

        default void onPlayerError(PlaybackException error) {
        }
    }
}
