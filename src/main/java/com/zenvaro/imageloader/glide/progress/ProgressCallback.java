package com.zenvaro.imageloader.glide.progress;

/**
 * Called on the main thread. is_finish becomes 1 once percentage reaches 100.
 */
public interface ProgressCallback {
    /**
     * @param is_finish 是否完成，1 表示完成，0 表示未完成
     * @param percentage 下载进度百分比
     */
    void onProgress(int is_finish, int percentage);

}
