// Stand-in for ExoPlayer's C: the constant for an unset time or duration.
package com.google.android.exoplayer2;

public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
