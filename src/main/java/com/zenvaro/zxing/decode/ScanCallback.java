package com.zenvaro.zxing.decode;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * What ScanManager reports: a camera that could not be started (false), and each decoded code.
 */
public interface ScanCallback {

    void onInitResult(boolean success);

    /**
     * @param barcode     the scanned area as a bitmap, or null
     * @param scaleFactor the ratio of barcode's size to the preview frame's
     */
    void onScanResult(Result result, Bitmap barcode, float scaleFactor);
}
