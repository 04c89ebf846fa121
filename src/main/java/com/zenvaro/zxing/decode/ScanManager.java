/*
 * Couples a SurfaceView's lifecycle with the caller's resume/pause calls: the camera opens only
 * once a surface exists and the manager is resumed, whichever of the two comes second. Preview
 * frames are requested one at a time. Each frame's bytes go to a worker HandlerThread, which crops
 * them to the viewfinder's frame and decodes them with ZXing. It then either asks the main thread
 * for the next frame or posts the result there. Once a code is found no further frame is
 * requested, so scanning stops until the camera is started again. stopCamera tears down both the
 * camera and the worker thread and can be called any number of times.
 */
package com.zenvaro.zxing.decode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenvaro.zxing.view.ViewfinderView;

/**
 * Runs the back camera into a SurfaceView and decodes preview frames (the part under the
 * viewfinder's frame) on a worker thread until a code is found, which goes to the callback on the
 * main thread. resume() starts it, pause() stops it and frees the camera.
 */
public class ScanManager implements SurfaceHolder.Callback {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private Activity activity;
    private SurfaceView preview;
    private ViewfinderView viewfinder;
    private ScanCallback callback;
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Set by the surface callbacks; together with resumed it decides when startCamera may run.
     */
    private boolean hasSurface;
    private boolean resumed;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setPreview(SurfaceView preview) {
        this.preview = preview;
        preview.getHolder().addCallback(this);
    }

    public void setViewfinder(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void resume() {
        resumed = true;
        // Without a surface the camera waits for surfaceCreated, which checks resumed itself.
        if (hasSurface) {
            startCamera(preview.getHolder());
        }
    }

    public void pause() {
        // Cleared first so that a result already posted from the decode thread is dropped by the
        // check in decode.
        resumed = false;
        stopCamera();
    }

    private void startCamera(SurfaceHolder holder) {
        // Guards against a second open when both resume and surfaceCreated reach this point.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null on a device with no back-facing camera; throwing here
            // sends that case down the same failure path.
            if (camera == null) {
                throw new IllegalStateException("no back camera");
            }
            // Portrait screens rotate the preview by 90 degrees, since camera frames are
            // landscape; without an attached activity the preview is left unrotated.
            camera.setDisplayOrientation(activity != null && activity.getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Releases a half-opened camera; only failure is reported to the callback here, and
            // the worker thread is not started.
            stopCamera();
            if (callback != null) {
                callback.onInitResult(false);
            }
            return;
        }
        decodeThread = new HandlerThread("scan-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        requestFrame();
    }

    private void requestFrame() {
        if (camera == null) {
            return;
        }
        camera.setOneShotPreviewCallback((data, cam) -> {
            Camera.Size size = cam.getParameters().getPreviewSize();
            // Read into a local because stopCamera nulls the field; after a stop the frame is
            // simply dropped.
            Handler handler = decodeHandler;
            if (handler != null) {
                handler.post(() -> decode(data, size.width, size.height));
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        Rect frame = cropRect(width, height);
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        try {
            // Throws IllegalArgumentException when the crop does not fit the frame data, handled
            // below like a frame without a code.
            source = new PlanarYUVLuminanceSource(data, width, height,
                    frame.left, frame.top, frame.width(), frame.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException | IllegalArgumentException ignored) {
            // no code in this frame
        } finally {
            // Clears the reader's per-decode state whether or not decoding succeeded, so the next
            // frame starts fresh.
            reader.reset();
        }
        if (result == null) {
            // Asks for the next frame on the main thread; requestFrame does nothing once the
            // camera has been released.
            mainHandler.post(this::requestFrame);
            return;
        }
        Bitmap barcode = toBitmap(source);
        // With the example in cropRect, a 504-pixel-wide crop of a 1280-pixel frame gives about
        // 0.39.
        float scaleFactor = (float) frame.width() / width;
        Result found = result;
        mainHandler.post(() -> {
            // The scanner may have been paused between decoding and this post running.
            if (resumed && callback != null) {
                callback.onScanResult(found, barcode, scaleFactor);
            }
        });
    }

    /** The viewfinder's frame mapped onto the camera frame, or the whole frame without one. */
    private Rect cropRect(int width, int height) {
        Rect frame = viewfinder != null ? viewfinder.getFramingRect() : null;
        if (frame == null || viewfinder.getWidth() == 0 || viewfinder.getHeight() == 0) {
            return new Rect(0, 0, width, height);
        }
        // The camera frame is landscape; the view is usually portrait.
        boolean rotated = viewfinder.getHeight() > viewfinder.getWidth();
        // Example: a 1080x1920 view has the frame (162, 582, 918, 1338). Swapping axes gives (582,
        // 162, 1338, 918) in a 1920x1080 space, which scales to (388, 108, 892, 612) in a 1280x720
        // camera frame.
        int viewW = rotated ? viewfinder.getHeight() : viewfinder.getWidth();
        int viewH = rotated ? viewfinder.getWidth() : viewfinder.getHeight();
        Rect r = rotated ? new Rect(frame.top, frame.left, frame.bottom, frame.right) : new Rect(frame);
        Rect crop = new Rect(r.left * width / viewW, r.top * height / viewH,
                r.right * width / viewW, r.bottom * height / viewH);
        // intersect clips the crop to the camera frame in place; when the two do not overlap at
        // all, the whole frame is decoded instead.
        return crop.intersect(0, 0, width, height) ? crop : new Rect(0, 0, width, height);
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        if (source == null) {
            return null;
        }
        // The thumbnail is rendered from the cropped luminance data, so the bitmap shows only the
        // scanned area, in grey.
        int[] pixels = source.renderThumbnail();
        int w = source.getThumbnailWidth(), h = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
    }

    private void stopCamera() {
        if (camera != null) {
            // The frame callback is cleared before release so no further frame is delivered.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decodeThread != null) {
            // quit drops decode tasks still queued; a frame already being decoded still finishes.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (resumed) {
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface stops the camera even while resumed; the next surfaceCreated restarts
        // it if resumed is still set.
        hasSurface = false;
        stopCamera();
    }
}
