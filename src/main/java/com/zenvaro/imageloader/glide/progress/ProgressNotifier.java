/*
 * A Runnable posted to the main thread that hands a ProgressSource's byte count, plus its owner's
 * url and content length, to the owner's listener.
 */
package com.zenvaro.imageloader.glide.progress;

class ProgressNotifier implements Runnable {
    final ProgressSource source;

    ProgressNotifier(ProgressSource source) {
        this.source = source;
    }

    @Override
    public void run() {
        // totalBytesRead is read when run() executes, so it can be higher than it was when this
        // was posted.
        ProgressResponseBody.ProgressListener listener = source.owner.listener;
        listener.onProgress(source.owner.url, source.totalBytesRead, source.owner.contentLength());
    }
}
