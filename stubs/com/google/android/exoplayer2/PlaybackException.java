// Stand-in for ExoPlayer's PlaybackException.
package com.google.android.exoplayer2;

public class PlaybackException extends Exception {
    public static final int ERROR_CODE_IO_FILE_NOT_FOUND = 2005;
    public final int errorCode;

    public PlaybackException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Only the file-not-found code is named, and any other code gives "ERROR_CODE_UNSPECIFIED".
     */
    public String getErrorCodeName() {
        return errorCode == ERROR_CODE_IO_FILE_NOT_FOUND ? "ERROR_CODE_IO_FILE_NOT_FOUND" : "ERROR_CODE_UNSPECIFIED";
    }
}
