/*
 * Counts the bytes read through a response body's source. On each read that adds bytes, it posts a
 * ProgressNotifier to the main-thread handler of its owning ProgressResponseBody.
 */
package com.zenvaro.imageloader.glide.progress;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * 包装响应体的 Source，统计已读取的字节数，并在主线程通知下载进度
 */
class ProgressSource extends ForwardingSource {
    long totalBytesRead;
    long lastBytesRead;
    final ProgressResponseBody owner;


    ProgressSource(ProgressResponseBody owner, Source source) {
        super(source);
        this.owner = owner;
    }


    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // A read of -1 means end of stream and adds nothing to the total.
        totalBytesRead += bytesRead == -1 ? 0 : bytesRead;
        // Notifies only when the total has changed, so the final -1 read, or a read of zero bytes,
        // posts nothing. No listener means no posts.
        if (owner.listener != null && lastBytesRead != totalBytesRead) {
            lastBytesRead = totalBytesRead;
            ProgressResponseBody.handler.post(new ProgressNotifier(this));
        }
        return bytesRead;
    }

}
